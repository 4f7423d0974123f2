/*
 * Sends one-line messages to a Telegram chat through the Bot API's sendMessage call. The
 * interceptor, once added to a client, reports each request's method, URL and status code after
 * the response arrives. Requests addressed to the Bot API are skipped. Settings and chat
 * credentials are read from Constants for every message, so changes apply without a new logger.
 */
package com.galmevio.shifu.data.utils;

import com.galmevio.shifu.data.net.api.firebaseAPI.responces.TelegramSettings;
import com.galmevio.shifu.data.preference.impl.PreferencesManager;
import com.galmevio.shifu.domain.model.shifu.firebaseModel.Settings;
import com.galmevio.shifu.view.utils.constants.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Mirrors the app's HTTP traffic to the city's Telegram chat, but only when the settings turn
 * sendTelegramLog on for this install (telegramLogFromInstance equal to its instance id).
 * forceLog sends its message whenever the chat is configured.
 */
public class TelegramLogger {
    private static final String TELEGRAM_HOST = "api.telegram.org";
    /**
     * Its own client, separate from the ones the interceptor is added to, used only to post the
     * messages.
     */
    private final OkHttpClient client = new OkHttpClient();

    private final Interceptor loggingInterceptor = chain -> {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (isEnabled() && !request.url().toString().startsWith(telegramUrl())) {
            send(request.method() + " " + request.url() + " -> " + response.code());
        }
        return response;
    };

    public Interceptor getLoggingInterceptor() {
        return loggingInterceptor;
    }

    public void forceLog(String message) {
        send(message);
    }

    private boolean isEnabled() {
        Settings settings = Constants.getInstance().getSettings();
        return settings != null && settings.getSendTelegramLog()
                && PreferencesManager.getInstance().getInstanceId().equals(settings.getTelegramLogFromInstance());
    }

    /** The Bot API's address: the settings' telegramUrl, else Telegram's own. */
    private String telegramUrl() {
        Settings settings = Constants.getInstance().getSettings();
        String url = settings == null ? null : settings.getAppSettings().getTelegramUrl();
        return url == null ? "https://" + TELEGRAM_HOST + "/" : url;
    }

    private void send(String text) {
        TelegramSettings telegram = Constants.getInstance().getSettings() == null ? null : Constants.getInstance().getTelegramSettings();
        // Both the chat id and the bot token are needed to build the request, so without either
        // one nothing is sent.
        if (telegram == null || telegram.getId() == null || telegram.getToken() == null) return;
        // The token becomes the path segment bot<token>, and HttpUrl's builder encodes the text as
        // a query parameter, so spaces and arrows survive in the URL.
        HttpUrl url = HttpUrl.get(telegramUrl()).newBuilder()
                .addPathSegment("bot" + telegram.getToken()).addPathSegment("sendMessage")
                .addQueryParameter("chat_id", telegram.getId()).addQueryParameter("text", text).build();
        // enqueue sends asynchronously, so the intercepted call is not held up. Failures are
        // dropped, and each response is closed to release its connection.
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException e) { }
            @Override public void onResponse(Call call, Response response) { response.close(); }
        });
    }
}
