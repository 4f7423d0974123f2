/*
 * Lets a page in a WebView pick a file to upload by opening the system content picker from the
 * host activity, after first checking storage read permission. onShowFileChooser keeps the
 * WebView, its result callback and the chooser params in fields. This lets the no-argument
 * overload run the same request again later, for example once permission is granted. The activity
 * must pass the chosen Uri to onReceiveValue, which hands it to the stored callback.
 */
package com.garbenia.onlinechatsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Chrome client for chat.
 */

class ChatChromeClient extends WebChromeClient {

    private Activity parent;
    private WebView webView;
    private ValueCallback<Uri[]> filePathCallback;
    private WebChromeClient.FileChooserParams fileChooserParams;

    ChatChromeClient(Activity parent) {
        this.parent = parent;
    }

    private boolean checkStoragePermission() {
        if (parent == null) {
            return false;
        }

        // From API 23 on, a missing grant triggers a request with request code 0 and returns
        // false, so no picker opens yet. Below API 23 it always returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(parent,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    parent,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    0
            );
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (parent == null) {
            return false;
        }
        this.webView = webView;
        this.filePathCallback = filePathCallback;
        this.fileChooserParams = fileChooserParams;

        if (checkStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            // Request code 0 means the host activity must route the result back to onReceiveValue.
            parent.startActivityForResult(intent,
                    0);
        }
        // Returns true even while permission is pending, so the WebView waits on the stored
        // callback.
        return true;
    }

    void onShowFileChooser() {
        if (filePathCallback == null) {
            return;
        }
        // Does nothing until the three-argument overload has stored a callback.
        onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    void onReceiveValue(Uri uri) {
        if (filePathCallback != null) {
            if (uri == null) {
                // A null uri becomes an empty Uri, so the callback still gets a one-element array.
                uri = Uri.parse("");
            }
            Uri[] result = new Uri[]{uri};
            filePathCallback.onReceiveValue(result);
        }
    }
}
