/*
 * Menu button handler: closes the item's popup and posts message 19 to the shared handler, with no
 * payload.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class NeighborClickListener implements View.OnClickListener {
	NeighborClickListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (holder.popup != null) {
			holder.popup.dismiss();
		}
		holder.handler.obtainMessage(19).sendToTarget();
	}

	final ApItemView holder;
}
