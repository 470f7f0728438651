/*
 * getNetType classifies the active network as Wi-Fi, 2G, 3G, 4G, unknown or none. For mobile
 * networks it uses the numeric subtype. isNetworkAvailable gives a yes/no answer from the active
 * network and can show a toast when the answer is no. Both reach the connectivity service through
 * the application instance, so that instance must already exist.
 */
package app.ttl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import app.logging.Logger;

import com.valviza.unblock.free.accelerator.top.AcceleratorApplication;
import com.valviza.unblock.free.accelerator.top.util.NetUtil;
import com.valviza.unblock.free.accelerator.top.R;

public abstract class NetworkUtil
{
    public static final Logger logger;

    static
    {
        logger = new Logger(NetworkUtil.class.getName());
    }

    public static NetUtil.NetType getNetType()
    {
        // Stays NET_TYPE_NO when there is no connectivity manager, no active network, the network
        // is not connected, or an exception occurs.
        NetUtil.NetType nettype = NetUtil.NetType.NET_TYPE_NO;
        try
        {
            ConnectivityManager connectivitymanager = (ConnectivityManager)AcceleratorApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(connectivitymanager != null)
            {
                NetworkInfo networkinfo = connectivitymanager.getActiveNetworkInfo();
                if(networkinfo != null && networkinfo.isConnected())
                {
                    int i = networkinfo.getType();
                    // Type 0 is mobile and goes on to the subtype check. Type 1 is Wi-Fi, and any
                    // other type is reported as unknown.
                    if(i != 0)
                    {
                        nettype = i != 1 ? NetUtil.NetType.NET_TYPE_UNKNOWN : NetUtil.NetType.NET_TYPE_WIFI;
                    } else
                    {
                        // Mobile network: classify by its subtype
                        switch(networkinfo.getSubtype())
                        {
                        // Subtype codes are grouped into generations. For example, subtype 13
                        // yields 4G, and an unlisted code such as 20 falls to unknown.
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            nettype = NetUtil.NetType.NET_TYPE_2G;
                            break;

                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            nettype = NetUtil.NetType.NET_TYPE_3G;
                            break;

                        case 13:
                            nettype = NetUtil.NetType.NET_TYPE_4G;
                            break;

                        default:
                            nettype = NetUtil.NetType.NET_TYPE_UNKNOWN;
                            break;
                        }
                    }
                }
            }
        }
        catch(Exception exception)
        {
            // Only the stack trace is logged. The method then returns whatever type had been set
            // before the failure.
            String s = Log.getStackTraceString(exception);
            logger.dump(s);
        }
        return nettype;
    }

    public static boolean isNetworkAvailable(boolean showToast)
    {
        // This tests isAvailable, which can be true while a network is still connecting. It is
        // looser than the isConnected test in getNetType.
        NetworkInfo networkinfo = ((ConnectivityManager)AcceleratorApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if(networkinfo != null && networkinfo.isAvailable())
        {
            return true;
        }
        if(showToast)
        {
            // The toast is shown only on the false path and only when the caller asks for it.
            // Creating a toast needs a thread with a Looper.
            Toast.makeText(AcceleratorApplication.instance, SystemUtil.getStringRes(R.string.toast_network_unavailable), Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
