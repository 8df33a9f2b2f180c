/*
 * Reports whether the device has a connected Wi-Fi or mobile network.
 */
package app.clock.data;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean hasNetworkConnection(Context context) {
        boolean connected = false;
        boolean wifiConnected = false;
        boolean mobileConnected = false;
        // Scans every network the ConnectivityManager lists. Any connected entry typed WIFI or
        // MOBILE makes the result true, and all other network types are ignored.
        for (NetworkInfo networkInfo : ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            if ("WIFI".equalsIgnoreCase(networkInfo.getTypeName()) && networkInfo.isConnected()) {
                wifiConnected = true;
            }
            if ("MOBILE".equalsIgnoreCase(networkInfo.getTypeName()) && networkInfo.isConnected()) {
                mobileConnected = true;
            }
        }
        if (wifiConnected || mobileConnected) {
            connected = true;
        }
        return connected;
    }

}
