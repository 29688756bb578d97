package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	ClearClickListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View paramView) {
		if (holder.popup != null) {
			holder.popup.dismiss();
		}
		holder.handler.obtainMessage(14, holder.network).sendToTarget();
	    // Marks the AP unconfigured locally, so Clear is hidden the next time the menu opens.
	    holder.network.networkId = -1;
	}

	final ApItemView holder;
}
