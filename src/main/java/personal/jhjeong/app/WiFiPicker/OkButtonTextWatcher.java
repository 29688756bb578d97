/*
 * Reacts to edits in the watched text by animating the dialog's OK button, found by id, in or out;
 * the other two callbacks do nothing.
 */
package personal.jhjeong.app.WiFiPicker;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AnimationUtils;

final class OkButtonTextWatcher implements TextWatcher {
	final SSIDSelector selector;
	/**
	 * When true, every text change is ignored.
	 */
	final boolean silent;

	OkButtonTextWatcher(SSIDSelector selector, boolean silent) {
		this.selector = selector;
		this.silent = silent;
	}
	
	// Shows the OK button only while the text is non-empty.
	@Override public final void afterTextChanged(Editable editable) {
		// With no dialog there is no button to look up.
		if (silent || selector.dialog == null) return;
			View button = selector.dialog.findViewById(R.id.ok);
			if (editable.toString().length() > 0) {
				// This check keeps each further keystroke from replaying the show animation.
				if (button.getVisibility() != View.VISIBLE) {
					button.setVisibility(View.VISIBLE);
					button.startAnimation(
						AnimationUtils.loadAnimation(selector, R.anim.show2_ani));
				}
			} else {
			// INVISIBLE rather than GONE, so the button keeps its space in the layout.
			if (button.getVisibility() == View.VISIBLE) {
				button.setVisibility(View.INVISIBLE);
				button.startAnimation(
					AnimationUtils.loadAnimation(selector, R.anim.hide_ani));
			}
		}
	}

	@Override public final void beforeTextChanged(
		CharSequence s,
		int start,
		int count,
		int after) {}

	@Override public final void onTextChanged(
		CharSequence s,
		int start,
		int before,
		int count) {}
}
