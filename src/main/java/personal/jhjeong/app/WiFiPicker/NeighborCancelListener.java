/*
 * Cancel button of the neighbor dialog: cancel() fires the dialog's cancel listener and then
 * dismisses it.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class NeighborCancelListener implements View.OnClickListener
{
    final SSIDSelector selector;

    NeighborCancelListener(SSIDSelector selector)
    {
        this.selector = selector;
    }

    public final void onClick(View v)
    {
        selector.neighborDialog.cancel();
    }
};
