// Stand-in for the analytics service's tracker: it records nothing.
package com.google.android.gms.analytics;

public class Tracker
{
    Tracker()
    {
    }
}
