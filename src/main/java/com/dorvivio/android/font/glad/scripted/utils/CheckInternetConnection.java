/*
 * Reports online only when ConnectivityManager has an active network that reports itself
 * connected; with no active network, as OtherAppsFragmentTest sets up, it returns false.
 */
package com.dorvivio.android.font.glad.scripted.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class CheckInternetConnection {

    public boolean isOnline(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }
}
