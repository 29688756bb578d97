/*
 * A variant of the AP card for the connected network. It swaps the inherited layout for apx, shows
 * the IP address and link speed instead of a key icon, and keeps its position because place does
 * nothing.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WiFiActiveAPView extends WiFiAPView {
	TextView mIP, mSpeed;
	
	public WiFiActiveAPView(Context context, LayoutInflater li, Handler parentHandler, 
			ViewGroup vg) {
		super(context, li, parentHandler, vg);
		// The card inflated by the superclass is removed and replaced, and the inherited view
		// fields are re-pointed at the new views.
		vg.removeView(mViewHolder);
		mViewHolder = (RelativeLayout)li.inflate(
				R.layout.apx, null);
		vg.addView(mViewHolder);
		mLP = (RelativeLayout.LayoutParams)mViewHolder.getLayoutParams();
		mBG = (LinearLayout)mViewHolder.findViewById(R.id.bg);
		// The new background gets only the click listener; the touch listener set in the
		// superclass stays on the removed view.
		mBG.setOnClickListener(this);
		mSSID = (TextView)mViewHolder.findViewById(R.id.ssid);
		mIP = (TextView)mViewHolder.findViewById(R.id.ip);
		mSpeed = (TextView)mViewHolder.findViewById(R.id.speed);
		mSignal = (ImageView)mViewHolder.findViewById(R.id.signal);
	}
	
	@Override
	void place(ViewGroup vg, int i) {
		; // the active AP view keeps its position
	}
	
	@Override
	void invalidate() {
		mSSID.setText(mAP.mSSID);
		mIP.setText(String.format("- %s", 
				Formatter.formatIpAddress(mAP.mWifiInfo.getIpAddress())));
		// Non-positive speeds show the unknown label; a speed of 54 becomes "- <label>: 54Mbps".
		if (mAP.mWifiInfo.getLinkSpeed() > 0)
			mSpeed.setText(String.format("- %s: %d%s", 
					mContext.getString(R.string.link_speed_label),
					mAP.mWifiInfo.getLinkSpeed(), WifiInfo.LINK_SPEED_UNITS));
		else
			mSpeed.setText(String.format("- %s: %s",
					mContext.getString(R.string.link_speed_label),
					mContext.getString(R.string.unknown_label)));
		mSignal.setImageResource(SIGNAL_STRENGTH[mAP.getSignalStrength()]);
	}
}
