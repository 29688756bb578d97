package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

/**
 * Same reset as on cancel, so closing the dialog either way stops the neighbour scan.
 */
final class ResetOnDismissListener implements DialogInterface.OnDismissListener {
	final SSIDSelector selector;
	
	ResetOnDismissListener(SSIDSelector selector) {
		this.selector = selector;
	}
	
	@Override public final void onDismiss(DialogInterface dialog) {
		selector.neighborScanner.running = false;
		selector.neighborDialog = null;
	}
}
