/*
 * Menu button handler: closes the item's popup, then posts message 2 carrying the item's
 * AccessPoint to the shared handler.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class DisconnectClickListener implements View.OnClickListener {
	DisconnectClickListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (holder.popup != null) {
			holder.popup.dismiss();
		}
		holder.handler.obtainMessage(2, holder.network).sendToTarget();
	}

	final ApItemView holder;
}
