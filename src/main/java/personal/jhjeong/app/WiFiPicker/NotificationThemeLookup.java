package personal.jhjeong.app.WiFiPicker;

import android.app.Notification;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

// Object which represents a theme of notification in a background manner.
// => Create an empty notification and Look up common data of the themes
class NotificationThemeLookup {
	// Data
	private int mColorContentTitle = 0xFFFFFFFF;
	/**
	 * These defaults stay in effect whenever a lookup below fails or anything throws.
	 */
	private int mColorContent = 0xFF888888;
	private float mSizeContentTitle = 14;
	private float mSizeContent = 11;
	
	NotificationThemeLookup(Context context) {
		try {
			// Create notification - It must be used to create notification view regardless of showing
			Notification ntf = new Notification();
			LinearLayout group = new LinearLayout(context);
			// The marker strings must match those passed to lookUpText exactly, because the text
			// views are found by string equality.
			ntf.setLatestEventInfo(context, "Notification title - 1319", "Notification content - 1319", null);
			// The notification is never posted. Applying its content view only inflates the
			// theme's layout so its text views can be read.
			ViewGroup event = (ViewGroup) ntf.contentView.apply(context, group);
			
			// Look up
			TextView text = null;
			text = lookUpText(event, "Notification title - 1319");
			if(text != null) {
				mColorContentTitle = text.getTextColors().getDefaultColor();
				// getTextSize() returns raw pixels, so callers receive px rather than sp.
				mSizeContentTitle = text.getTextSize();
			}
			
			text = lookUpText(event, "Notification content - 1319");
			if(text != null) {
				mColorContent = text.getTextColors().getDefaultColor();
				mSizeContent = text.getTextSize();
			}
			
			// Detaches the inflated views from the temporary parent once their styles have been
			// read.
			group.removeAllViews();
		} catch (Exception e) {}
	}
	
	// lookUpText() finds the TextView which contains a specific string
	private TextView lookUpText(ViewGroup gp, String hint) {
		int count = gp.getChildCount();
		for (int i = 0; i<count; i++) {
			if (gp.getChildAt(i) instanceof TextView) {
				TextView text = (TextView) gp.getChildAt(i);
				String szText = text.getText().toString();
				if (hint.equals(szText)) {
					return text;
				}

			} 
			else if (gp.getChildAt(i) instanceof ViewGroup) {
				TextView text = lookUpText((ViewGroup)gp.getChildAt(i), hint);
				if (lookUpText((ViewGroup)gp.getChildAt(i), hint) != null)
					return text;
			}
		}
		return null;
	}
	
	int getTitleColor() { return mColorContentTitle; }
	int getContentColor() { return mColorContent; }
	float getTitleSize() { return mSizeContentTitle; }
	float getContentSize() { return mSizeContent; }
}
