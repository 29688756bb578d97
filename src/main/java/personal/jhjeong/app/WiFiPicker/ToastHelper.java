package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.widget.Toast;

final class ToastHelper
{
    // the toast
    static Toast toast = null;

    /**
     * Cancelling the previous toast first keeps at most one on screen.
     */
    static void showToast(Context context, String msg)
    {
        if (toast != null) { toast.cancel(); }
        (toast = Toast.makeText(context, msg, Toast.LENGTH_LONG)).show();
    }

    static void showClearSelectionToast(Context context)
    {
        if (toast != null) { toast.cancel(); }
        (toast = Toast.makeText(context, R.string.clear_sel_label, Toast.LENGTH_LONG)).show();
    }
}
