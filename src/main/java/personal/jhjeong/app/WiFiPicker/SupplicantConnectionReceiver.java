/*
 * Passes each supplicant connection broadcast to the WifiPickerController it was built with, which
 * refreshes its current access point. The receiver keeps no state beyond that owner reference.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class SupplicantConnectionReceiver extends BroadcastReceiver {

    final WifiPickerController owner;

    SupplicantConnectionReceiver(WifiPickerController controller) {
        owner = controller;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
        // Connection state is always read back from WifiManager, not from this broadcast.
        owner.refreshCurrentAp();
    }
}
