// Stand-in for the analytics service, which no registry here serves: it hands out trackers and
// sends nothing anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
    private GoogleAnalytics()
    {
    }

    public static GoogleAnalytics getInstance(Context context)
    {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId)
    {
        return new Tracker();
    }
}
