package personal.jhjeong.app.WiFiPicker;

import android.view.View;

import java.util.ArrayList;

final class ApplyIgnoreListClickListener implements View.OnClickListener {
	final SSIDSelector selector;
	final IgnoreListAdapter ignoreList;
	
	ApplyIgnoreListClickListener(
			SSIDSelector selector,
			IgnoreListAdapter ignoreListAdapter) {
		this.selector = selector;
		ignoreList = ignoreListAdapter;
	}
	
	@Override public final void onClick(View view) {
		// Loops over a copy, since the loop removes checked entries from ignoreList.items.
		final ArrayList<IgnoreEntry> items = 
			(ArrayList<IgnoreEntry>) ignoreList.items.clone();
		// Checked entries are removed; the remaining SSIDs are stored joined by ';'.
		String encodedIgnoreString = "";
		for (IgnoreEntry item : items) {
			if (item.checked) ignoreList.items.remove(item);
			else encodedIgnoreString += item.ssid + ";";
		}
		selector.prefs.edit()
			.putString("ignoreAPs", encodedIgnoreString)
			.commit();
		// Built after the removals, so only the kept entries reach the controller.
		selector.controller.ignoreAPs =
			ignoreList.toIgnoreMap();
		selector.controller.scanResultsReceiver.updateScanResults();
		selector.dialog.dismiss();
	}
}
