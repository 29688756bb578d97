// Stand-in for the Wi-Fi radio, on the test class path only: Robolectric's WifiManager shadow,
// where reassociate() accepts the request and calculateSignalLevel maps RSSI to levels as the
// platform does.
package personal.jhjeong.app.WiFiPicker;

import android.net.wifi.WifiManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

@Implements(WifiManager.class)
public class WifiRadioShadow extends ShadowWifiManager
{
    static final int MIN_RSSI = -100;
    static final int MAX_RSSI = -55;

    @Implementation
    protected boolean reassociate()
    {
        return true;
    }

    /**
     * MIN_RSSI and below give 0, MAX_RSSI and above the top level, linear between.
     */
    @Implementation
    protected static int calculateSignalLevel(int rssi, int numLevels)
    {
        if (rssi <= MIN_RSSI)
        {
            return 0;
        }
        if (rssi >= MAX_RSSI)
        {
            return numLevels - 1;
        }
        return (rssi - MIN_RSSI) * (numLevels - 1) / (MAX_RSSI - MIN_RSSI);
    }
}
