package com.talmebex.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Reads the phone's Wi-Fi power, state and connected network name.
 */
public class wifiManager {
    private WifiManager mWifiManager;

    public wifiManager(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    public boolean checkPower() {
        return mWifiManager.isWifiEnabled();
    }

    public int checkState() {
        return mWifiManager.getWifiState();
    }

    /**
     * The name without its quotes, or "" when there is no connection; never null.
     */
    public String getSSID() {
        WifiInfo info = mWifiManager.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
