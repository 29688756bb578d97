package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {
	ClearClickListener(ApItemView holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		if (holder.popup != null) {
			holder.popup.dismiss();
		}
		// Message 14 removes the saved network by its id, then marks the AP unconfigured.
		holder.handler.obtainMessage(14, holder.network).sendToTarget();
	}

	final ApItemView holder;
}
