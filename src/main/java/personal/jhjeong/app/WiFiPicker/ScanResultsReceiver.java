package personal.jhjeong.app.WiFiPicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.View;

import java.util.HashMap;
import java.util.List;

/** ScanResultsReceiver handles detection of new AP */
final class ScanResultsReceiver extends BroadcastReceiver {
	ScanResultsReceiver(WifiPickerController owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		updateScanResults();
	}

	final void updateScanResults() {
		owner.setHeader(null, "");
		owner.showScanning(false);

		WifiPickerController w = owner;
		List<ScanResult> results = owner.wifiManager.getScanResults();
		// Snapshot of the previous scan's cells; whatever is still in it after the loop was not
		// seen this time and gets hidden.
		HashMap<String, AccessPoint> apsLeft = (HashMap<String, AccessPoint>) owner.apBySsid
				.clone();
		String connectedSsid = w.getCurrentSsid();
		// True only when nothing was listed before this scan; it triggers the one-time layout
		// animation below.
		boolean init = owner.apBySsid.isEmpty();

		w.apBySsid.clear();
		boolean ignored;
		if (results != null) {
			for (ScanResult result : results) {

				ignored = false;

				// Hidden SSIDs and ad-hoc ([IBSS]) networks are never shown.
				if (result.SSID == null || result.SSID.length() == 0
						|| result.capabilities.contains("[IBSS]")) {
					ignored = true;
				}

				// The connected AP is shown by currentAp, not by a cell, so it is kept out of the
				// map.
				if (!ignored && connectedSsid != null
						&& connectedSsid.compareTo(result.SSID) == 0) {
					// current AP
					if (w.currentAp.wifiInfo == null) {
						w.currentAp.wifiInfo = owner.wifiManager
								.getConnectionInfo();
					}

					w.currentAp.setFrequency(result.frequency);
					w.currentAp.capabilities = new String(result.capabilities);
					w.apView.refresh();
					ignored = true;
				} else if (!w.showSecureAP
						&& AccessPoint.isSecurityCapability(result.capabilities)) {
					// ignore secured if they are hidden
					ignored = true;
				} else if (w.ignoreAPs.containsKey(result.SSID)) {
					// ignored AP
					ignored = true;
				}

				if (!ignored) {
					// Both maps are keyed by SSID, so every BSSID sharing one SSID merges into a
					// single cell.
					AccessPoint ap = w.apBySsid.get(result.SSID);
					AccessPoint ap2 = apsLeft.remove(result.SSID);

					if (ap == null && ap2 == null) {
						// new ap
						ApItemView cell = w.findOrCreateCell();
						final AccessPoint ap3 = new AccessPoint(result,
								w.getNetworkId(result.SSID));
						ap3.cell = cell;

						cell.setNetwork(ap3);

						cell.refresh();
						w.apBySsid.put(ap3.ssid, ap3);
					} else if (ap != null && ap2 == null) {
						// new bssid on existing ssid
						if (ap.isSecured() && !AccessPoint
								.isSecurityCapability(result.capabilities)
								|| WifiManager.compareSignalLevel(ap.rssi,
										result.level) < 0) {
							// ap.state counts the BSSIDs merged under this SSID (menus show "N
							// APs" above 1); the count from before update() is added back onto it.
							int state = ap.state;
							ap.update(result, owner.getNetworkId(result.SSID));
							ap.state += state;
						} else {
							// Just increment and ignore this AP.
							ap.state++;
						}
						ap.cell.refresh();
					} else if (ap == null && ap2 != null) {
						// existing ssid-bssid
						ap2.update(result, w.getNetworkId(result.SSID));
						ap2.cell.refresh();
						apsLeft.remove(ap2.ssid);
						w.apBySsid.put(ap2.ssid, ap2);
					}
				}
			}
		}

		// remaining existing APs that was not replaced or updated
		for (AccessPoint ap : apsLeft.values()) {
			w.hideCell(ap.cell);
		}
		apsLeft.clear();

		if (init) {
			for (ApItemView apv : w.cells) {
				if (!apv.hasNetwork()) {
					apv.hideNow();
				}
			}
			w.baseFloor.setLayoutAnimation(w.showLayoutAnim);
			w.baseFloor.startLayoutAnimation();
		}

		// "Not found" appears only when nothing is listed and nothing is connected; the animation
		// runs only if the view was not already visible.
		if (w.apBySsid.size() == 0 && connectedSsid == null) {
			View view = w.wall.findViewById(R.id.not_found);
			w.setHeader(null, w.context.getString(R.string.no_ap_label));

			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
				view.startAnimation(w.showAnim);
			}
		}

		w.refreshCurrentAp();
	}

	final WifiPickerController owner;
}
