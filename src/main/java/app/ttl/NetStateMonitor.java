/*
 * Works out the device's network state from the first connected network that the connectivity
 * service reports. Type 1 maps to eWifi, type 0 to eNoWifi, and anything else, including no
 * connection, maps to eNone. Only the static method does work; the instance fields are not read by
 * it.
 */
package app.ttl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.listener.Listener;
import app.logging.Logger;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.util.NetworkHandler;

public final class NetStateMonitor
{
    public Listener listener;
    public Logger logger;
    public Context context;
    /**
     * Volatile, so a write from one thread is seen by readers on other threads.
     */
    public volatile NetworkHandler.NetState netState;

    public static NetworkHandler.NetState getNetState()
    {
        // -1 means no connected network was found, which falls through to the default eNone.
        int i = -1;
        ConnectivityManager connectivitymanager = (ConnectivityManager)AcceleratorApplication.instance.getSystemService("connectivity");
        if(connectivitymanager != null)
        {
            NetworkInfo anetworkinfo[] = connectivitymanager.getAllNetworkInfo();
            if(anetworkinfo != null)
            {
                int j = anetworkinfo.length;
                int k = 0;
                // Stops at the first connected entry, so when several networks are up, the order
                // of the list decides which type wins.
                for(; k < j; k++)
                {
                    NetworkInfo networkinfo = anetworkinfo[k];
                    if(!networkinfo.isConnected())
                        continue;
                    i = networkinfo.getType();
                    break;
                }

            }
        }
        // The values match ConnectivityManager TYPE_WIFI (1) and TYPE_MOBILE (0). For example, a
        // connected Ethernet network has another type and yields eNone.
        switch(i)
        {
        default:
            return NetworkHandler.NetState.eNone;

        case 1:
            return NetworkHandler.NetState.eWifi;

        case 0:
            return NetworkHandler.NetState.eNoWifi;
        }
    }
}
