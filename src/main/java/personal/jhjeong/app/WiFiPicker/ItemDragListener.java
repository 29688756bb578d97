/*
 * Lets the user drag an AP card across the floor by changing its layout margins, while short taps
 * still reach the card's click listener.
 */
package personal.jhjeong.app.WiFiPicker;

import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

// Drag listener handler
final class ItemDragListener implements View.OnTouchListener {

	ItemDragListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// On touch-down, records the press point and raises the card above the other cards on the
		// floor.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (!holder.dragging) {
				holder.downX = event.getX();
				holder.downY = event.getY();
				holder.rootView.bringToFront();
				holder.rootView.setVisibility(View.INVISIBLE);
				holder.rootView.setVisibility(View.VISIBLE);
			}
		} else {
			RelativeLayout.LayoutParams lp;
			if (event.getAction() == MotionEvent.ACTION_UP) {
				if (holder.dragging) {
					holder.dragging = false;
					view.setPressed(holder.dragging);
					return true;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A gesture becomes a drag only after it moves more than 10 pixels from the down
				// point; for example, moving from (20,30) to (31,30) is 11 pixels and starts a
				// drag.
				if (!holder.dragging) {
					float lengthX = event.getX() - holder.downX;
					float lengthY = event.getY() - holder.downY;
					float distance = FloatMath.sqrt(lengthX * lengthX + lengthY
							* lengthY);
					if (distance > 10)
						holder.dragging = true;
				}

				if (holder.dragging) {
					lp = (RelativeLayout.LayoutParams) holder.rootView.getLayoutParams();
					// Event coordinates are relative to the moving card, so the offset from the
					// down point is the step since the last move. The margins are clamped between
					// 0 and the shared screen limits set by placeAt.
					lp.leftMargin += (int) (event.getX() - holder.downX);
					lp.topMargin += (int) (event.getY() - holder.downY);
					lp.leftMargin = Math.max(lp.leftMargin, 0);
					lp.topMargin = Math.max(lp.topMargin, 0);
					lp.leftMargin = Math.min(lp.leftMargin, ApItemView.screenWidth
							- holder.rootView.getWidth() / 2);
					lp.topMargin = Math.min(lp.topMargin, ApItemView.screenHeight
							- holder.rootView.getHeight() / 2);
					holder.rootView.setLayoutParams(lp);
				}
			}
		}
		// Returning true during a drag, and for the up event that ends it, keeps the click
		// listener from firing.
		return holder.dragging;
	}

	final ApItemView holder;
}
