package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

/**
 * Clears the ignoring flag and the ignoreDialog reference when that dialog is cancelled.
 */
final class ResetOnCancelListener implements DialogInterface.OnCancelListener {	
	final SSIDSelector selector;
	
	ResetOnCancelListener(SSIDSelector selectorHandler) {
		selector = selectorHandler;
	}
	
	@Override public final void onCancel(DialogInterface dialog) {
		selector.ignoreState.ignoring = false;
		selector.ignoreDialog = null;
	}
}
