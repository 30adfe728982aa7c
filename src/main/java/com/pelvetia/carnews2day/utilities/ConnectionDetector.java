/*
 * Checks on each call whether the device has an active, connected network, asking the platform's
 * ConnectivityManager. Nothing is cached, so the answer holds only for that moment.
 */
package com.pelvetia.carnews2day.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network right now.
 */
public class ConnectionDetector {
    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        // False when there is no active network, or when that network is not connected yet.
        return info != null && info.isConnected();
    }
}
