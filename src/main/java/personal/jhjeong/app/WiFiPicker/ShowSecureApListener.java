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
    public final void onCheckedChanged(CompoundButton chkbx, boolean chkd)
    {
        selector.prefs.edit().putBoolean("showSecureAP", chkd).commit();

        WifiPickerController controller = selector.controller;
        controller.showSecureAP = chkd;
        controller.scanResultsReceiver.updateScanResults();
    }
};
