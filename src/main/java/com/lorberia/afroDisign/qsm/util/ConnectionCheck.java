/*
 * Static helpers that read and switch the device's network and location state through system
 * services, with no state kept between calls. The Available and Connected checks share one
 * pattern: fetch the NetworkInfo for one legacy connection type and report false if the service is
 * missing or any exception is thrown. getWifiInfo relies on IsWifiAvailable, and TelephonyAidl
 * reaches a hidden telephony interface through reflection to switch mobile data.
 */
package com.lorberia.afroDisign.qsm.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.lorberia.afroDisign.qsm.R;

import java.lang.reflect.Method;

public class ConnectionCheck {

    /**
     * Wi-Fi
     *
     * @param context
     * @return Boolean
     */
    public static boolean IsWifiAvailable(Context context) {

        // Starts false, so a missing ConnectivityManager or a swallowed exception both report
        // Wi-Fi as not available.
        boolean ConnectCheck = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            try {
                // getNetworkInfo returns null when the device lacks this network type; the call on
                // it then throws inside the try, and the result stays false.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // isAvailable means the network could be used, not that a link is up;
                // IsWifiConnected answers that.
                ConnectCheck = info.isAvailable();
            } catch (Exception e) {

            }
        }
        return ConnectCheck;
    }

    public static boolean IsWifiConnected(Context context) {

        boolean ConnectCheck = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            try {
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // isConnectedOrConnecting also counts a link that is still being set up as
                // connected.
                ConnectCheck = info.isConnectedOrConnecting();
            } catch (Exception e) {

            }
        }
        return ConnectCheck;
    }

    public static String getWifiInfo(Context context) {
        // The off string is returned when Wi-Fi is not available or when any step below throws.
        String str = context.getString(R.string.off);
        if (IsWifiAvailable(context)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // Only requests a scan; its results are never read, and the SSID comes from the
                // current connection.
                wifiManager.startScan();
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // getSSID gives the name as the platform reports it, which may be wrapped in
                // double quotes.
                str = wifiInfo.getSSID();
            } catch (Exception e) {
            }
        }

        return str;
    }

    public static void setWifi(Context context, boolean action) {
        WifiManager wifimanager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Unlike the checks above, nothing here is caught, so any failure reaches the caller.
        wifimanager.setWifiEnabled(action);
    }


    /**
     * 3G
     *
     * @param context
     * @return Boolean
     */
    public static boolean Is3GAvailable(Context context) {
        boolean ConnectCheck = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            try {
                // Same pattern as the Wi-Fi check but for TYPE_MOBILE.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                ConnectCheck = info.isAvailable();
            } catch (Exception e) {

            }
        }
        return ConnectCheck;
    }

    public static boolean Is3GConnected(Context context) {
        boolean ConnectCheck = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            try {
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                // True while a mobile data link is up or being set up.
                ConnectCheck = info.isConnectedOrConnecting();
            } catch (Exception e) {

            }
        }
        return ConnectCheck;
    }

    /**
     * 4G / WiMAX
     *
     * @param context
     * @return
     */
    public static boolean Is4GAvailable(Context context) {

        boolean ConnectCheck = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            try {
                // Devices without WiMAX return null here, so this reports false on them.
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                ConnectCheck = info.isAvailable();

            } catch (Exception e) {

            }
        }
        return ConnectCheck;
    }

    public static boolean Is4GConnected(Context context) {
        boolean ConnectCheck = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            try {
                NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
                // Same null handling as Is4GAvailable.
                ConnectCheck = info.isConnectedOrConnecting();
            } catch (Exception e) {

            }
        }

        return ConnectCheck;
    }

    /**
     * API Reflection == Hide
     *
     * @param context
     * @param dataconnectivity
     * @throws Exception
     */
    public static void TelephonyAidl(Context context, boolean dataconnectivity) throws Exception {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Takes the runtime class of the TelephonyManager instance, so getDeclaredMethod finds
        // getITelephony only if that exact class declares it; otherwise NoSuchMethodException
        // reaches the caller.
        Class<?> c = Class.forName(tm.getClass().getName());
        Method m = c.getDeclaredMethod("getITelephony");
        m.setAccessible(true); // if security settings allow this

        ITelephony telephonyService = (ITelephony) m.invoke(tm); // Get the internal ITelephony object

        // True enables mobile data and false disables it; the app's package name is passed to both
        // calls.
        if (dataconnectivity) {
            telephonyService.enableDataConnectivity(context.getPackageName());

        } else {
            telephonyService.disableDataConnectivity(context.getPackageName());
        }
    }


    /**
     * GPS
     *
     * @param context
     * @return
     */
    public static boolean IsGpsAvailable(Context context) {
        LocationManager locationmanager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Reports whether the GPS provider is enabled in settings, not whether a fix exists; an
        // absent LocationManager is not checked, so failures reach the caller.
        return locationmanager.isProviderEnabled(LocationManager.GPS_PROVIDER);

    }


}
