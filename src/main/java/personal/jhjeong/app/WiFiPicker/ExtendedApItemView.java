/*
 * Variant of the AP card that shows the current connection's SSID, IP address, link speed and
 * signal instead of a scanned network. After the base constructor builds an ordinary card, this
 * swaps that view for the apx layout and looks up the child views again, so every field refers to
 * the new card. The card stays on the floor permanently: show, hide and hideNow only toggle its
 * child views and click handling, placeAt leaves it where the layout puts it, and isVisible reads
 * the signal icon.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** ExtendedApItemView shows connection information. */
final class ExtendedApItemView extends ApItemView {

	public ExtendedApItemView(Context context, LayoutInflater inflater,
			Handler handler, ViewGroup floor) {
		super(context, inflater, handler, floor);
		// Drops the card the base constructor added, and its drag listener with it; no drag
		// listener is attached to the replacement.
		floor.removeView(rootView);

		rootView = (RelativeLayout) inflater.inflate(R.layout.apx, null);
		floor.addView(rootView);
		layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

		itemLayout = (LinearLayout) rootView.findViewById(R.id.bg);
		this.itemLayout.setOnClickListener(this);

		ssidView = (TextView) rootView.findViewById(R.id.ssid);
		ipView = (TextView) rootView.findViewById(R.id.ip);
		speedView = (TextView) rootView.findViewById(R.id.speed);
		signalIcon = (ImageView) rootView.findViewById(R.id.signal);
	}

	@Override
	final void show(Animation anim) {
		ssidView.setVisibility(View.VISIBLE);
		ipView.setVisibility(View.VISIBLE);
		speedView.setVisibility(View.VISIBLE);
		signalIcon.setVisibility(View.VISIBLE);
		itemLayout.setOnClickListener(this);
	}

	@Override
	final void hide(Animation anim) {

		if (popup != null) {
			popup.dismiss();
		}
		if (dragging) {
			dragging = false;
			itemLayout.setPressed(dragging);
		}

		ssidView.setVisibility(View.INVISIBLE);
		ipView.setVisibility(View.INVISIBLE);
		speedView.setVisibility(View.INVISIBLE);
		signalIcon.setVisibility(View.INVISIBLE);
		// Removing the click listener stops a hidden card from opening a menu.
		itemLayout.setOnClickListener(null);
	}

	@Override
	final void hideNow() {
		if (hasNetwork()) {
			if (popup != null) {
				popup.dismiss();
			}
		}

		ssidView.setVisibility(View.INVISIBLE);
		ipView.setVisibility(View.INVISIBLE);
		speedView.setVisibility(View.INVISIBLE);
		signalIcon.setVisibility(View.INVISIBLE);
		itemLayout.setOnClickListener(null);
	}

	@Override
	final boolean isVisible() {
		return signalIcon.getVisibility() == View.VISIBLE;
	}

	@Override
	final void placeAt(ViewGroup floor, int index) {
		// not placed randomly
	}

	@Override
	final void refresh() {
		// Needs network.wifiInfo to be set, as ScanResultsReceiver does for the current AP; a link
		// speed that is not positive is shown with the unknown label.
		ssidView.setText(network.ssid);
		ipView.setText(String.format("- IP: %s",
				Formatter.formatIpAddress(network.wifiInfo.getIpAddress())));
		if (network.wifiInfo.getLinkSpeed() > 0) {
			speedView.setText(String.format("- %s: %d%s", context.getString(R.string.link_speed_label),
					network.wifiInfo.getLinkSpeed(),
					"Mbps"));
		} else {
			speedView.setText(String.format("- %s: %s", context.getString(R.string.link_speed_label),
					context.getString(R.string.unknown_label)));
		}
		signalIcon.setImageResource(signalIcons[network.signalLevel]);
	}

	TextView ipView;
	TextView speedView;
}
