// Stand-in for com.garbenia.onlinechatsdk.ChatActivity of the renamed online-chat SDK (outside code, served by no registry).
// The chat view is made on first use and added to the layout the subclass set, and the
// permission and file-chooser results are handed to its ChatChromeClient.
package com.garbenia.onlinechatsdk;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class ChatActivity extends AppCompatActivity {
    private ChatView chatView;

    public ChatView getChatView() {
        if (chatView == null) {
            chatView = new ChatView(this);
            ViewGroup content = findViewById(android.R.id.content);
            View root = content.getChildAt(0);
            ViewGroup parent = root instanceof ViewGroup ? (ViewGroup) root : content;
            parent.addView(chatView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return chatView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (chatView != null) {
            chatView.chromeClient.onShowFileChooser();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatView != null) {
            chatView.chromeClient.onReceiveValue(data == null ? null : data.getData());
        }
    }
}
