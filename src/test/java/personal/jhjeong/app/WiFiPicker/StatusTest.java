/*
 * Drives the picker, its widgets and the application through a Radio and checks what the user
 * would see. The checks cover the notification text as its two settings and the radio state
 * change, the neighbours dialog as handler messages fill it, the vendor table loaded on the first
 * start, the widgets as connectivity broadcasts arrive, and the single tracker. Each test makes
 * its own Radio. Every step relies on Radio.idle having run the queued main-looper work before it
 * asserts.
 */
package personal.jhjeong.app.WiFiPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The notification, neighbours, the vendor table, the widgets and the tracker (J15-J17, J20, J21). */
@RunWith(RobolectricTestRunner.class)
public class StatusTest
{
    /**
     * JUnit makes a new instance for each test method, so each test gets its own Radio.
     */
    final Radio radio = new Radio();

    static String text(View root, int id)
    {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The notification's title and description as the status bar shows them, or null. */
    String[] notification()
    {
        // Notification id 0 is read; null means nothing is posted or it was cancelled.
        Notification n = shadowOf((NotificationManager) radio.context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        if (n == null) return null;
        // The RemoteViews are inflated into a throwaway parent so that their text views can be
        // read.
        View view = n.contentView.apply(radio.context, new FrameLayout(radio.context));
        return new String[] { text(view, R.id.textSSID), text(view, R.id.textDescription) };
    }

    @Test
    public void notifySettingsShowConnectedDisabledAndScanSummary() throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, 1);
        selector.findViewById(R.id.m_menu).performClick();
        selector.notifyView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ToggleButton show = (ToggleButton) dialog.findViewById(R.id.toggleButton);
        ToggleButton only = (ToggleButton) dialog.findViewById(R.id.checkBox);
        // Even while connected, nothing is posted until the show toggle is on.
        assertNull(notification());

        show.setChecked(true);
        assertTrue(selector.prefs.getBoolean("showNotification", false));
        // The SSID keeps the quotes WifiInfo reports, and the BSSID follows it in parentheses.
        assertEquals("\"Home\" (00:1b:63:00:00:01)", notification()[0]);
        assertEquals("IP: 192.168.1.23, 54Mbps", notification()[1]);

        radio.disconnect();
        radio.scanned();
        // Once disconnected, the title counts the scanned access points: none, singular at one,
        // plural from two.
        assertEquals("No access points", notification()[0]);
        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).scanned();
        assertEquals("1 access point", notification()[0]);
        assertTrue(notification()[1].startsWith("Scanned at "));
        radio.ap("Home", "00:1b:63:00:00:01", "[ESS]", -60, 2412).scanned();
        assertEquals("2 access points", notification()[0]);
        radio.wifiState(WifiManager.WIFI_STATE_DISABLED);
        // Wi-Fi being off overrides the scan count in the title.
        assertEquals("Wi-Fi is off", notification()[0]);

        only.setChecked(true);
        assertTrue(selector.prefs.getBoolean("notifyOnly", false));
        // With notifyOnly on, the notification is removed while no network is connected and comes
        // back on connect.
        assertNull(notification());
        radio.wifiState(WifiManager.WIFI_STATE_ENABLED);
        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, 1);
        assertEquals("\"Home\" (00:1b:63:00:00:01)", notification()[0]);

        show.setChecked(false);
        assertNull(notification());
        // Turning show off removes the notification and hides the second toggle.
        assertEquals(View.INVISIBLE, only.getVisibility());
        dialog.findViewById(R.id.ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void neighboursListDhcpProgressAndHostsUntilCancelled() throws Exception
    {
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F;
        dhcp.netmask = 0x00FFFFFF;
        dhcp.dns1 = 0x3500007F;
        dhcp.leaseDuration = 3600;
        shadowOf(radio.wifiManager).setDhcpInfo(dhcp);
        SSIDSelector selector = radio.start();
        // The loopback address together with the /24 netmask keeps the neighbour scan on
        // 127.0.0.x.
        radio.connect("Home", "00:1b:63:00:00:01", "127.0.0.2", 54, 1);

        Radio.menu(selector.controller.apView, R.id.neighbor);
        Dialog dialog = selector.neighborDialog;
        assertTrue(dialog.isShowing());
        assertEquals("DNS: 127.0.0.53\nGateway: 127.0.0.1\nNetmask: 255.255.255.0\nLease: 3600 s", text(dialog.getWindow().getDecorView(), R.id.network));
        NeighborScanner scanner = selector.neighborScanner;
        // The scan of the loopback /24 ends by itself; its last message clears the progress.
        scanner.join(10000);
        // join only waits for the thread; idle then delivers the messages it posted to the main
        // looper.
        Radio.idle();
        assertFalse(scanner.isAlive());
        assertEquals("", text(dialog.getWindow().getDecorView(), R.id.progress));

        // Message 20 carries either a progress value in arg1 or a found IP in obj; here arg1 127
        // must show as 50%.
        selector.handler.obtainMessage(20, 127, 0).sendToTarget();
        Radio.idle();
        assertEquals("50%", text(dialog.getWindow().getDecorView(), R.id.progress));
        // Each MAC goes into macByIp before the message for its IP is sent, because the row then
        // shows the MAC stored for that IP.
        scanner.macByIp.put("127.0.0.9", "00:1b:63:aa:bb:cc");
        selector.handler.obtainMessage(20, "127.0.0.9").sendToTarget();
        scanner.macByIp.put("127.0.0.10", "02:00:00:aa:bb:cc");
        selector.handler.obtainMessage(20, "127.0.0.10").sendToTarget();
        Radio.idle();
        assertEquals("00:1b:63:aa:bb:cc Apple, Inc.", row(selector, "127.0.0.9"));
        // An address with no vendor entry shows "unknown vendor".
        assertEquals("02:00:00:aa:bb:cc unknown vendor", row(selector, "127.0.0.10"));

        // running is forced on so that cancel has a scan to stop, and the assertions check that it
        // is cleared.
        scanner.running = true;
        dialog.findViewById(R.id.cancel).performClick();
        Radio.idle();
        assertFalse(scanner.running);
        assertFalse(dialog.isShowing());
        assertNull(selector.neighborDialog);
    }

    /** The MAC and vendor of the neighbour row showing ip, as NeighborAdapter draws it. */
    static String row(SSIDSelector selector, String ip)
    {
        NeighborAdapter adapter = selector.neighborAdapter;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            // Each row is built fresh with no recycled view; null comes back when no row shows ip.
            View view = adapter.getView(i, null, null);
            if (text(view, R.id.ip).equals(ip)) return text(view, R.id.mac) + " " + text(view, R.id.vendor);
        }
        return null;
    }

    @Test
    public void vendorTableIsFilledOnceFromTheRawList() throws Exception
    {
        SSIDSelector selector = radio.start();
        assertFalse(selector.pendingDialog.isShowing());
        // The first start fills 47 rows; the second start must show no pending dialog and add no
        // rows.
        long rows = DatabaseUtils.queryNumEntries(SSIDSelector.ouiDatabase.database, "oui");
        assertEquals(47, rows);
        assertEquals("Aruba, a Hewlett Packard Enterprise Company", SSIDSelector.lookupVendor("00:0B:86:12:34:56"));
        assertNull(SSIDSelector.lookupVendor("02:00:00:12:34:56"));

        SSIDSelector again = radio.start();
        assertNull(again.pendingDialog);
        assertEquals(rows, DatabaseUtils.queryNumEntries(SSIDSelector.ouiDatabase.database, "oui"));
    }

    void network(int type, String typeName)
    {
        // The active network becomes connected with the given type, and its type and subtype names
        // are set by reflection so that the widget label reads, for example, "MOBILE (LTE)".
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 13, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        ReflectionHelpers.setField(info, "mSubtypeName", "LTE");
        ConnectivityManager cm = (ConnectivityManager) radio.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(info);
    }

    @Test
    public void widgetsShowWifiOtherNetworkOrNoConnection() throws Exception
    {
        AppWidgetManager manager = AppWidgetManager.getInstance(radio.context);
        // The connection is in place before the widgets are created, so their first draw already
        // shows Wi-Fi.
        radio.connect("Home", "00:1b:63:00:00:01", "192.168.1.23", 54, 1);
        network(ConnectivityManager.TYPE_WIFI, "WIFI");
        int large = shadowOf(manager).createWidget(WiFiHelperWidget.class, R.layout.widget);
        int small = shadowOf(manager).createWidget(WiFiHelperWidget1x1.class, R.layout.widget1x1);
        assertEquals("\"Home\"", text(shadowOf(manager).getViewFor(large), R.id.AP));
        assertEquals("192.168.1.23", text(shadowOf(manager).getViewFor(small), R.id.IP));
        assertEquals(View.INVISIBLE, shadowOf(manager).getViewFor(small).findViewById(R.id.Net3G).getVisibility());
        // The small widget shows the scanner drawable while Wi-Fi is on and scanner_g once it is
        // off.
        assertEquals(R.drawable.scanner, drawable(shadowOf(manager).getViewFor(small), R.id.Radar));

        // NetStatusReceiver brings both up to date on the system's broadcasts.
        network(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        // Two results are scanned, so the large widget's second line reads "2 APs".
        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412).ap("Pub", "00:24:01:00:00:03", "[ESS]", -60, 2412).scanned();
        assertEquals("MOBILE (LTE)", text(shadowOf(manager).getViewFor(large), R.id.AP));
        assertEquals("2 APs", text(shadowOf(manager).getViewFor(large), R.id.IP));
        assertEquals(View.VISIBLE, shadowOf(manager).getViewFor(small).findViewById(R.id.Net3G).getVisibility());

        // With no active network and Wi-Fi off, both widgets show "No connection".
        shadowOf((ConnectivityManager) radio.context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        radio.wifiState(WifiManager.WIFI_STATE_DISABLED);
        assertEquals("No connection", text(shadowOf(manager).getViewFor(large), R.id.AP));
        assertEquals("No connection", text(shadowOf(manager).getViewFor(small), R.id.AP));
        assertEquals(R.drawable.scanner_g, drawable(shadowOf(manager).getViewFor(small), R.id.Radar));
        // Clicking the small widget starts SSIDSelector.
        shadowOf(manager).getViewFor(small).performClick();
        assertEquals(SSIDSelector.class.getName(), shadowOf(radio.context).getNextStartedActivity().getComponent().getClassName());
    }

    static int drawable(View root, int id)
    {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneTrackerIsMadeOnce()
    {
        WiFiPickerApplication application = (WiFiPickerApplication) radio.context;
        // Repeated calls must return the same tracker instance.
        assertSame(application.getTracker(), application.getTracker());
        assertTrue(application.getTracker() != null);
    }
}
