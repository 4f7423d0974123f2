/*
 * Reports whether the context's active network is connected, through one shared instance that
 * keeps no state between calls.
 */
package com.galmevio.shifu.view.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Despite the name, checks whether the device is online.
 */
public class CheckUserIsLogin {
    private static final CheckUserIsLogin sInstance = new CheckUserIsLogin();

    public static CheckUserIsLogin getInstance() {
        return sInstance;
    }

    public boolean hasConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both lead to false, so
        // either counts as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
