/*
 * Clears the selector's dialog field when the dialog it listens to is dismissed.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

final class ClearDialogOnDismissListener implements DialogInterface.OnDismissListener {
	final SSIDSelector selector;
	
	ClearDialogOnDismissListener(SSIDSelector selector) {
		this.selector = selector;
	}
	
	@Override public final void onDismiss(DialogInterface dialog){
		// Also runs after a cancel, since cancelling a dialog dismisses it.
		selector.dialog = null;
	}
}
