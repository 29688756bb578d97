/*
 * Small home-screen widget with the same connection readout as the larger one. It adds a radar
 * image that follows whether Wi-Fi is on, and a marker for non-Wi-Fi connections. updateViews
 * builds a single RemoteViews for all the ids it is given. onUpdate passes the system's ids, and
 * updateAll looks up every placed instance of this provider. A tap opens SSIDSelector.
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
import android.view.View;
import android.widget.RemoteViews;

public class WiFiHelperWidget1x1 extends AppWidgetProvider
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
    int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WiFiHelperWidget1x1.class));

    // No update is pushed when the widget has no instances.
    if (ids.length != 0) {
      updateViews(context, appWidgetManager, ids);
    }
  }
  
  private static void updateViews(Context context, AppWidgetManager appWidgetManager, int[] widgetIds)
  {
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo ni = cm.getActiveNetworkInfo();
    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
    RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget1x1);

    // Attach an on-click listener to the whole layout
    Intent intent = new Intent(context, SSIDSelector.class);
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
    remoteViews.setOnClickPendingIntent(R.id.widget, pendingIntent);

    // The marker starts hidden and is shown only in the connected non-Wi-Fi branch; because the
    // RemoteViews is rebuilt on each update, a later Wi-Fi update hides it again.
    remoteViews.setViewVisibility(R.id.Net3G, View.INVISIBLE);
    // The radar image follows the Wi-Fi radio state whatever the connectivity.
    remoteViews.setImageViewResource(R.id.Radar, wm.isWifiEnabled() ? R.drawable.scanner : R.drawable.scanner_g);

    // A missing active network, or one not yet connected, shows the no-connection label with an
    // empty second line.
    if ((ni != null) && (ni.isConnected()))
    {
      if (ni.getType() == ConnectivityManager.TYPE_WIFI)
      {
        WifiInfo wi = wm.getConnectionInfo();

        // The SSID is shown as the platform returns it, including any quotes.
        remoteViews.setTextViewText(R.id.AP, wi.getSSID());
        remoteViews.setTextViewText(R.id.IP, Formatter.formatIpAddress(wi.getIpAddress()));
      }
      else
      {
        // Type and subtype fill "%s (%s)"; for example, a mobile link with subtype HSPA shows as
        // "MOBILE (HSPA)".
        remoteViews.setTextViewText(R.id.AP, String.format("%s (%s)", ni.getTypeName(), ni.getSubtypeName()));

        if (wm.isWifiEnabled()) {
          // The second line counts the latest scan results, and a null list yields 0 APs.
          if ((wm.isWifiEnabled()) && (wm.getScanResults() != null)) {
            remoteViews.setTextViewText(R.id.IP, Html.fromHtml("<b>" + ((wm.isWifiEnabled()) ? wm.getScanResults().size() : 0) + "</b> APs"));
          } else {
            remoteViews.setTextViewText(R.id.IP, Html.fromHtml("<b>0</b> APs"));
          }
        } else {
          remoteViews.setTextViewText(R.id.IP, "");
        }
        remoteViews.setViewVisibility(R.id.Net3G, View.VISIBLE);
      }
    } else {
      remoteViews.setTextViewText(R.id.AP, context.getString(R.string.no_connection_label));
      remoteViews.setTextViewText(R.id.IP, "");
    }
    appWidgetManager.updateAppWidget(widgetIds, remoteViews);
  }
}
