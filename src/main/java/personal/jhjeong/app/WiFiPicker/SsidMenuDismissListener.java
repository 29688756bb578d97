/*
 * On menu close, empties the popup's container so the cached menu view can be attached again, and
 * clears the item's popup reference.
 */
package personal.jhjeong.app.WiFiPicker;

import android.widget.PopupWindow;

final class SsidMenuDismissListener implements PopupWindow.OnDismissListener {
	SsidMenuDismissListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final void onDismiss() {
		if (holder.popup != null) {
			holder.popup.tracks.removeAllViews();
			holder.popup = null;
		}
	}

	final ApItemView holder;
}
