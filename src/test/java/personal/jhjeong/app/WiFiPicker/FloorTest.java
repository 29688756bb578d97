package personal.jhjeong.app.WiFiPicker;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloorTest
{
    @Test
    public void scanResultsBecomeTiles() throws Exception
    {
        Radio radio = new Radio();
        SSIDSelector selector = radio.start();
        radio.ap("Home", "00:1b:63:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437)
             .ap("Cafe", "00:24:01:00:00:02", "[ESS]", -80, 2412).scanned();
        System.out.println(Radio.ssids(selector));
        System.out.println(((android.widget.TextView) selector.findViewById(R.id.ip)).getText());
        assertEquals(2, Radio.tiles(selector).size());
    }
}
