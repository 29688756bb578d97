/*
 * Turns network-state broadcasts into header text on the controller and refreshes the
 * connected-network panel after every broadcast. Labels for the detailed states are resolved once
 * in the constructor from string resources. A state with no entry gives a null label, which
 * setHeader treats as leave unchanged. A drop to disconnected, suspended or failed while the
 * handler still holds message 17 cancels that message and shows a failure toast naming
 * connectingSsid.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import java.util.HashMap;

final class NetworkStateReceiver extends BroadcastReceiver {

    final WifiPickerController owner;
    /**
     * Localized text for each DetailedState; filled once here and read only in onReceive.
     */
    HashMap<NetworkInfo.DetailedState, String> stateLabels;

    NetworkStateReceiver(WifiPickerController controller) {
        stateLabels = new HashMap<NetworkInfo.DetailedState, String>();
        owner = controller;
        stateLabels.put(NetworkInfo.DetailedState.AUTHENTICATING, controller.context.getString(R.string.status_AUTHENTICATING));
        stateLabels.put(NetworkInfo.DetailedState.CONNECTED, controller.context.getString(R.string.status_CONNECTED));
        stateLabels.put(NetworkInfo.DetailedState.CONNECTING, controller.context.getString(R.string.status_CONNECTING));
        stateLabels.put(NetworkInfo.DetailedState.DISCONNECTED, controller.context.getString(R.string.status_DISCONNECTED));
        stateLabels.put(NetworkInfo.DetailedState.DISCONNECTING, controller.context.getString(R.string.status_DISCONNECTING));
        stateLabels.put(NetworkInfo.DetailedState.FAILED, controller.context.getString(R.string.status_FAILED));
        stateLabels.put(NetworkInfo.DetailedState.IDLE, controller.context.getString(R.string.status_IDLE));
        stateLabels.put(NetworkInfo.DetailedState.OBTAINING_IPADDR, controller.context.getString(R.string.status_OBTAINING));
        stateLabels.put(NetworkInfo.DetailedState.SCANNING, controller.context.getString(R.string.status_SCANNING));
        stateLabels.put(NetworkInfo.DetailedState.SUSPENDED, controller.context.getString(R.string.status_SUSPENDED));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
        NetworkInfo.DetailedState state = info.getDetailedState();

        // The toast fires only while message 17 is still queued, so a disconnect with nothing
        // pending changes only the header.
        if((state == NetworkInfo.DetailedState.DISCONNECTED || state == NetworkInfo.DetailedState.SUSPENDED 
        		|| state == NetworkInfo.DetailedState.FAILED) && owner.handler.hasMessages(17)) {
            owner.handler.removeMessages(17);
            ToastHelper.showToast(owner.context, owner.context.getString(R.string.fail_connection_label, owner.connectingSsid, owner.connectingSsid));
        }

        // While scanning, the title is cleared with an empty string; in every other state null
        // keeps the current title.
        if(state == NetworkInfo.DetailedState.SCANNING) {
        	owner.setHeader("", stateLabels.get(info.getDetailedState()));
        } else {
        	owner.setHeader(null, stateLabels.get(info.getDetailedState()));
        }

        owner.refreshCurrentAp();
    }
}
