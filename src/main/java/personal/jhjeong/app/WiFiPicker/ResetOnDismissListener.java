package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

/**
 * Same reset as on cancel, so closing the dialog either way clears ignoring.
 */
final class ResetOnDismissListener implements DialogInterface.OnDismissListener {
	final SSIDSelector selector;
	
	ResetOnDismissListener(SSIDSelector selectorHandler) {
		selector = selectorHandler;
	}
	
	@Override public final void onDismiss(DialogInterface dialog) {
		selector.ignoreState.ignoring = false;
		selector.ignoreDialog = null;
	}
}
