/*
 * Static helpers for the status notification: one builds the intent that reopens SSIDSelector, the
 * other removes the notification posted under id 0.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationHelper
{
    static PendingIntent createPendingIntent(Context context) {
        // FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces its extras instead of
        // creating a second one.
        return PendingIntent.getActivity(context, 0,
            new Intent(context, SSIDSelector.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            PendingIntent.FLAG_UPDATE_CURRENT
        );
    }

    static void cancelNotification(Context context) {
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
    }
}
