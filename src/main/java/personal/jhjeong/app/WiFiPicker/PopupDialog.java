/*
 * Dialog subclass with no extra state or behavior besides its TAG string; each of its three
 * constructors passes its arguments straight to the matching Dialog constructor.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

// Object which represents a simple dialog
public class PopupDialog extends Dialog {
	final static String TAG = "PopupDialog";
	
	public PopupDialog(Context context) { super(context); }
	public PopupDialog(Context context, int theme) { super(context, theme); }
	protected PopupDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) { super(context, cancelable, cancelListener); }
}
