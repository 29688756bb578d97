/*
 * Builds one draggable paper card on a floor layout for a scanned access point, and keeps the
 * card's views, its network and its popup menu together. The constructor inflates the card and
 * attaches it to the floor. placeAt then positions it in a jittered grid cell, setNetwork binds an
 * AccessPoint, and refresh paints the SSID, colours and icons from that network. A click opens a
 * popup menu whose buttons are separate listener classes that read this object's network, popup
 * and handler fields. The static screen and grid sizes computed in placeAt are shared by every
 * card and are read by the drag listener's clamps.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** ApItemView shows an Access Point(AP) on the floor. */
class ApItemView implements View.OnClickListener {

	/**
	 * Null until setNetwork binds one; onClick and hideNow branch on that, while refresh and the
	 * menu listeners dereference it directly.
	 */
	AccessPoint network;

	View menuView;

	public ApItemView(Context context, LayoutInflater inflater, Handler handler,
			ViewGroup floor) {
		this.context = context;
		this.handler = handler;
		this.inflater = inflater;
		// A random value from 0 to 4: values 0 to 2 pick the ap0 layout and 3 to 4 pick ap1, and
		// refresh later adds 5 to it to index paperIcons for multi-AP SSIDs.
		colorIndex = (int) (Math.random() * 5);

		rootView = (RelativeLayout) inflater.inflate(
				colorIndex < 3 ? R.layout.ap0 : R.layout.ap1, null);
		floor.addView(rootView);
		layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();

		itemLayout = (LinearLayout) rootView.findViewById(R.id.bg);
		itemLayout.setOnClickListener(this);
		ssidView = (TextView) rootView.findViewById(R.id.ssid);
		keyIcon = (ImageView) rootView.findViewById(R.id.key);
		signalIcon = (ImageView) rootView.findViewById(R.id.signal);
		ssidView.setSelected(true);
		this.itemLayout.setOnTouchListener(new ItemDragListener(this));
	}

	/**
	 * Rebinding dismisses any open menu, so a menu never keeps showing the previous network's
	 * data.
	 */
	final void setNetwork(AccessPoint e) {
		network = e;
		if (popup != null) {
			popup.dismiss();
		}
	}

	void show(Animation anim) {
		rootView.setVisibility(View.VISIBLE);
		rootView.startAnimation(anim);
	}

	/**
	 * Clears any drag in progress so the card does not come back in the pressed state; the card
	 * keeps its space (INVISIBLE) while the animation runs.
	 */
	void hide(Animation anim) {
		if (popup != null) {
			popup.dismiss();
		}
		if (dragging) {
			dragging = false;
			itemLayout.setPressed(dragging);
		}
		rootView.setVisibility(View.INVISIBLE);
		rootView.startAnimation(anim);
	}

	/**
	 * Unlike hide, cancels any running animation and collapses the card to GONE at once.
	 */
	void hideNow() {
		if (hasNetwork()) {
			if (popup != null) {
				popup.dismiss();
			}
		}
		rootView.clearAnimation();
		rootView.setVisibility(View.GONE);
	}

	boolean isVisible() {
		return rootView.getVisibility() == View.VISIBLE;
	}

	final boolean hasNetwork() {
		return network != null;
	}

	static int screenWidth;
	static int screenHeight;

	static int columns;
	static int rows;
	static float cellWidth;
	static float cellHeight;

	/**
	 * Fills a grid sized from the floor and the card's measured size, then jitters the card by up
	 * to half a cell. Example: a 480x800 floor and a 160x100 card give 3 columns and 8 rows. The
	 * limits shrink to 400x750, so cells are about 133x94, and index 10 lands in column 1, row 3,
	 * at margins 133 and 281 plus up to 66 and 46.
	 */
	void placeAt(ViewGroup floor, int index) {
		float fx = (float) Math.random();
		float fy = (float) Math.random();

		View item = rootView;
		screenWidth = floor.getWidth();
		screenHeight = floor.getHeight();
		item.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		columns = screenWidth / item.getMeasuredWidth();
		rows = screenHeight / item.getMeasuredHeight();

		screenWidth -= item.getMeasuredWidth() / 2;
		screenHeight -= item.getMeasuredHeight() / 2;

		// A card larger than the floor would give zero rows or columns; forcing 1 avoids a
		// division by zero in the modulo and division below.
		if (rows == 0)
			rows = 1;
		if (columns == 0)
			columns = 1;

		cellWidth = (float) screenWidth / columns;
		cellHeight = (float) screenHeight / rows;

		// Wraps indices past the grid size, so extra cards reuse cells from the start.
		index = index % (rows * columns);
		if (layoutParams == null)
			layoutParams = (RelativeLayout.LayoutParams) rootView
					.getLayoutParams();
		layoutParams.leftMargin = (int) (cellWidth * (index % columns));
		layoutParams.leftMargin += fx * cellWidth / 2;
		layoutParams.topMargin = (int) (cellHeight * (index / columns));
		layoutParams.topMargin += fy * cellHeight / 2;
		rootView.setLayoutParams(layoutParams);
	}

	/**
	 * Needs a bound network whose signalLevel is 0 to 4, the range of signalIcons. A state above 1
	 * picks the second half of paperIcons. A networkId of -1 draws the SSID in black with no glow;
	 * any other id draws it in teal with a shadow.
	 */
	void refresh() {
		itemLayout.setBackgroundResource(paperIcons[network.state > 1 ? colorIndex + 5
				: colorIndex]);
		ssidView.setText(network.ssid);
		ssidView.setTextColor(network.networkId == -1 ? 0xFF000000 : 0xFF34A2AA);
		if (network.networkId == -1) {
			ssidView.setTextColor(0xFF000000);
			ssidView.setShadowLayer(0f, 0f, 0f, 0xFF000000);
		} else {
			ssidView.setTextColor(0xFF34A2AA);
			ssidView.setShadowLayer(0.5f, 0, 0, 0xFF34A2AA);
		}
		keyIcon.setVisibility(network.isSecured() ? View.VISIBLE : View.GONE);

		signalIcon.setImageResource(signalIcons[network.signalLevel]);
	}

	/**
	 * With no network the card is just hidden. Otherwise the menu view is inflated once, refilled
	 * from the current network on each click, detached from its previous parent and wrapped in a
	 * new PopupMenu. Its title shows "N APs" when state is above 1, the BSSID otherwise, and "..."
	 * when no BSSID is known. Connect and ignore show only when not connected, disconnect and
	 * neighbor only when connected, and clear only when networkId is not -1.
	 */
	@Override
	public void onClick(View v) {
		if (network == null) {
			hideNow();
		} else {
			if (menuView == null) {
				menuView = inflater.inflate(R.layout.ssid_menu, null);
				menuView.findViewById(R.id.connect).setOnClickListener(
						new ConnectClickListener(this));
				menuView.findViewById(R.id.disconnect).setOnClickListener(
						new DisconnectClickListener(this));
				menuView.findViewById(R.id.clear).setOnClickListener(
						new ClearClickListener(this));
				menuView.findViewById(R.id.ignore).setOnClickListener(
						new IgnoreClickListener(this));
				menuView.findViewById(R.id.neighbor).setOnClickListener(
						new NeighborClickListener(this));
			}
			((ImageView) menuView.findViewById(R.id.signal))
					.setImageResource(signalIcons[network.signalLevel]);
			((TextView) menuView.findViewById(R.id.ssid))
					.setText(String.format("%s (%s)", network.ssid,
							(network.bssid != null ? (network.state > 1) ? network.state
									+ " APs"
									: network.bssid
									: "...")));
			menuView.findViewById(R.id.ssid).setSelected(true);
			if (network.vendor == null)
				((TextView) menuView.findViewById(R.id.aux)).setText(context
						.getString(R.string.unknown_vendor_label));
			else
				((TextView) menuView.findViewById(R.id.aux)).setText(context
						.getString(R.string.vendor_label, network.vendor));
			if (network.channel == 0)
				((TextView) menuView.findViewById(R.id.cap))
						.setText(context.getString(
								R.string.ch_deferred_label,
								context.getString(network.getSecurityLabel())));
			else
				((TextView) menuView.findViewById(R.id.cap))
						.setText(context
								.getString(R.string.ch_label, network.channel,
										context.getString(network
												.getSecurityLabel())));
			menuView.findViewById(R.id.connect).setVisibility(
					network.connected ? View.GONE : View.VISIBLE);
			menuView.findViewById(R.id.disconnect).setVisibility(
					network.connected ? View.VISIBLE : View.GONE);
			menuView.findViewById(R.id.clear).setVisibility(
					network.networkId == -1 ? View.GONE : View.VISIBLE);
			menuView.findViewById(R.id.ignore).setVisibility(
					network.connected ? View.GONE : View.VISIBLE);
			menuView.findViewById(R.id.neighbor).setVisibility(
					network.connected ? View.VISIBLE : View.GONE);
			if (menuView.getParent() != null) {
				((ViewGroup) menuView.getParent()).removeAllViews();
			}
			popup = new PopupMenu(ssidView, menuView);
			popup.setOnDismissListener(new SsidMenuDismissListener(this));
			popup.showPopup();
		}
	}

	int colorIndex;
	/**
	 * Set by onClick and reset to null by SsidMenuDismissListener when the menu closes; each menu
	 * button dismisses it before posting its message.
	 */
	PopupMenu popup;

	/**
	 * Written by ItemDragListener: whether the current gesture has moved far enough to count as a
	 * drag, and the touch-down point it is measured from.
	 */
	boolean dragging;
	float downX, downY;
	Context context;
	ImageView keyIcon;
	ImageView signalIcon;

	Handler handler;
	LinearLayout itemLayout;
	LayoutInflater inflater;
	RelativeLayout.LayoutParams layoutParams;

	RelativeLayout rootView;
	TextView ssidView;

	final static int[] signalIcons = { R.drawable.signal0, R.drawable.signal1,
			R.drawable.signal2, R.drawable.signal3, R.drawable.signal4 };
	final static int[] paperIcons = { R.drawable.paper0, R.drawable.paper1,
			R.drawable.paper2, R.drawable.paper3, R.drawable.paper4,
			R.drawable.paper5, R.drawable.paper6, R.drawable.paper7,
			R.drawable.paper8, R.drawable.paper9 };
}
