// Stand-in for the chat view of the renamed online-chat SDK (outside code, served by no registry).
// A WebView driven by the in-tree ChatChromeClient; the chat itself is an outside service, so
// load() shows a blank page.
package com.garbenia.onlinechatsdk;

import android.app.Activity;
import android.webkit.WebView;

public class ChatView extends WebView {
    final ChatChromeClient chromeClient;
    private String chatId;
    private String domain;
    private String clientId;
    private boolean finished;

    public ChatView(Activity activity) {
        super(activity);
        chromeClient = new ChatChromeClient(activity);
        setWebChromeClient(chromeClient);
        getSettings().setJavaScriptEnabled(true);
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public ChatView setId(String id) {
        chatId = id;
        return this;
    }

    public ChatView setDomain(String domain) {
        this.domain = domain;
        return this;
    }

    public ChatView setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public void load() {
        loadUrl("about:blank");
    }

    public void callJsSetClientInfo(String clientInfo) {
        evaluateJavascript("var clientInfo = " + clientInfo + ";", null);
    }
}
