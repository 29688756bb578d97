/*
 * OK button of the neighbor dialog: dismiss() closes it and fires only the dismiss listener, not
 * the cancel listener.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class NeighborOkListener implements View.OnClickListener
{
    final SSIDSelector selector;

    NeighborOkListener(SSIDSelector selector)
    {
        this.selector = selector;
    }

    public final void onClick(View v)
    {
        selector.neighborDialog.dismiss();
    }
};
