/*
 * Rebuilds the controller's SSID-to-AccessPoint map from the latest Wi-Fi scan and keeps one floor
 * card per visible SSID. It runs on each scan-results broadcast and can also be called directly.
 * Results are filtered, then merged by SSID against a copy of the previous map, reusing existing
 * cards. SSIDs missing from this scan are hidden at the end.
 */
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

		List<ScanResult> results = owner.wifiManager.getScanResults();
		// apsLeft holds the last scan's entries, and each one matched below is removed from it, so
		// whatever remains afterwards has disappeared.
		HashMap<String, AccessPoint> apsLeft = (HashMap<String, AccessPoint>) owner.apBySsid
				.clone();
		String connectedSsid = owner.getCurrentSsid();
		boolean init = owner.apBySsid.isEmpty();

		owner.apBySsid.clear();
		boolean ignored;
		if (results != null) {
			for (ScanResult result : results) {

				ignored = false;

				// Empty SSIDs and ad hoc ([IBSS]) networks never get a card, and the connected
				// SSID only updates the connection card.
				if (result.SSID == null || result.SSID.length() == 0
						|| result.capabilities.contains("[IBSS]")) {
					ignored = true;
				}

				if (!ignored && connectedSsid != null
						&& connectedSsid.compareTo(result.SSID) == 0) {
					// current AP
					if (owner.currentAp.wifiInfo == null) {
						owner.currentAp.wifiInfo = owner.wifiManager
								.getConnectionInfo();
					}

					owner.currentAp.setFrequency(result.frequency);
					owner.currentAp.capabilities = new String(result.capabilities);
					owner.apView.refresh();
					ignored = true;
				} else if (!owner.showSecureAP
						&& AccessPoint.isSecurityCapability(result.capabilities)) {
					// ignore secured if they are hidden
					ignored = true;
				} else if (owner.ignoreAPs.containsKey(result.SSID)) {
					// ignored AP
					ignored = true;
				}

				if (!ignored) {
					AccessPoint ap = owner.apBySsid.get(result.SSID);
					AccessPoint previous = apsLeft.remove(result.SSID);

					// ap comes from this pass and previous from the last one. The first result for
					// an SSID is either new (a fresh card) or known (updated in place), and later
					// results with the same SSID merge into that entry.
					if (ap == null && previous == null) {
						// new ap
						ApItemView cell = owner.findOrCreateCell();
						final AccessPoint newAp = new AccessPoint(result,
								owner.getNetworkId(result.SSID));
						newAp.cell = cell;

						cell.setNetwork(newAp);

						cell.refresh();
						owner.apBySsid.put(newAp.ssid, newAp);
					} else if (ap != null && previous == null) {
						// new bssid on existing ssid
						if (ap.isSecured() && !AccessPoint
								.isSecurityCapability(result.capabilities)
								|| WifiManager.compareSignalLevel(ap.rssi,
										result.level) < 0) {
							// Reached when the extra BSSID is open while the shown one is secured,
							// or when its signal is stronger. It takes over the displayed data and
							// the earlier state is added back after update; otherwise state is
							// only incremented. Values above 1 mark a multi-AP SSID.
							int state = ap.state;
							ap.update(result, owner.getNetworkId(result.SSID));
							ap.state += state;
						} else {
							// Just increment and ignore this AP.
							ap.state++;
						}
						ap.cell.refresh();
					} else if (ap == null && previous != null) {
						// existing ssid-bssid
						previous.update(result, owner.getNetworkId(result.SSID));
						previous.cell.refresh();
						apsLeft.remove(previous.ssid);
						owner.apBySsid.put(previous.ssid, previous);
					}
				}
			}
		}

		// remaining existing APs that was not replaced or updated
		for (AccessPoint ap : apsLeft.values()) {
			owner.hideCell(ap.cell);
		}
		apsLeft.clear();

		// On the first scan, unused cards are hidden at once and the floor's layout animation
		// reveals the rest together.
		if (init) {
			for (ApItemView apv : owner.cells) {
				if (!apv.hasNetwork()) {
					apv.hideNow();
				}
			}
			owner.baseFloor.setLayoutAnimation(owner.showLayoutAnim);
			owner.baseFloor.startLayoutAnimation();
		}

		// Shows the not-found view only when no AP is listed and there is no connection, and
		// animates it just once.
		if (owner.apBySsid.size() == 0 && connectedSsid == null) {
			View view = owner.wall.findViewById(R.id.not_found);
			owner.setHeader(null, owner.context.getString(R.string.no_ap_label));

			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
				view.startAnimation(owner.showAnim);
			}
		}

		owner.refreshCurrentAp();
	}

	final WifiPickerController owner;
}
