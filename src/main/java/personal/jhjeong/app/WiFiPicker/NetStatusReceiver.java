package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;

import java.util.List;

/**
 * Keeps the status-bar notification and the home-screen widgets in step with Wi-Fi and network
 * broadcasts.
 */
public class NetStatusReceiver extends BroadcastReceiver
{
    Context context;

    public NetStatusReceiver()
    {
    }

    NetStatusReceiver(Context context)
    {
        this.context = context;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        updateNotification(context, (WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        WiFiHelperWidget.updateAll(context);
        WiFiHelperWidget1x1.updateAll(context);
    }

    /**
     * Shows the connected network, the disabled state or the scan summary, as the "showNotification"
     * and "notifyOnly" preferences allow; otherwise removes the notification.
     */
    static void updateNotification(Context context, WifiManager wifiManager)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        WifiInfo info = wifiManager.getConnectionInfo();
        boolean enabled = wifiManager.isWifiEnabled();
        // As in the picker, a connection counts only once it has an IP address.
        boolean connected = enabled && info != null && info.getIpAddress() != 0;

        if (!prefs.getBoolean("showNotification", false) || (prefs.getBoolean("notifyOnly", false) && !connected))
        {
            WifiNotification.removeNotification(context);
        }
        else if (!enabled)
        {
            WifiNotification.installNotification(context);
        }
        else if (connected)
        {
            WifiNotification.installNotification(context, info.getSSID(), info.getBSSID(),
                Formatter.formatIpAddress(info.getIpAddress()), info.getLinkSpeed());
        }
        else
        {
            List<ScanResult> results = wifiManager.getScanResults();
            WifiNotification.installNotification(context, results == null ? 0 : results.size());
        }
    }

    /**
     * Closes the notification panel through the status bar service; where the platform refuses,
     * nothing happens.
     */
    final void collapseStatusBar()
    {
        try
        {
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod("collapsePanels").invoke(statusBar);
        }
        catch (Exception e) {}
    }
}
