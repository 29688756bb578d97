/*
 * Clears the selector's dialog field once the dialog it listens to is cancelled.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

final class ClearDialogOnCancelListener implements DialogInterface.OnCancelListener {
	final SSIDSelector selector;
	
	ClearDialogOnCancelListener(SSIDSelector selector) {
		this.selector = selector;
	}
	
	@Override public final void onCancel(DialogInterface dialog) {
		// OkButtonTextWatcher skips its work while this field is null.
		selector.dialog = null;
	}
}
