/*
 * Closes the host's popup when a touch lands outside it and consumes that event; every other touch
 * returns false so it is handled as usual.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.MotionEvent;
import android.view.View;

final class OutsideTouchListener implements android.view.View.OnTouchListener {

    final PopupHelper host;

    OutsideTouchListener(PopupHelper host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            host.popup.dismiss();
            return true;
        } else {
            return false;
        }
    }
}
