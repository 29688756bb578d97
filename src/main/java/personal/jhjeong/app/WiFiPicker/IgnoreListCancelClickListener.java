/*
 * Cancels the selector's dialog when the bound view is clicked; selector.dialog must be non-null
 * at that moment.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class IgnoreListCancelClickListener implements View.OnClickListener {
	final SSIDSelector selector;
	
	IgnoreListCancelClickListener(SSIDSelector selector) {
		this.selector = selector;
	}
	
	@Override public final void onClick(View view) {
		selector.dialog.cancel();
	}
}
