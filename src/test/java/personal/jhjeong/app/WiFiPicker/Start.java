/*
 * Reads a line-based radio description from stubs/radio.txt, loads its access points and saved
 * networks into a Radio, launches the picker, then delivers the scan and at most one connection
 * before printing the header, the connected panel and every visible tile. Access points and saved
 * networks are set up before the launch, while the scan broadcast and the connection come after
 * it, so the running activity receives them. Lines whose first field is no known kind are skipped.
 */
package personal.jhjeong.app.WiFiPicker;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (see README): runs SSIDSelector with the radio played from stubs/radio.txt and prints
 * what the screen shows. It is no test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
    @Test
    public void start() throws Exception
    {
        Radio radio = new Radio();
        // Only the last "connected" line counts, since each one overwrites this, and it is applied
        // only after the scan.
        String[] connected = null;
        for (String line : Files.readAllLines(Paths.get("stubs/radio.txt")))
        {
            // Fields are split on runs of spaces after trimming, so a blank line gives a single
            // empty field that matches no kind; an "ap" line needs ssid, bssid, capabilities,
            // level and frequency after the kind.
            String[] f = line.trim().split(" +");
            if (f[0].equals("ap"))
            {
                radio.ap(f[1], f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]));
            }
            else if (f[0].equals("saved"))
            {
                radio.saved(f[1]);
            }
            else if (f[0].equals("connected"))
            {
                connected = f;
            }
        }
        SSIDSelector selector = radio.start();
        // The stored results reach the picker only through this broadcast, so the activity must
        // already be set up.
        radio.scanned();
        if (connected != null)
        {
            radio.connect(connected[1], connected[2], connected[3], Integer.parseInt(connected[4]), Integer.parseInt(connected[5]));
        }

        System.out.println("== WiFiPicker ==");
        System.out.println("header: " + text(selector.findViewById(R.id.ssid)) + " | " + text(selector.findViewById(R.id.ip)));
        ExtendedApItemView panel = selector.controller.apView;
        System.out.println(panel.isVisible()
            ? "connected: " + panel.ssidView.getText() + " " + panel.ipView.getText() + " " + panel.speedView.getText()
                + " signal " + level(panel.signalIcon)
            : "connected: none");
        for (View tile : Radio.tiles(selector))
        {
            TextView ssid = (TextView) tile.findViewById(R.id.ssid);
            // The text colour is compared with one fixed ARGB value, and every other colour prints
            // as black.
            System.out.println("tile: " + ssid.getText()
                + (tile.findViewById(R.id.key).getVisibility() == View.VISIBLE ? " [key]" : "")
                + " signal " + level((ImageView) tile.findViewById(R.id.signal))
                + (ssid.getCurrentTextColor() == 0xFF34A2AA ? " teal (saved)" : " black"));
        }
    }

    static String text(View view)
    {
        return ((TextView) view).getText().toString();
    }

    /**
     * Maps an icon back to its index in ApItemView.signalIcons by the resource id its drawable was
     * made from; the third listed icon prints 2, and an unlisted drawable prints -1.
     */
    static int level(ImageView icon)
    {
        int id = shadowOf(icon.getDrawable()).getCreatedFromResId();
        int[] icons = ApItemView.signalIcons;
        for (int i = 0; i < icons.length; i++)
        {
            if (icons[i] == id) return i;
        }
        return -1;
    }
}
