/*
 * Feeds SSIDSelector scan results, connection changes and Wi-Fi state broadcasts under
 * Robolectric, then checks the floor of tiles, the connected panel and the header. Each test
 * starts the picker from a fresh Radio, scans and reads back tiles through Radio's helpers. Tiles
 * are compared by SSID in the order the floor reports them.
 */
package personal.jhjeong.app.WiFiPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The floor, the connected panel, Wi-Fi on and off, rescans and the header status (J1-J4, J18). */
@RunWith(RobolectricTestRunner.class)
public class FloorTest
{
    /**
     * A new Radio for each test method, since JUnit builds a fresh test object per method.
     */
    final Radio radio = new Radio();

    static String text(SSIDSelector selector, int id)
    {
        return ((TextView) selector.findViewById(id)).getText().toString();
    }

    @Test
    public void scanResultsBecomeOneTilePerSsid() throws Exception
    {
        radio.saved("Garden");
        SSIDSelector selector = radio.start();
        // Until results arrive, the scanning indicator shows and the header reads "Scanning".
        assertEquals(View.VISIBLE, selector.findViewById(R.id.scanning).getVisibility());
        assertEquals("Scanning", text(selector, R.id.ip));

        // Seven results give four tiles. The entry with an empty SSID and the [IBSS] ad hoc entry
        // are dropped, and the two Office BSSIDs merge into one tile. Cafe at -100 dBm gets signal
        // level 0, Home at -60 gets 3, and Office's stronger -50 gets 4.
        radio.ap("Home", "00:1b:63:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437)
             .ap("Cafe", "00:24:01:00:00:02", "[ESS]", -100, 2412)
             .ap("Office", "00:0b:86:00:00:03", "[WPA2-EAP-CCMP][ESS]", -70, 2462)
             .ap("Office", "00:0b:86:00:00:04", "[WPA2-EAP-CCMP][ESS]", -50, 2412)
             .ap("", "00:0b:86:00:00:05", "[ESS]", -50, 2412)
             .ap("Adhoc", "00:0b:86:00:00:06", "[IBSS]", -50, 2412)
             .ap("Garden", "f8:1a:67:00:00:07", "[ESS]", -55, 2452).scanned();

        assertEquals(Arrays.asList("Cafe", "Garden", "Home", "Office"), Radio.ssids(selector));
        assertEquals(View.INVISIBLE, selector.findViewById(R.id.scanning).getVisibility());
        ApItemView home = Radio.ap(selector, "Home").cell;
        assertEquals(View.VISIBLE, home.keyIcon.getVisibility());
        // Home is unsaved, so its SSID is black. Garden, saved before start, is teal.
        assertEquals(0xFF000000, home.ssidView.getCurrentTextColor());
        assertEquals(3, Radio.ap(selector, "Home").signalLevel);
        ApItemView cafe = Radio.ap(selector, "Cafe").cell;
        assertEquals(View.GONE, cafe.keyIcon.getVisibility());
        assertEquals(0, Radio.ap(selector, "Cafe").signalLevel);
        assertEquals(0xFF34A2AA, Radio.ap(selector, "Garden").cell.ssidView.getCurrentTextColor());
        // The stronger BSSID of the two speaks for the tile, which counts both.
        assertEquals(2, Radio.ap(selector, "Office").state);
        assertEquals("00:0b:86:00:00:04", Radio.ap(selector, "Office").bssid);
        assertEquals(4, Radio.ap(selector, "Office").signalLevel);

        // The controller's name order holds whatever order the access points come in.
        List<AccessPoint> byName = new ArrayList<AccessPoint>(selector.controller.apBySsid.values());
        // Collections.sort is stable, so sorting by signal first and by name last leaves name
        // order in charge. Signal only breaks ties between equal names.
        Collections.sort(byName, selector.controller.signalComparator);
        Collections.sort(byName, selector.controller.ssidComparator);
        assertEquals("Cafe", byName.get(0).ssid);
        assertEquals("Office", byName.get(byName.size() - 1).ssid);
    }

    @Test
    public void notFoundOnlyWhenNothingIsListedOrConnected() throws Exception
    {
        SSIDSelector selector = radio.start();
        // An empty scan with nothing connected shows the not-found notice and the no-AP header.
        radio.scanned();
        assertEquals(View.VISIBLE, selector.findViewById(R.id.not_found).getVisibility());
        assertEquals(selector.getString(R.string.no_ap_label), text(selector, R.id.ip));

        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).scanned();
        // After a scan that listed Cafe, the rescan leaves the not-found notice hidden.
        selector.findViewById(R.id.m_scan).performClick();
        assertEquals(View.GONE, selector.findViewById(R.id.not_found).getVisibility());
    }

    @Test
    public void connectedNetworkMovesFromFloorToPanel() throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.ap("Home", "00:1b:63:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437)
             .ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).scanned();
        ExtendedApItemView panel = selector.controller.apView;
        // The panel stays hidden until a network is connected.
        assertFalse(panel.isVisible());

        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, 3);
        // The connected network leaves the floor and shows in the panel with its IP and link
        // speed.
        assertEquals(Arrays.asList("Cafe"), Radio.ssids(selector));
        assertTrue(panel.isVisible());
        assertEquals("- IP: 192.168.1.23", panel.ipView.getText().toString());
        assertEquals("- Link speed: 54Mbps", panel.speedView.getText().toString());
        assertTrue(selector.controller.currentAp.connected);

        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 0, 3);
        // A link speed of 0 is shown as unknown.
        assertEquals("- Link speed: unknown", panel.speedView.getText().toString());

        radio.disconnect();
        assertFalse(panel.isVisible());
        // After the disconnect, Home returns to the floor in name order beside Cafe.
        assertEquals(Arrays.asList("Cafe", "Home"), Radio.ssids(selector));
    }

    @Test
    public void wifiOffEmptiesFloorAndTurnOnPromptEnablesIt() throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).scanned();

        radio.wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertTrue(Radio.tiles(selector).isEmpty());
        assertEquals(View.VISIBLE, selector.findViewById(R.id.turn_on).getVisibility());
        assertFalse(selector.findViewById(R.id.m_scan).isEnabled());
        // Disabling Wi-Fi empties the floor, shows the turn-on prompt, disables the scan button
        // and puts the disabled state in the header.
        assertEquals(selector.getString(R.string.state_wifi_DISABLED), text(selector, R.id.ip));
        // Scan results no longer reach the floor while Wi-Fi is off.
        radio.scanned();
        assertTrue(Radio.tiles(selector).isEmpty());

        selector.findViewById(R.id.turn_on).performClick();
        // The click only enables the radio; the prompt and scan button change once the
        // WIFI_STATE_ENABLED broadcast arrives.
        assertTrue(radio.wifiManager.isWifiEnabled());
        radio.wifiState(WifiManager.WIFI_STATE_ENABLED);
        assertEquals(View.GONE, selector.findViewById(R.id.turn_on).getVisibility());
        assertTrue(selector.findViewById(R.id.m_scan).isEnabled());
        radio.scanned();
        assertEquals(Arrays.asList("Cafe"), Radio.ssids(selector));
    }

    @Test
    public void rescanFromButtonAndMenuReplacesTiles() throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).scanned();

        selector.findViewById(R.id.m_scan).performClick();
        // The scan button clears the tiles at once and shows "Scanning" until new results come.
        assertTrue(Radio.tiles(selector).isEmpty());
        assertEquals("Scanning", text(selector, R.id.ip));
        // Emptying the list first makes the next scan report Library alone.
        radio.results.clear();
        radio.ap("Library", "00:1d:7e:00:00:08", "[WEP][ESS]", -70, 2422).scanned();
        assertEquals(Arrays.asList("Library"), Radio.ssids(selector));

        // With results at hand the radio answers a scan at once, so none are kept for this one.
        radio.results.clear();
        shadowOf(radio.wifiManager).setScanResults(radio.results);
        selector.findViewById(R.id.m_menu).performClick();
        selector.scanView.performClick();
        Radio.idle();
        // The menu's scan row clears the floor just as the scan button does.
        assertTrue(Radio.tiles(selector).isEmpty());
        assertEquals("Scanning", text(selector, R.id.ip));
    }

    @Test
    public void pausedPickerLeavesTheRadioAloneUntilResumed() throws Exception
    {
        ActivityController<SSIDSelector> activity = radio.launch();
        SSIDSelector selector = activity.get();
        // onPause unregisters the Wi-Fi state receiver, so the scan that follows reaches no tile.
        activity.pause();
        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).scanned();
        assertTrue(Radio.tiles(selector).isEmpty());

        // On resume the sticky Wi-Fi state starts a scan, which the radio answers.
        activity.resume();
        Radio.idle();
        assertEquals(Arrays.asList("Cafe"), Radio.ssids(selector));
    }

    @Test
    public void headerFollowsSupplicantNetworkAndRssi() throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, 3);

        // A supplicant ASSOCIATING state shows the connection's quoted SSID and "Associating".
        // SCANNING clears the SSID line. The network's OBTAINING_IPADDR state then sets the header
        // text.
        radio.send(new Intent("android.net.wifi.supplicant.STATE_CHANGE").putExtra("newState", (android.os.Parcelable) SupplicantState.ASSOCIATING));
        assertEquals("\"Home\"", text(selector, R.id.ssid));
        assertEquals("Associating", text(selector, R.id.ip));
        radio.send(new Intent("android.net.wifi.supplicant.STATE_CHANGE").putExtra("newState", (android.os.Parcelable) SupplicantState.SCANNING));
        assertEquals("", text(selector, R.id.ssid));
        assertEquals("Scanning", text(selector, R.id.ip));
        radio.networkState(NetworkInfo.DetailedState.OBTAINING_IPADDR);
        assertEquals("Obtaining IP address", text(selector, R.id.ip));

        radio.send(new Intent(WifiManager.RSSI_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NEW_RSSI, -100));
        // An RSSI of -100 drops the current access point to signal level 0, the same level a -100
        // scan result gets.
        assertEquals(0, selector.controller.currentAp.signalLevel);
    }
}
