/*
 * Opens the system Wi-Fi settings screen in a new task and shows a toast when no activity handles
 * that intent; either way it then collapses the status bar through the selector's receiver, if one
 * exists.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

final class WifiSettingsClickListener implements View.OnClickListener
{
    final SSIDSelector selector;

    WifiSettingsClickListener(SSIDSelector selector)
    {
        this.selector = selector;
    }

    public final void onClick(View view)
    {
        try { selector.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)); }
        catch (ActivityNotFoundException anfe) {
            Toast.makeText(selector, "The Wifi Setting is now allowed at this time", Toast.LENGTH_LONG).show();
        }

        NetStatusReceiver receiver = selector.netStatusReceiver;
        if (receiver != null) { receiver.collapseStatusBar(); }
    }
};
