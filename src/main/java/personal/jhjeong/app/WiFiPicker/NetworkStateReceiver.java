package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

import java.util.HashMap;

/**
 * Shows network connection states as status text and reports a failed connection attempt.
 */
final class NetworkStateReceiver extends BroadcastReceiver {

    final WifiPickerController owner;
    HashMap stateLabels;

    NetworkStateReceiver(WifiPickerController wifipickercontroller) {
        stateLabels = new HashMap();
        owner = wifipickercontroller;
        stateLabels.put(NetworkInfo.DetailedState.AUTHENTICATING, wifipickercontroller.context.getString(R.string.status_AUTHENTICATING));
        stateLabels.put(NetworkInfo.DetailedState.CONNECTED, wifipickercontroller.context.getString(R.string.status_CONNECTED));
        stateLabels.put(NetworkInfo.DetailedState.CONNECTING, wifipickercontroller.context.getString(R.string.status_CONNECTING));
        stateLabels.put(NetworkInfo.DetailedState.DISCONNECTED, wifipickercontroller.context.getString(R.string.status_DISCONNECTED));
        stateLabels.put(NetworkInfo.DetailedState.DISCONNECTING, wifipickercontroller.context.getString(R.string.status_DISCONNECTING));
        stateLabels.put(NetworkInfo.DetailedState.FAILED, wifipickercontroller.context.getString(R.string.status_FAILED));
        stateLabels.put(NetworkInfo.DetailedState.IDLE, wifipickercontroller.context.getString(R.string.status_IDLE));
        stateLabels.put(NetworkInfo.DetailedState.OBTAINING_IPADDR, wifipickercontroller.context.getString(R.string.status_OBTAINING));
        stateLabels.put(NetworkInfo.DetailedState.SCANNING, wifipickercontroller.context.getString(R.string.status_SCANNING));
        stateLabels.put(NetworkInfo.DetailedState.SUSPENDED, wifipickercontroller.context.getString(R.string.status_SUSPENDED));
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A broadcast without this extra throws NullPointerException on the next line.
        NetworkInfo networkinfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        NetworkInfo.DetailedState detailedstate = networkinfo.getDetailedState();

        // Only while message 17 is queued; removing it keeps a second failure state from showing
        // the toast again.
        if((detailedstate == NetworkInfo.DetailedState.DISCONNECTED || detailedstate == NetworkInfo.DetailedState.SUSPENDED 
        		|| detailedstate == NetworkInfo.DetailedState.FAILED) && owner.handler.hasMessages(17)) {
            owner.handler.removeMessages(17);
            // connectingSsid fills both format arguments of the failure text.
            ToastHelper.showToast(owner.context, owner.context.getString(R.string.fail_connection_label, owner.connectingSsid, owner.connectingSsid));
        }

        // Scanning clears the title; states without a label give null, leaving the status text
        // unchanged.
        if(detailedstate == NetworkInfo.DetailedState.SCANNING) {
        	owner.setHeader("", (String)stateLabels.get(networkinfo.getDetailedState()));
        } else {
        	owner.setHeader(null, (String)stateLabels.get(networkinfo.getDetailedState()));
        }

        // The current connection panel is refreshed on every network state broadcast.
        owner.refreshCurrentAp();
    }
}
