/*
 * Reacts to the show-notification toggle by saving it, showing or hiding the notify-only toggle to
 * match, and refreshing the notification.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

final class NotifyToggleListener implements CompoundButton.OnCheckedChangeListener
{
    final NotifySettingsClickListener outer;
    final ToggleButton checkBox;

    NotifyToggleListener(NotifySettingsClickListener outer, ToggleButton checkBox)
    {
        this.outer = outer;
        this.checkBox = checkBox;
    }

    public final void onCheckedChanged(CompoundButton view, boolean state)
    {
        outer.selector.prefs.edit().putBoolean("showNotification", state).commit();
        // INVISIBLE rather than GONE keeps the hidden toggle's space in the layout.
        checkBox.setVisibility(state ? View.VISIBLE : View.INVISIBLE);
        NetStatusReceiver.updateNotification(outer.selector, outer.selector.wifiManager);
    }
};
