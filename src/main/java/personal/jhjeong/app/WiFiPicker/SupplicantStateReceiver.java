/*
 * Shows supplicant progress in the controller header. Each supplicant state broadcast is mapped to
 * a label fixed in the constructor and paired with the SSID from the current connection info.
 * Several states share a label, and a state without an entry produces null, which leaves the
 * status text unchanged.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;

final class SupplicantStateReceiver extends BroadcastReceiver {

    final WifiPickerController owner;
    /**
     * COMPLETED and both handshakes share the authenticating label, DORMANT reads as disconnected,
     * and INVALID and UNINITIALIZED show their raw enum names.
     */
    HashMap<SupplicantState, String> stateLabels;

    SupplicantStateReceiver(WifiPickerController controller) {
        stateLabels = new HashMap<SupplicantState, String>();
        owner = controller;
        stateLabels.put(SupplicantState.ASSOCIATED, controller.context.getString(R.string.status_ASSOCIATED));
        stateLabels.put(SupplicantState.ASSOCIATING, controller.context.getString(R.string.status_ASSOCIATING));
        stateLabels.put(SupplicantState.COMPLETED, controller.context.getString(R.string.status_AUTHENTICATING));
        stateLabels.put(SupplicantState.DISCONNECTED, controller.context.getString(R.string.status_DISCONNECTED));
        stateLabels.put(SupplicantState.DORMANT, controller.context.getString(R.string.status_DISCONNECTED));
        stateLabels.put(SupplicantState.FOUR_WAY_HANDSHAKE, controller.context.getString(R.string.status_AUTHENTICATING));
        stateLabels.put(SupplicantState.GROUP_HANDSHAKE, controller.context.getString(R.string.status_AUTHENTICATING));
        stateLabels.put(SupplicantState.INACTIVE, controller.context.getString(R.string.status_INACTIVE));
        stateLabels.put(SupplicantState.INVALID, SupplicantState.INVALID.name());
        stateLabels.put(SupplicantState.SCANNING, controller.context.getString(R.string.status_SCANNING));
        stateLabels.put(SupplicantState.UNINITIALIZED, SupplicantState.UNINITIALIZED.name());
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        SupplicantState state = (SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
        WifiInfo info = owner.wifiManager.getConnectionInfo();

        // Scanning clears the title. Otherwise the title comes from getConnectionInfo, and a null
        // info leaves the title as it was.
        if(state == SupplicantState.SCANNING) {
        	owner.setHeader("", stateLabels.get(state));
        } else {
        	owner.setHeader((info == null ? null : info.getSSID()), stateLabels.get(state));
        }
    }
}
