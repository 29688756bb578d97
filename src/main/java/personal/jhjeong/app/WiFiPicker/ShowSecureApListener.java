/*
 * Listener for the checkbox behind the showSecureAP setting, keeping the stored preference and the
 * controller's in-memory copy equal.
 */
package personal.jhjeong.app.WiFiPicker;

import android.widget.CompoundButton;

final class ShowSecureApListener implements CompoundButton.OnCheckedChangeListener
{
    final SSIDSelector selector;

    ShowSecureApListener(SSIDSelector selector)
    {
        this.selector = selector;
    }

    /**
     * Saves the choice, copies it into controller.showSecureAP, then refreshes the list.
     */
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        selector.prefs.edit().putBoolean("showSecureAP", isChecked).commit();

        WifiPickerController controller = selector.controller;
        controller.showSecureAP = isChecked;
        // The flag is assigned first, so the list rebuilt here already sees the new value.
        controller.scanResultsReceiver.updateScanResults();
    }
};
