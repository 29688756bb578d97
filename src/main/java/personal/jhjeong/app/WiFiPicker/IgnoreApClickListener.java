/*
 * Handles the confirm button of the ignore-network dialog: it appends the SSID to the
 * semicolon-separated "ignoreAPs" preference, marks it in the controller's ignoreAPs map and
 * rebuilds the scan list, or shows a failure toast when the stored list is full.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

final class IgnoreApClickListener implements DialogInterface.OnClickListener
{
    final SSIDSelector selector;
    final String ssid;

    IgnoreApClickListener(SSIDSelector selector, String ssid)
    {
        this.selector = selector;
        this.ssid = ssid;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        String ignoredSsidStr = selector.prefs.getString("ignoreAPs", "");

        // Refuses once more than 32 entries are stored; "a;b;" splits into 2 pieces, and an empty
        // preference still splits into 1.
        if (ignoredSsidStr.split("[;]+").length > 32)
        {
            ToastHelper.showToast(selector, selector.getString(R.string.fail_ignored_label, ssid));
        }
        else
        {
            ignoredSsidStr += ssid + ";";
            selector.prefs.edit().putString("ignoreAPs", ignoredSsidStr).commit();

            WifiPickerController controller = selector.controller;
            controller.ignoreAPs.put(ssid, true);

            // Runs after the map update, so the rebuilt list already treats this SSID as ignored.
            controller.scanResultsReceiver.updateScanResults();
            ToastHelper.showToast(selector, selector.getString(R.string.ignored_label, ssid));
        }
    }

};
