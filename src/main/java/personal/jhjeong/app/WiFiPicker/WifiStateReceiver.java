/*
 * Reacts to Wi-Fi enable-state broadcasts by updating the header and starting or stopping the
 * controller's scanning. Enabling loads the saved networks, registers six receivers, starts a scan
 * and posts message 4. Any other state hides and forgets every AP card; the disabled state also
 * unregisters those receivers and posts message 3, while the other states post message 4.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

/** WifiStateReceiver handles enabling/disabling of WLAN. */
final class WifiStateReceiver extends BroadcastReceiver {
	WifiStateReceiver(WifiPickerController owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		// The WifiManager state constants run from 0 to 4 (disabling, disabled, enabling, enabled,
		// unknown), matching the order of stateLabels; a missing extra falls back to unknown.
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
				WifiManager.WIFI_STATE_UNKNOWN);
		owner.setHeader("", owner.context.getString(stateLabels[state]));
		if (state == WifiManager.WIFI_STATE_ENABLED) {
			owner.loadConfiguredNetworks();
			owner.context.registerReceiver(
					owner.scanResultsReceiver,
					new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
			owner.context
					.registerReceiver(
							owner.supplicantConnectionReceiver,
							new IntentFilter(
									WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
			owner.context
					.registerReceiver(
							owner.supplicantReceiver,
							new IntentFilter(
									WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
			owner.context.registerReceiver(
					owner.rssiReceiver,
					new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
			owner.context.registerReceiver(
					owner.networkStateReceiver, new IntentFilter(
							WifiManager.NETWORK_STATE_CHANGED_ACTION));
			owner.context.registerReceiver(
					owner.connectivityReceiver, new IntentFilter(
							ConnectivityManager.CONNECTIVITY_ACTION));
			owner.scan();

			owner.handler.sendMessage(owner.handler.obtainMessage(4));
		} else {
			for (AccessPoint ap : owner.apBySsid.values()) {
				owner.hideCell(ap.cell);
			}
			owner.apBySsid.clear();
			owner.showScanning(false);

			if (state == WifiManager.WIFI_STATE_DISABLED) {
				unregisterAll();
				owner.handler.sendMessage(owner.handler.obtainMessage(3));
			} else {
				owner.handler.sendMessage(owner.handler.obtainMessage(4));
			}
		}
	}

	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
	 * Catching it for each receiver separately lets this run at any time and still unregister the
	 * rest.
	 */
	final void unregisterAll() {
		try {
			owner.context
					.unregisterReceiver(owner.scanResultsReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			owner.context
					.unregisterReceiver(owner.supplicantConnectionReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			owner.context
					.unregisterReceiver(owner.supplicantReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			owner.context
					.unregisterReceiver(owner.rssiReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			owner.context
					.unregisterReceiver(owner.networkStateReceiver);
		} catch (IllegalArgumentException e) {
		}
		try {
			owner.context
					.unregisterReceiver(owner.connectivityReceiver);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Indexed directly by the WIFI_STATE_* value, so its order must follow those constants.
	 */
	int[] stateLabels = {
			// @formatter:off
			R.string.state_wifi_DISABLING, 
				R.string.state_wifi_DISABLED, 
				R.string.state_wifi_ENABLING, 
				R.string.state_wifi_ENABLED,
				R.string.state_wifi_UNKNOWN 
			// @formatter:on
	};
	final WifiPickerController owner;
}
