/*
 * A floating, draggable card that shows one scanned access point inside a RelativeLayout and opens
 * a popup menu of actions for it. The constructor picks a random shape from 0 to 4, which selects
 * both the inflated layout and the background drawable. set binds a ScannedAP, and invalidate or
 * updateRSSI then render it. place scatters the card into a grid cell whose size calcLayout stores
 * in static fields, so all cards share the latest parent and cell measurements, which dragging
 * also uses for clamping. Menu buttons forward requests to the parent Handler as messages carrying
 * the AP or its SSID.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.os.Handler;
import android.util.FloatMath;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

class WiFiAPView implements View.OnClickListener {
	
	static final String TAG = "WiFiAPView";

	Context mContext;
	Handler mParentHandler;
	LayoutInflater mInflater;
	
	RelativeLayout.LayoutParams mLP;
	RelativeLayout mViewHolder;
	LinearLayout mBG;
	TextView mSSID;
	ImageView mKey, mSignal;

	ScannedAP mAP;

	// drag state of the touch listener
	boolean mIsPressed;
	float mX, mY;
	
	/**
	 * Static, so every card shares these values; each calcLayout call overwrites them, and both
	 * place and the drag handler read whatever was stored last.
	 */
	static int mParentWidth, mParentHeight;
	static float mCellWidth, mCellHeight;
	static int mCol, mRow;

	/**
	 * Random value from 0 to 4: values below 3 inflate ap0 and the others ap1, and invalidate adds
	 * 5 to pick the multi-AP background.
	 */
	int mShape;
	static final int SIGNAL_STRENGTH[] = {
		R.drawable.signal0, R.drawable.signal1, R.drawable.signal2, 
		R.drawable.signal3, R.drawable.signal4
	};
	static final int LAYOUT[] = {
		R.drawable.paper0, R.drawable.paper1, R.drawable.paper2, 
		R.drawable.paper3, R.drawable.paper4, R.drawable.paper5, 
        R.drawable.paper6, R.drawable.paper7, R.drawable.paper8, 
        R.drawable.paper9
	};

	public WiFiAPView(Context context, LayoutInflater li, Handler parentHandler, 
			ViewGroup vg) {
		mContext = context;
		mParentHandler = parentHandler;
		mInflater = li;
		mShape = (int)(Math.random() * 5);
		mViewHolder = (RelativeLayout)li.inflate(
				mShape < 3 ? R.layout.ap0 : R.layout.ap1, null);
		vg.addView(mViewHolder);
		mLP = (RelativeLayout.LayoutParams)mViewHolder.getLayoutParams();
		mBG = (LinearLayout)mViewHolder.findViewById(R.id.bg);
		mBG.setOnClickListener(this);
		mSSID = (TextView)mViewHolder.findViewById(R.id.ssid);
		mKey = (ImageView)mViewHolder.findViewById(R.id.key);
		mSignal = (ImageView)mViewHolder.findViewById(R.id.signal);
		mSSID.setSelected(true);
		
		mBG.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent me) {
				// Down records the touch point only when no drag is in progress, and returns false
				// because mIsPressed is still false, so a plain tap can still reach onClick.
				if (me.getAction() == MotionEvent.ACTION_DOWN) {
					if (!mIsPressed) {
						mX = me.getX();
						mY = me.getY();
						bringToFront();
					}
				} else if (me.getAction() == MotionEvent.ACTION_UP) {
					// Ending a drag consumes the up event so no click fires, and it clears the
					// pressed highlight.
					if (mIsPressed) {
						mIsPressed = false;
						v.setPressed(false);
						return true;
					}
				} else if (me.getAction() == MotionEvent.ACTION_MOVE) {
					// A drag starts only after the finger moves more than 10 px from the down
					// point; smaller movement stays a tap.
					if (!mIsPressed && FloatMath.sqrt(
							(me.getX() - mX) * (me.getX() - mX) + 
							(me.getY() - mY) * (me.getY() - mY)) > 10)
						mIsPressed = true;
					if (mIsPressed) {
						RelativeLayout.LayoutParams rl =
							(RelativeLayout.LayoutParams)mViewHolder.getLayoutParams();
						// getX and getY are relative to the card, which moves with each update, so
						// adding the offset from the down point keeps that point under the finger.
						rl.leftMargin += (int)(me.getX() - mX);
						rl.topMargin += (int)(me.getY() - mY);
						rl.leftMargin = Math.max(rl.leftMargin, 0);
						rl.topMargin = Math.max(rl.topMargin, 0);
						// The upper bound uses mParentWidth, which calcLayout already reduced by
						// half the measured width. For example, a 480 px parent and a 160 px card
						// give 400 - 80 = 320, so the card's right edge stops at 480.
						rl.leftMargin = Math.min(rl.leftMargin,
								mParentWidth - mViewHolder.getWidth() / 2);
						rl.topMargin = Math.min(rl.topMargin,
								mParentHeight - mViewHolder.getHeight() / 2);
						mViewHolder.setLayoutParams(rl);
					}
				}
				// Returning true while dragging consumes the events, which keeps onClick from
				// firing at the end of a drag.
				return mIsPressed;
			}
		});
	}
	
	/**
	 * Rebinding closes any open menu, since the menu's contents describe the previous AP.
	 */
	void set(ScannedAP ap) {
		mAP = ap;
		if (mMenu != null)
			mMenu.dismiss();
	}
	
	/**
	 * Divides the parent into as many whole card-sized cells as fit, then shrinks the usable area
	 * by half a card so the jitter added in place stays on screen. Example: a 480x800 parent and a
	 * 160x100 card give 3 columns and 8 rows, a usable area of 400x750, and cells of about
	 * 133.3x93.75.
	 */
	void calcLayout(ViewGroup parent, View vg) {
		mParentWidth = parent.getWidth();
		mParentHeight = parent.getHeight();
		
		vg.measure(RelativeLayout.LayoutParams.WRAP_CONTENT, 
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		mCol = mParentWidth / vg.getMeasuredWidth();
		mRow = mParentHeight / vg.getMeasuredHeight();
		
		mParentWidth -= (vg.getMeasuredWidth() / 2);
		mParentHeight -= (vg.getMeasuredHeight() / 2);
		
		mCellWidth = (float)mParentWidth / mCol;
		mCellHeight = (float)mParentHeight / mRow;
	}
	
	void show(Animation anim) {
		mViewHolder.setVisibility(View.VISIBLE);
		mViewHolder.startAnimation(anim);
	}
	
	void hide(Animation anim) {
		if (mMenu != null)
			mMenu.dismiss();
		
		// Clears any drag in progress so the card is not left in the pressed state when it is
		// shown again.
		if (mIsPressed) {
			mIsPressed = false;
			mBG.setPressed(false);
		}
		
		mViewHolder.setVisibility(View.INVISIBLE);
		mViewHolder.startAnimation(anim);
	}
	
	/**
	 * clearAnimation stops a running show or hide animation before GONE removes the card from
	 * layout.
	 */
	void gone() {
		if (isBound())
			if (mMenu != null)
				mMenu.dismiss();
		
		mViewHolder.clearAnimation();
		mViewHolder.setVisibility(View.GONE);
	}
	
	boolean isVisible() {
		return mViewHolder.getVisibility() == View.VISIBLE;
	}

	boolean isBound() {
		return mAP != null;
	}
	
	void place(ViewGroup vg, int i) {
		float xf, yf;
		xf = (float)Math.random();
		yf = (float)Math.random();
		calcLayout(vg, mViewHolder);
		// Indices beyond the cell count wrap around, so cards can share cells. Example with 3
		// columns and 133.3 px cells: i = 4 lands in column 1, row 1, at left 133 plus up to 66 px
		// of random jitter (half a cell).
		i %= (mRow * mCol);
		if (mLP == null)
			mLP = (RelativeLayout.LayoutParams)mViewHolder.getLayoutParams();
		mLP.leftMargin = (int)(mCellWidth * (i % mCol));
		mLP.leftMargin = (int)(mLP.leftMargin + mCellWidth * xf / 2);
		mLP.topMargin = (int)(mCellHeight * (i / mCol));
		mLP.topMargin = (int)(mLP.topMargin + mCellHeight * yf / 2);

		mViewHolder.setLayoutParams(mLP);
	}
	
	void updateRSSI(int rssi) {
		mAP.updateRSSI(rssi);
		// getSignalStrength must return a value from 0 to 4 to index SIGNAL_STRENGTH.
		mSignal.setImageResource(SIGNAL_STRENGTH[mAP.getSignalStrength()]);
	}
	
	void invalidate() {
        // Shapes 0 to 4 map to paper0 through paper4 for a single AP, and to paper5 through paper9
        // when mCount is above 1.
        mBG.setBackgroundResource(LAYOUT[mAP.mCount > 1 ? mShape + 5 : mShape]);
		mSSID.setText(mAP.mSSID);
		mSSID.setTextColor(
				mAP.mNetworkId == -1 ? 0xff000000 : 0xff34a2aa);
		// An AP whose mNetworkId is -1 gets black text with no shadow; any other id gets a
		// coloured name with a faint shadow.
		if (mAP.mNetworkId == -1) {
			mSSID.setTextColor(0xff000000);
			mSSID.setShadowLayer(0, 0, 0, 0xff000000);
		} else {
			mSSID.setTextColor(0xff34a2aa);
			mSSID.setShadowLayer(0.5f, 0, 0, 0xff34a2aa);
		}
		mKey.setVisibility(mAP.isSecured() ? View.VISIBLE : View.GONE);
		mSignal.setImageResource(SIGNAL_STRENGTH[mAP.getSignalStrength()]);
	}

	/**
	 * Non-null only while a popup is showing; the dismiss listener resets it, and set, hide and
	 * gone check it before dismissing.
	 */
	PopupMenu mMenu;
	/**
	 * Inflated on the first click and reused after that; its listeners read mAP at tap time, so
	 * they follow later rebinding.
	 */
	View mMenuView;

	void bringToFront() {
		mViewHolder.bringToFront();
		// Toggling visibility forces the parent to lay out and redraw with the new child order.
		mViewHolder.setVisibility(View.INVISIBLE);
		mViewHolder.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// A card tapped while unbound removes itself instead of opening a menu.
		if (mAP == null) {
			gone();
			return;
		}

		if (mMenuView == null) {
			mMenuView = mInflater.inflate(R.layout.ssid_menu, null);
			mMenuView.findViewById(R.id.connect).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mParentHandler.obtainMessage(1, mAP).sendToTarget();
							mMenu.dismiss();
						}
					});
			
			mMenuView.findViewById(R.id.disconnect).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mParentHandler.obtainMessage(2, mAP).sendToTarget();
							mMenu.dismiss();
						}
					});
			
			mMenuView.findViewById(R.id.clear).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mParentHandler.obtainMessage(14, mAP).sendToTarget();
							mMenu.dismiss();
							// Reset locally after posting, so the next menu for this AP hides the
							// clear button.
							mAP.mNetworkId = -1;
						}
					});
			
			mMenuView.findViewById(R.id.ignore).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mParentHandler.obtainMessage(
									15, 0, 0, 
									mAP.mSSID).sendToTarget();
							mMenu.dismiss();
						}
					});
			
			mMenuView.findViewById(R.id.neighbor).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mParentHandler.obtainMessage(19).sendToTarget();
							mMenu.dismiss();
						}
					});
		}
		
		((ImageView)mMenuView.findViewById(R.id.signal)).setImageResource(
				SIGNAL_STRENGTH[mAP.getSignalStrength()]);
		// The header shows "..." until a BSSID is known, then the AP count when several share the
		// SSID, and otherwise the BSSID.
		if (mAP.mBSSID == null)
			((TextView)mMenuView.findViewById(R.id.ssid)).setText(
					String.format("%s (%s)", mAP.mSSID, "..."));
		else
			((TextView)mMenuView.findViewById(R.id.ssid)).setText(
					String.format("%s (%s)", mAP.mSSID, 
							mAP.mCount > 1 ? 
								String.valueOf(mAP.mCount) + " APs" : 
								mAP.mBSSID
							));
		mMenuView.findViewById(R.id.ssid).setSelected(true);
		if (mAP.mVendor == null)
			((TextView)mMenuView.findViewById(R.id.aux)).setText(
					mContext.getString(R.string.unknown_vendor_label));
		else
			((TextView)mMenuView.findViewById(R.id.aux)).setText(
					mContext.getString(R.string.vendor_label, mAP.mVendor));
		// A channel of 0 uses the deferred label, which has no channel number.
		if (mAP.mChannel == 0)
			((TextView)mMenuView.findViewById(R.id.cap)).setText(
					mContext.getString(R.string.ch_deferred_label, 
							mContext.getString(mAP.getCapabilityLabel())));
		else
			((TextView)mMenuView.findViewById(R.id.cap)).setText(
					mContext.getString(R.string.ch_label, 
							mAP.mChannel, 
							mContext.getString(mAP.getCapabilityLabel())));
		// Connect and ignore appear only for an inactive AP, disconnect and neighbor only for the
		// active one, and clear only when mNetworkId is not -1.
		mMenuView.findViewById(R.id.connect).setVisibility(
				mAP.mIsActive ? View.GONE : View.VISIBLE);
		mMenuView.findViewById(R.id.disconnect).setVisibility(
				mAP.mIsActive ? View.VISIBLE : View.GONE);
		mMenuView.findViewById(R.id.clear).setVisibility(
				mAP.mNetworkId == -1 ? View.GONE : View.VISIBLE);
		mMenuView.findViewById(R.id.ignore).setVisibility(
				mAP.mIsActive ? View.GONE : View.VISIBLE);
		mMenuView.findViewById(R.id.neighbor).setVisibility(
				mAP.mIsActive ? View.VISIBLE : View.GONE);

		// A new PopupMenu anchored at the SSID is built on each click, while the content view is
		// reused.
		mMenu = new PopupMenu(mSSID, mMenuView);
		mMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Detaching the content from tracks lets the same mMenuView be added to the next
				// menu; setting mMenu to null marks that no menu is open.
				mMenu.tracks.removeAllViews();
				mMenu = null;
			}
		});
		mMenu.show();
	}
}
