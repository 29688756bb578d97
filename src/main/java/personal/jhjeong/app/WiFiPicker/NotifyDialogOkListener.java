/*
 * OK button of the notification settings dialog; it only dismisses that dialog, because each
 * toggle change has already been saved by its own listener.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class NotifyDialogOkListener implements View.OnClickListener
{
    final NotifySettingsClickListener outer;
    final ThemedDialog dialog;

    NotifyDialogOkListener(NotifySettingsClickListener outer, ThemedDialog notifyDlg)
    {
        this.outer = outer;
        this.dialog = notifyDlg;
    }

    public final void onClick(View view) { dialog.dismiss(); }
};
