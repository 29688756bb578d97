package personal.jhjeong.app.WiFiPicker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Plays the Wi-Fi radio for the tests and the start: scan results, the connection and broadcasts. */
final class Radio
{
    final Application context = RuntimeEnvironment.getApplication();
    final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    final List<ScanResult> results = new ArrayList<ScanResult>();

    Radio ap(String ssid, String bssid, String capabilities, int level, int frequency)
    {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        result.capabilities = capabilities;
        result.level = level;
        result.frequency = frequency;
        results.add(result);
        return this;
    }

    /** Sends the scan results gathered so far. */
    void scanned()
    {
        shadowOf(wifiManager).setScanResults(new ArrayList<ScanResult>(results));
        send(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }

    void wifiState(int state)
    {
        wifiManager.setWifiEnabled(state == WifiManager.WIFI_STATE_ENABLED);
        Intent intent = new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
        context.sendStickyBroadcast(intent);
        idle();
    }

    /** Connects to ssid with the given IPv4 address and link speed, then tells the picker. */
    void connect(String ssid, String bssid, String ip, int linkSpeed, int networkId) throws Exception
    {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setInetAddress(InetAddress.getByName(ip));
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setNetworkId(networkId);
        shadowOf(wifiManager).setConnectionInfo(info);
        networkState(NetworkInfo.DetailedState.CONNECTED);
    }

    void disconnect()
    {
        shadowOf(wifiManager).setConnectionInfo(ShadowWifiInfo.newInstance());
        networkState(NetworkInfo.DetailedState.DISCONNECTED);
    }

    void networkState(NetworkInfo.DetailedState state)
    {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
            state == NetworkInfo.DetailedState.CONNECTED ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    void send(Intent intent)
    {
        context.sendBroadcast(intent);
        idle();
    }

    static void idle()
    {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a configuration, as a network saved earlier; returns its id. */
    int saved(String ssid)
    {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        return wifiManager.addNetwork(config);
    }

    /** Starts the picker as the launcher does, with Wi-Fi on, and waits for the vendor table. */
    ActivityController<SSIDSelector> launch() throws InterruptedException
    {
        wifiState(WifiManager.WIFI_STATE_ENABLED);
        ActivityController<SSIDSelector> activity = Robolectric.buildActivity(SSIDSelector.class).setup();
        SSIDSelector selector = activity.get();
        for (int i = 0; i < 500 && selector.pendingDialog != null && selector.pendingDialog.isShowing(); i++)
        {
            Thread.sleep(10);
            idle();
        }
        idle();
        return activity;
    }

    SSIDSelector start() throws InterruptedException
    {
        return launch().get();
    }

    /** The access point that a tile on the floor shows. */
    static AccessPoint ap(SSIDSelector selector, String ssid)
    {
        return selector.controller.apBySsid.get(ssid);
    }

    /** Taps a tile as a finger does: down and up at its centre, through the activity's window. */
    static void tap(ApItemView cell)
    {
        // Tiles may overlap at random; the tapped one is raised first, as a touch on it raises it.
        cell.rootView.bringToFront();
        int[] at = new int[2];
        cell.itemLayout.getLocationInWindow(at);
        float x = at[0] + cell.itemLayout.getWidth() / 2f, y = at[1] + cell.itemLayout.getHeight() / 2f;
        View window = cell.rootView.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps a tile, then an item of its menu. */
    static void menu(ApItemView cell, int item)
    {
        cell.itemLayout.performClick();
        cell.menuView.findViewById(item).performClick();
        idle();
    }

    /** The visible tiles on the floor, by SSID text. */
    static List<View> tiles(SSIDSelector selector)
    {
        List<View> tiles = new ArrayList<View>();
        ViewGroup floor = (ViewGroup) selector.findViewById(R.id.BaseFloor);
        for (int i = 0; i < floor.getChildCount(); i++)
        {
            if (floor.getChildAt(i).getVisibility() == View.VISIBLE)
            {
                tiles.add(floor.getChildAt(i));
            }
        }
        return tiles;
    }

    /** The SSIDs of the visible tiles, sorted. */
    static List<String> ssids(SSIDSelector selector)
    {
        List<String> ssids = new ArrayList<String>();
        for (View tile : tiles(selector))
        {
            ssids.add(((TextView) tile.findViewById(R.id.ssid)).getText().toString());
        }
        Collections.sort(ssids);
        return ssids;
    }
}
