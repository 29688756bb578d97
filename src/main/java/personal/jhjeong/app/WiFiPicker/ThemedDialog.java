/*
 * Dialog fixed to the platform Theme_Dialog style, used for the app's custom dialogs.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog
{
    public ThemedDialog(Context context)
    {
        super(context, android.R.style.Theme_Dialog);
    }
}
