/*
 * Saves the notify-only toggle to the "notifyOnly" preference and refreshes the notification;
 * commit() writes synchronously, so the value is stored before updateNotification runs.
 */
package personal.jhjeong.app.WiFiPicker;

import android.widget.CompoundButton;

final class NotifyOnlyListener implements CompoundButton.OnCheckedChangeListener
{
    final NotifySettingsClickListener outer;

    NotifyOnlyListener(NotifySettingsClickListener outer)
    {
        this.outer = outer;
    }

    public final void onCheckedChanged(CompoundButton view, boolean state)
    {
        outer.selector.prefs.edit().putBoolean("notifyOnly", state).commit();
        NetStatusReceiver.updateNotification(outer.selector, outer.selector.wifiManager);
    }
};
