/*
 * Drives SSIDSelector under Robolectric through a tile's popup menu and the password dialog, then
 * checks what the picker left in the shadowed WifiManager. The checks cover the saved
 * WifiConfiguration, the last network enabled and its disable-others flag, toasts and the header
 * text. A Radio instance feeds the picker saved networks, scan results and connection changes. Its
 * static helpers tap tiles, choose menu items and let queued main-thread work run. Each test
 * builds its own floor before acting, so no test depends on another's order.
 */
package personal.jhjeong.app.WiFiPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Looper;
import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** A tile's menu, connecting, disconnecting and forgetting networks (J5-J10). */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest
{
    /**
     * JUnit makes a new test object for every test method, so each test gets its own Radio and its
     * own saved networks and results.
     */
    final Radio radio = new Radio();

    static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * WifiConfiguration keeps the SSID wrapped in double quotes, so "Cafe" is matched against
     * "\"Cafe\"". It returns null when no saved network matches, which the cancel and clear tests
     * assert on.
     */
    WifiConfiguration configured(String ssid)
    {
        for (WifiConfiguration config : radio.wifiManager.getConfiguredNetworks())
        {
            if (config.SSID.equals("\"" + ssid + "\"")) return config;
        }
        return null;
    }

    /**
     * Starts the picker, then scans a single access point at -60 dBm on 2437 MHz (channel 6) with
     * the given capabilities. Tests that need the tile look it up by SSID afterwards.
     */
    SSIDSelector startWith(String ssid, String capabilities) throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.ap(ssid, "02:00:00:00:00:01", capabilities, -60, 2437).scanned();
        return selector;
    }

    /** Connects to a secured tile through the password dialog; returns the dialog. */
    Dialog typePassword(SSIDSelector selector, String ssid, String password)
    {
        // Picks the connect item from the tile's menu, which opens the password dialog for secured
        // networks and leaves it in selector.dialog.
        Radio.menu(Radio.ap(selector, ssid).cell, R.id.connect);
        Dialog dialog = selector.dialog;
        ((EditText) dialog.findViewById(R.id.Password)).setText(password);
        dialog.findViewById(R.id.ok).performClick();
        // Lets the work posted by the OK click run, so the configuration is saved before the
        // caller inspects it.
        Radio.idle();
        return dialog;
    }

    @Test
    public void tileMenuShowsSignalTitleVendorChannelAndItems() throws Exception
    {
        radio.saved("Garden");
        SSIDSelector selector = radio.start();
        // The first tile lands in the top row of the floor, just below the connected panel.
        selector.controller.slotOffset = 0;
        // Office has two BSSIDs. The -50 one on 2412 MHz is the stronger, so the menu reports
        // channel 1 rather than channel 11 from the 2462 MHz entry. Its 00:0b:86 prefix is what
        // the vendor line resolves.
        radio.ap("Office", "00:0b:86:00:00:03", "[WPA2-EAP-CCMP][ESS]", -70, 2462)
             .ap("Office", "00:0b:86:00:00:04", "[WPA2-EAP-CCMP][ESS]", -50, 2412)
             .ap("Cafe", "02:00:00:00:00:02", "[ESS]", -60, 2412)
             .ap("Garden", "f8:1a:67:00:00:07", "[ESS]", -60, 2452)
             .ap("Home", "00:1b:63:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437).scanned();

        ApItemView office = Radio.ap(selector, "Office").cell;
        Radio.tap(office);
        assertTrue(office.popup.popup.isShowing());
        // A tile backed by several BSSIDs shows their count, while a single one shows its BSSID,
        // as the Cafe check below does.
        assertEquals("Office (2 APs)", text(office.menuView, R.id.ssid));
        assertEquals("Aruba, a Hewlett Packard Enterprise Company", text(office.menuView, R.id.aux));
        assertEquals("Channel 1, WPA/WPA2-EAP", text(office.menuView, R.id.cap));
        // Office is neither saved nor connected, so only connect and ignore appear.
        assertEquals("connect ignore", items(office.menuView));

        ApItemView cafe = Radio.ap(selector, "Cafe").cell;
        Radio.tap(cafe);
        assertEquals("Cafe (02:00:00:00:00:02)", text(cafe.menuView, R.id.ssid));
        assertEquals("unknown vendor", text(cafe.menuView, R.id.aux));
        assertEquals("Channel 1, Open", text(cafe.menuView, R.id.cap));
        Radio.tap(Radio.ap(selector, "Garden").cell);
        // Garden is saved, so clear joins connect and ignore.
        assertEquals("connect clear ignore", items(Radio.ap(selector, "Garden").cell.menuView));

        // The arguments are SSID, BSSID, IP address, link speed in Mbps and network id. The
        // connected network's panel offers disconnect, neighbor and clear instead of connect and
        // ignore.
        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, 9);
        ExtendedApItemView panel = selector.controller.apView;
        Radio.tap(panel);
        assertEquals("Apple, Inc.", text(panel.menuView, R.id.aux));
        assertEquals("Channel 6, WPA2-PSK", text(panel.menuView, R.id.cap));
        assertEquals("disconnect neighbor clear", items(panel.menuView));
    }

    /** The menu items that show, by name. */
    static String items(View menu)
    {
        String shown = "";
        int[] ids = { R.id.connect, R.id.disconnect, R.id.neighbor, R.id.clear, R.id.ignore };
        for (int id : ids)
        {
            if (menu.findViewById(id).getVisibility() == View.VISIBLE) shown += " " + menu.getResources().getResourceEntryName(id);
        }
        return shown.trim();
    }

    @Test
    public void openNetworkIsAddedAndJoined() throws Exception
    {
        // saved returns the id of the network it saved, kept here to prove re-enabling keeps the
        // same entry.
        int garden = radio.saved("Garden");
        SSIDSelector selector = startWith("Cafe", "[ESS]");
        Radio.menu(Radio.ap(selector, "Cafe").cell, R.id.connect);

        WifiConfiguration config = configured("Cafe");
        // An open network is added with KeyMgmt.NONE and priority 40.
        assertEquals(40, config.priority);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertEquals(config.networkId, (int) shadowOf(radio.wifiManager).getLastEnabledNetwork().first);
        // The true second value is enableNetwork's disable-others flag. That flag is why the other
        // saved networks have to be switched back on afterwards.
        assertTrue(shadowOf(radio.wifiManager).getLastEnabledNetwork().second);
        assertEquals("Cafe", text(selector.getWindow().getDecorView(), R.id.ssid));
        assertEquals(config.networkId, Radio.ap(selector, "Cafe").networkId);
        // Open networks join without a dialog, so none is left open.
        assertNull(selector.dialog);

        // Message 16 enables every saved network again after 5 seconds.
        WifiConfiguration other = configured("Garden");
        other.status = WifiConfiguration.Status.DISABLED;
        radio.wifiManager.updateNetwork(other);
        selector.controller.loadConfiguredNetworks();
        // Garden is marked disabled and reloaded, so the controller sees it as disabled. Advancing
        // the clock five seconds then runs the delayed message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(WifiConfiguration.Status.ENABLED, configured("Garden").status);
        // The same networkId shows Garden was enabled in place, not removed and added again.
        assertEquals(garden, configured("Garden").networkId);

        // A lone message 5 enables them too.
        other.status = WifiConfiguration.Status.DISABLED;
        radio.wifiManager.updateNetwork(other);
        selector.controller.loadConfiguredNetworks();
        // Sent with no delay, so the re-enable happens on the next idle rather than after five
        // seconds.
        selector.handler.sendEmptyMessage(5);
        Radio.idle();
        assertEquals(WifiConfiguration.Status.ENABLED, configured("Garden").status);
    }

    @Test
    public void failedAttemptToastsOnceWithinTwentySeconds() throws Exception
    {
        SSIDSelector selector = startWith("Cafe", "[ESS]");
        Radio.menu(Radio.ap(selector, "Cafe").cell, R.id.connect);
        // A baseline count, since the toasts asserted below are measured relative to it.
        int toasts = ShadowToast.shownToastCount();

        radio.networkState(NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals("Could not connect to Cafe. Check the password of Cafe.", ShadowToast.getTextOfLatestToast());
        // FAILED in the same attempt adds no second toast, so the count rises by one in all.
        radio.networkState(NetworkInfo.DetailedState.FAILED);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        Radio.menu(Radio.ap(selector, "Cafe").cell, R.id.connect);
        // Advancing 21 seconds after a fresh connect outlasts the window in which a drop counts as
        // a failed attempt, so the later DISCONNECTED stays silent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        radio.networkState(NetworkInfo.DetailedState.DISCONNECTED);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void refusedAddNetworkToasts() throws Exception
    {
        SSIDSelector selector = startWith("Cafe", "[ESS]");
        // With addNetwork failing, nothing is enabled and the access point keeps networkId -1.
        shadowOf(radio.wifiManager).setAddNetworkFailure();
        Radio.menu(Radio.ap(selector, "Cafe").cell, R.id.connect);
        assertEquals("Could not add the network Cafe", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(radio.wifiManager).getLastEnabledNetwork());
        assertEquals(-1, Radio.ap(selector, "Cafe").networkId);
    }

    @Test
    public void wpaPasswordDialogAddsQuotedPassphraseAndJoins() throws Exception
    {
        SSIDSelector selector = startWith("Home", "[WPA2-PSK-CCMP][ESS]");
        Radio.menu(Radio.ap(selector, "Home").cell, R.id.connect);
        Dialog dialog = selector.dialog;
        assertTrue(dialog.isShowing());
        assertEquals("Home", text(dialog.getWindow().getDecorView(), R.id.ssid));
        assertEquals("WPA2-PSK", text(dialog.getWindow().getDecorView(), R.id.security));
        assertEquals(View.GONE, dialog.findViewById(R.id.enterprise).getVisibility());
        View ok = dialog.findViewById(R.id.ok);
        // OK stays invisible until the password field has text, and hides again when it is emptied
        // below.
        assertEquals(View.INVISIBLE, ok.getVisibility());

        EditText password = (EditText) dialog.findViewById(R.id.Password);
        password.setText("secret123");
        assertEquals(View.VISIBLE, ok.getVisibility());
        ((CheckBox) dialog.findViewById(R.id.show)).setChecked(true);
        // Checking show removes the transformation so the password reads in clear text, and
        // unchecking restores PasswordTransformationMethod.
        assertNull(password.getTransformationMethod());
        ((CheckBox) dialog.findViewById(R.id.show)).setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        password.setText("");
        assertEquals(View.INVISIBLE, ok.getVisibility());
        password.setText("secret123");

        ok.performClick();
        Radio.idle();
        WifiConfiguration config = configured("Home");
        // A text passphrase is stored wrapped in double quotes, as WifiConfiguration expects for
        // an ASCII pre-shared key.
        assertEquals("\"secret123\"", config.preSharedKey);
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
        assertEquals(config.networkId, (int) shadowOf(radio.wifiManager).getLastEnabledNetwork().first);
        assertEquals("Home", text(selector.getWindow().getDecorView(), R.id.ssid));
        assertFalse(dialog.isShowing());
        assertNull(selector.dialog);
    }

    @Test
    public void hexKeysStayUnquotedOthersAreQuoted() throws Exception
    {
        // 64 hex digits form a raw WPA key, and ten hex digits form a hex WEP key, so both are
        // stored unquoted. "01234abcdz" is also ten characters, but its final z is not hex, so it
        // is quoted as text.
        String hex64 = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef";
        SSIDSelector selector = radio.start();
        radio.ap("Psk", "02:00:00:00:00:01", "[WPA-PSK-TKIP][ESS]", -60, 2437)
             .ap("WepHex", "02:00:00:00:00:02", "[WEP][ESS]", -60, 2437)
             .ap("WepText", "02:00:00:00:00:03", "[WEP][ESS]", -60, 2437).scanned();

        typePassword(selector, "Psk", hex64);
        assertEquals(hex64, configured("Psk").preSharedKey);
        typePassword(selector, "WepHex", "0123456789");
        assertEquals("0123456789", configured("WepHex").wepKeys[0]);
        // WEP networks also get the shared-key authentication algorithm.
        assertTrue(configured("WepHex").allowedAuthAlgorithms.get(WifiConfiguration.AuthAlgorithm.SHARED));
        typePassword(selector, "WepText", "01234abcdz");
        assertEquals("\"01234abcdz\"", configured("WepText").wepKeys[0]);
    }

    @Test
    public void eapShowsEnterpriseFieldsAndOkAtOnce() throws Exception
    {
        SSIDSelector selector = startWith("Office", "[WPA2-EAP-CCMP][ESS]");
        Radio.menu(Radio.ap(selector, "Office").cell, R.id.connect);
        Dialog dialog = selector.dialog;
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.enterprise).getVisibility());
        // For EAP the password is optional, as its hint says, so OK shows before anything is
        // typed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ok).getVisibility());
        assertEquals(selector.getString(R.string.eap_option_label), ((EditText) dialog.findViewById(R.id.Password)).getHint().toString());

        ((EditText) dialog.findViewById(R.id.id)).setText("alice");
        dialog.findViewById(R.id.ok).performClick();
        Radio.idle();
        WifiConfiguration config = configured("Office");
        // An EAP network is saved with both WPA_EAP and IEEE8021X key management.
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP));
        assertTrue(config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X));
        assertEquals(config.networkId, (int) shadowOf(radio.wifiManager).getLastEnabledNetwork().first);
    }

    @Test
    public void cancelAndLongFlingCloseThePasswordDialog() throws Exception
    {
        SSIDSelector selector = startWith("Home", "[WPA2-PSK-CCMP][ESS]");
        ApItemView home = Radio.ap(selector, "Home").cell;
        Radio.menu(home, R.id.connect);
        Dialog dialog = selector.dialog;
        dialog.findViewById(R.id.cancel).performClick();
        Radio.idle();
        assertFalse(dialog.isShowing());
        assertNull(selector.dialog);
        // Cancelling saves nothing, so no configuration for Home exists.
        assertNull(configured("Home"));

        Radio.menu(home, R.id.connect);
        dialog = selector.dialog;
        // A 200-pixel diagonal drag (120 across, 160 down) leaves the dialog open, while a
        // 300-pixel straight drag down closes it and clears selector.dialog.
        fling(dialog, 120, 160);
        assertTrue(dialog.isShowing());
        fling(dialog, 0, 300);
        assertFalse(dialog.isShowing());
        assertNull(selector.dialog);
    }

    /**
     * Sends DOWN at (10,10), MOVE halfway and UP at the full offset, 10 ms apart, to the dialog's
     * content view so its gesture handling sees a complete drag. It then idles so any dismissal it
     * posts takes effect.
     */
    static void fling(Dialog dialog, float dx, float dy)
    {
        View content = dialog.findViewById(android.R.id.content);
        long t = SystemClock.uptimeMillis();
        content.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10 + dx / 2, 10 + dy / 2, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
        Radio.idle();
    }

    @Test
    public void savedNetworkJoinsWithoutDialog() throws Exception
    {
        int garden = radio.saved("Garden");
        SSIDSelector selector = startWith("Garden", "[WPA2-PSK-CCMP][ESS]");
        // A saved network joins by its existing id, so no dialog opens and no second configuration
        // is added.
        Radio.menu(Radio.ap(selector, "Garden").cell, R.id.connect);
        assertNull(selector.dialog);
        assertEquals(garden, (int) shadowOf(radio.wifiManager).getLastEnabledNetwork().first);
        assertEquals(1, radio.wifiManager.getConfiguredNetworks().size());
        assertEquals("Garden", text(selector.getWindow().getDecorView(), R.id.ssid));
    }

    @Test
    public void disconnectDisablesTheCurrentConfiguration() throws Exception
    {
        int home = radio.saved("Home");
        SSIDSelector selector = startWith("Home", "[WPA2-PSK-CCMP][ESS]");
        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, home);
        Radio.menu(selector.controller.apView, R.id.disconnect);
        // Disconnecting marks the current network's configuration disabled rather than removing
        // it.
        assertEquals(WifiConfiguration.Status.DISABLED, configured("Home").status);
    }

    @Test
    public void clearForgetsTheNetworkAndTurnsTheTileBlack() throws Exception
    {
        radio.saved("Garden");
        SSIDSelector selector = startWith("Garden", "[ESS]");
        ApItemView garden = Radio.ap(selector, "Garden").cell;
        // Saved networks show their SSID in teal (0xFF34A2AA), unsaved ones in black.
        assertEquals(0xFF34A2AA, garden.ssidView.getCurrentTextColor());

        // Clear removes the saved configuration, turns the SSID black and toasts the clear
        // message.
        Radio.menu(garden, R.id.clear);
        assertNull(configured("Garden"));
        assertEquals(0xFF000000, garden.ssidView.getCurrentTextColor());
        assertEquals(selector.getString(R.string.clear_sel_label), ShadowToast.getTextOfLatestToast());
        garden.itemLayout.performClick();
        // Once forgotten, the tile's menu drops clear and offers only connect and ignore.
        assertEquals("connect ignore", items(garden.menuView));
    }
}
