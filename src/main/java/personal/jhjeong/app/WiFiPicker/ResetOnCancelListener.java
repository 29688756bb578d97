package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

/**
 * Stops the neighbour scan and clears the neighborDialog reference when that dialog is cancelled.
 */
final class ResetOnCancelListener implements DialogInterface.OnCancelListener {	
	final SSIDSelector selector;
	
	ResetOnCancelListener(SSIDSelector selector) {
		this.selector = selector;
	}
	
	@Override public final void onCancel(DialogInterface dialog) {
		selector.neighborScanner.running = false;
		selector.neighborDialog = null;
	}
}
