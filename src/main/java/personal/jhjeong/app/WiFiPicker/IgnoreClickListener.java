/*
 * Menu button handler: closes the popup and posts message 15 carrying only the network's SSID
 * string, with both int arguments zero.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class IgnoreClickListener implements View.OnClickListener {
	IgnoreClickListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View v) {
		if (holder.popup != null) {
			holder.popup.dismiss();
		}
		holder.handler.obtainMessage(15, 0, 0, holder.network.ssid).sendToTarget();
	}

	final ApItemView holder;
}
