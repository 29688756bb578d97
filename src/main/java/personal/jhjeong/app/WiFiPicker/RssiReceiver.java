/*
 * Copies the new RSSI from a signal-strength broadcast into the controller's current access point
 * and recomputes its 0 to 4 bars; a missing extra reads as 0. The panel view is not redrawn here.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class RssiReceiver extends BroadcastReceiver {

    final WifiPickerController owner;

    RssiReceiver(WifiPickerController controller) {
        owner = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, 0);
        if (owner.currentAp != null) {
            AccessPoint ap = owner.currentAp;
            ap.rssi = rssi;
            ap.signalLevel = WifiManager.calculateSignalLevel(ap.rssi, 5);
        }
    }
}
