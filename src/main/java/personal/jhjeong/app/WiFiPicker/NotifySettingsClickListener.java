/*
 * Opens the notification settings dialog: two toggles are loaded from preferences and then wired
 * to listeners that save each change and refresh the notification, with the notify-only toggle
 * shown only while notifications are on.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;
import android.view.Window;
import android.widget.ToggleButton;

final class NotifySettingsClickListener implements View.OnClickListener
{
    final SSIDSelector selector;

    NotifySettingsClickListener(SSIDSelector selector)
    {
        this.selector = selector;
    }

    public final void onClick(View view)
    {
        ThemedDialog notifyDlg = new ThemedDialog(selector);
        notifyDlg.setTitle(R.string.notification_setting_label);
        notifyDlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notifyDlg.setContentView(R.layout.notify_dlg);
        notifyDlg.findViewById(R.id.ok).setOnClickListener(new NotifyDialogOkListener(this, notifyDlg));

        ToggleButton toggleButton = (ToggleButton)notifyDlg.findViewById(R.id.toggleButton);
        ToggleButton checkBox = (ToggleButton)notifyDlg.findViewById(R.id.checkBox);

        // The initial states are set before the listeners are attached, so loading them fires no
        // change callback and writes nothing back to preferences.
        toggleButton.setChecked(selector.prefs.getBoolean("showNotification", false));
        checkBox.setChecked(selector.prefs.getBoolean("notifyOnly", false));
        checkBox.setVisibility(toggleButton.isChecked() ? View.VISIBLE : View.INVISIBLE);

        toggleButton.setOnCheckedChangeListener(new NotifyToggleListener(this, checkBox));
        checkBox.setOnCheckedChangeListener(new NotifyOnlyListener(this));
        notifyDlg.show();

        // Runs after show(), and only when the selector currently has a status receiver.
        NetStatusReceiver receiver = selector.netStatusReceiver;
        if (receiver != null) { receiver.collapseStatusBar(); }
    }
};
