/*
 * Home-screen widget that shows the current connection. On Wi-Fi it shows the SSID and IP address;
 * on other networks it shows the network type and subtype plus a count of scanned access points;
 * with no connection it shows a label. updateViews builds one RemoteViews and pushes it to every
 * id it is given. onUpdate calls it with the ids the system passes, and updateAll calls it for
 * every placed instance of this provider. Tapping anywhere on the widget opens SSIDSelector.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Html;
import android.text.format.Formatter;
import android.widget.RemoteViews;

public class WiFiHelperWidget extends AppWidgetProvider
{
  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
  {
    super.onUpdate(context, appWidgetManager, appWidgetIds);

    updateViews(context, appWidgetManager, appWidgetIds);
  }
  
  @Override
  public void onDeleted(Context context, int[] appWidgetIds)
  {
    super.onDeleted(context, appWidgetIds);
  }
  
  static void updateAll(Context context)
  {
    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
    int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WiFiHelperWidget.class));

    // Skips the rebuild when no instance of this widget is on the home screen.
    if (ids.length > 0) {
      updateViews(context, appWidgetManager, ids);
    }
  }
  
  private static void updateViews(Context context, AppWidgetManager appWidgetManager, int[] widgetIds)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

    // Attach an on-click listener to the whole layout
    Intent intent = new Intent(context, SSIDSelector.class);
    // Uses request code 0 with no flags, so every rebuild asks for the same pending intent for
    // this activity intent.
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent);

    // getActiveNetworkInfo returns null when there is no default network, and that case falls to
    // the no-connection branch.
    if ((ni != null) && (ni.isConnected()))
    {
      if (ni.getType() == ConnectivityManager.TYPE_WIFI)
      {
        WifiInfo wi = wm.getConnectionInfo();

        // getSSID may come back wrapped in double quotes, and it is shown exactly as returned.
        remoteViews.setTextViewText(R.id.AP, wi.getSSID());
        // formatIpAddress reads the int as little-endian IPv4 octets, so 0x0100A8C0 shows as
        // 192.168.0.1.
        remoteViews.setTextViewText(R.id.IP, Formatter.formatIpAddress(wi.getIpAddress()));
        remoteViews.setImageViewResource(R.id.Signal, R.drawable.signal4);
      }
      else
      {
        // For example, a mobile link with subtype LTE shows as "MOBILE (LTE)".
        remoteViews.setTextViewText(R.id.AP, String.format("%s (%s)", ni.getTypeName(), ni.getSubtypeName()));
        if (wm.isWifiEnabled())
        {
          // The count comes from the latest scan results; a null list shows as 0 APs.
          if ((wm.isWifiEnabled()) && (wm.getScanResults() != null)) {
            remoteViews.setTextViewText(R.id.IP, Html.fromHtml("<b>" + ((wm.isWifiEnabled()) ? wm.getScanResults().size() : 0) + "</b> APs"));
          } else {
            remoteViews.setTextViewText(R.id.IP, Html.fromHtml("<b>0</b> APs"));
          }
          remoteViews.setImageViewResource(R.id.Signal, R.drawable.icon);
        }
        else
        {
          // With Wi-Fi off, the second line is blank and the black icon is shown.
          remoteViews.setTextViewText(R.id.IP, "");
          remoteViews.setImageViewResource(R.id.Signal, R.drawable.icon_black);
        }

      }

    }
    else
    {
      // The signal image is not set in this branch, so it shows whatever the layout gives it.
      remoteViews.setTextViewText(R.id.AP, context.getString(R.string.no_connection_label));
      remoteViews.setTextViewText(R.id.IP, "");
    }

    appWidgetManager.updateAppWidget(widgetIds, remoteViews);
  }
}
