/*
 * Broadcast receiver tied to the controller whose onReceive does nothing, so any broadcast it gets
 * is ignored.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {

    final WifiPickerController owner;

    @Override
    public final void onReceive(Context context, Intent intent) {
    }

    ConnectivityReceiver(WifiPickerController controller) {
        owner = controller;
    }
}
