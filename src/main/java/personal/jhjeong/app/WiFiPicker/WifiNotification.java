/*
 * Posts and removes the app's single status-bar notification. Each of the three
 * installNotification variants builds a RemoteViews from the notify layout, colours its two text
 * lines from NotificationThemeLookup, and posts an ongoing, non-clearable notification under the
 * same ID. Each call therefore replaces whatever was shown before: connection details, a
 * Wi-Fi-disabled state, or a scan summary with its time. Tapping the notification opens
 * SSIDSelector through getPendingIntent.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import java.util.Date;

public class WifiNotification {
	static final String TAG = "WiFiNotification";
	/**
	 * All variants share one ID, which lets removeNotification cancel whichever one is showing.
	 */
	static final int ID = 0;
	
	static PendingIntent getPendingIntent(Context context) {
		// FLAG_ACTIVITY_NEW_TASK is required when an activity is launched from outside an activity
		// context, as it is from a notification.
		Intent intent = new Intent(context, SSIDSelector.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Request code 0 together with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls
		// and refreshes its intent.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	static void installNotification(Context context, String ssid, String bssid, String ip, 
			int linkSpeed) {
		NotificationThemeLookup theme = new NotificationThemeLookup(context);
		
		RemoteViews rvIcon = new RemoteViews(context.getPackageName(), R.layout.notify);
		rvIcon.setImageViewResource(R.id.imageSignal, R.drawable.signal_on);
		rvIcon.setTextColor(R.id.textSSID, theme.getTitleColor());
		rvIcon.setTextViewText(R.id.textSSID, context.getString(R.string.ssid_label, ssid, bssid));
		// The description combines the IP, the numeric link speed and the units constant from
		// WifiInfo.
		rvIcon.setTextViewText(R.id.textDescription, 
				context.getString(R.string.desc_notify_label, ip, linkSpeed, WifiInfo.LINK_SPEED_UNITS));
		rvIcon.setTextColor(R.id.textDescription, theme.getContentColor());
		
		Notification n = new Notification();
		// The notification stays out of "clear all" and is marked as ongoing.
		n.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		n.contentIntent = getPendingIntent(context);
		n.when = System.currentTimeMillis();
		n.icon = R.drawable.signal_on;
		n.contentView = rvIcon;
		
		NotificationManager nm = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(ID, n);
	}
	
	static void installNotification(Context context) {
		NotificationThemeLookup theme = new NotificationThemeLookup(context);

		RemoteViews rvIcon = new RemoteViews(context.getPackageName(), R.layout.notify);
		rvIcon.setImageViewResource(R.id.imageSignal, R.drawable.signal_off);
		rvIcon.setTextColor(R.id.textSSID, theme.getTitleColor());
		rvIcon.setTextViewText(R.id.textSSID, context.getString(R.string.state_wifi_DISABLED));
		// The disabled state has no detail line.
		rvIcon.setTextViewText(R.id.textDescription, "");
		
		Notification n = new Notification();
		n.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		n.contentIntent = getPendingIntent(context);
		n.when = System.currentTimeMillis();
		n.icon = R.drawable.signal_off;
		n.contentView = rvIcon;
		
		NotificationManager nm = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(ID, n);
	}
	
	static void installNotification(Context context, int listCount) {
		NotificationThemeLookup theme = new NotificationThemeLookup(context);
		
		RemoteViews rvIcon = new RemoteViews(context.getPackageName(), R.layout.notify);
		// Zero results show the off icon and any other count shows signal4; n.icon below repeats
		// the same choice.
		rvIcon.setImageViewResource(R.id.imageSignal, 
				listCount == 0 ? R.drawable.signal_off : R.drawable.signal4);
		rvIcon.setTextColor(R.id.textSSID, theme.getTitleColor());
		// Picks separate wording for zero, one or several results; 3 results use
		// scan_results_label with 3 as its argument.
		if (listCount == 0)
			rvIcon.setTextViewText(R.id.textSSID, context.getString(R.string.scan_no_result_label));
		else if (listCount == 1)
			rvIcon.setTextViewText(R.id.textSSID, context.getString(R.string.scan_a_result_label));
		else
			rvIcon.setTextViewText(R.id.textSSID, context.getString(R.string.scan_results_label, listCount));
		// The time of this scan, formatted as a time of day only.
		rvIcon.setTextViewText(R.id.textDescription, 
				context.getString(R.string.scan_time_label, 
						DateUtils.formatDateTime(context, new Date().getTime(), DateUtils.FORMAT_SHOW_TIME)));
		
		Notification n = new Notification();
		n.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
		n.contentIntent = getPendingIntent(context);
		n.when = System.currentTimeMillis();
		n.icon = listCount == 0 ? R.drawable.signal_off : R.drawable.signal4;
		n.contentView = rvIcon;
		
		NotificationManager nm = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(ID, n);
	}
	
	static void removeNotification(Context context) {
		NotificationManager nm = (NotificationManager)
				context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(ID);
	}
}
