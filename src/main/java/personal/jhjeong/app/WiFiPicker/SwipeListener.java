/*
 * Dismisses the selector's dialog when a fling covers more than 200 pixels in a straight line from
 * its start point to its end point; velocity is ignored.
 */
package personal.jhjeong.app.WiFiPicker;

import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
    final SSIDSelector selector;

    SwipeListener(SSIDSelector selector) {
        this.selector = selector;
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // Straight-line distance: a move of 150 across and 150 down is about 212, which is enough
        // to dismiss.
        float distance = FloatMath.sqrt((end.getX() - start.getX()) * (end.getX() - start.getX())
                + (end.getY() - start.getY()) * (end.getY() - start.getY()));
        if (distance > 200.0F) {
            selector.dialog.dismiss();
        }
        return true;
    }
}
