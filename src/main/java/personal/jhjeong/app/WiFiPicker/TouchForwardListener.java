/*
 * Passes every touch on the bound view to the selector's gesture detector and returns its answer
 * as whether the touch was consumed.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwardListener implements View.OnTouchListener {
	final SSIDSelector selector;
	
	TouchForwardListener(SSIDSelector selector) {
		this.selector = selector;
	}
	
	@Override public final boolean onTouch(View view, MotionEvent event) {
		return selector.gestureDetector.onTouchEvent(event);
	}
}
