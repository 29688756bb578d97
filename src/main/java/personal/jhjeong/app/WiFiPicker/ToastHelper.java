package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.widget.Toast;

final class ToastHelper
{
    // the toast
    static Toast toast = null;

    /**
     * Cancelling the previous toast first keeps at most one on screen. The duration 1 is
     * Toast.LENGTH_LONG.
     */
    static void showToast(Context context, String msg)
    {
        if (toast != null) { toast.cancel(); }
        (toast = Toast.makeText(context, msg, 1)).show();
    }

    static void showClearSelectionToast(Context context)
    {
        if (toast != null) { toast.cancel(); }
        (toast = Toast.makeText(context, R.string.clear_sel_label, Toast.LENGTH_LONG)).show();
    }
}
