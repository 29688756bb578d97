/*
 * Application object that creates one analytics tracker the first time it is requested; the getter
 * is synchronized, so concurrent callers get the same instance.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * WiFi Picker Application
 */
public class WiFiPickerApplication extends Application
{
  Tracker tracker;
 
  public final synchronized Tracker getTracker() {
    if (tracker == null) 
      tracker = GoogleAnalytics.getInstance(this).newTracker("UA-XXXXXXXX-X");
    return tracker;
  }
}
