package personal.jhjeong.app.WiFiPicker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * The picker's screen: a header with the connection state, the floor of access points and the
 * panel of the connected one.
 */
public class SSIDSelector extends Activity
{
    static OuiDatabase ouiDatabase;

    WifiPickerController controller;
    SelectorHandler handler;
    WifiManager wifiManager;
    SharedPreferences prefs;
    LayoutInflater inflater;
    Dialog dialog;
    Dialog neighborDialog;
    ProgressDialog pendingDialog;
    PopupMenu menu;
    View menuView;
    View scanView;
    View ignoreView;
    View secureView;
    ToggleButton secureToggle;
    View settingsView;
    View notifyView;
    GestureDetector gestureDetector;
    NeighborScanner neighborScanner;
    NeighborAdapter neighborAdapter;
    NetStatusReceiver netStatusReceiver;

    /**
     * The vendor registered for the first six hex digits of the BSSID, or null when unknown.
     */
    static String lookupVendor(String bssid)
    {
        return bssid == null ? null : ouiDatabase.lookupVendor(bssid.replace(":", "").substring(0, 6));
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        handler = new SelectorHandler(this);
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        inflater = getLayoutInflater();
        gestureDetector = new GestureDetector(this, new SwipeListener(this));
        netStatusReceiver = new NetStatusReceiver(this);

        // The ignore list's own reader turns the "ignoreAPs" preference into the controller's map.
        IgnoreListAdapter ignored = new IgnoreListAdapter(this, this, new ArrayList<IgnoreEntry>());
        ignored.refresh();
        controller = new WifiPickerController(this, handler, wifiManager, inflater,
            prefs.getBoolean("showSecureAP", true), ignored.toIgnoreMap());

        findViewById(R.id.m_scan).setOnClickListener(new ScanClickListener(this));
        findViewById(R.id.turn_on).setOnClickListener(new EnableWifiClickListener(this));
        findViewById(R.id.m_menu).setOnClickListener(new MenuClickListener(this));

        // The vendor table is filled once in the background; message 18 closes the wait dialog.
        ouiDatabase = new OuiDatabase(this).open();
        if (ouiDatabase.lookupVendor("FCFBFB") == null)
        {
            pendingDialog = ProgressDialog.show(this, null, getString(R.string.loading_vendors_label), true);
        }
        new Thread(new OuiLoader(this)).start();
    }

    /**
     * The rows of the main menu, once MenuClickListener has inflated it.
     */
    final void initMenu()
    {
        scanView.setOnClickListener(new HideMenuClickListener(this));
        ignoreView.setOnClickListener(new IgnoreListClickListener(this));
        secureView.setOnClickListener(new SecureToggleClickListener(this));
        secureToggle.setOnCheckedChangeListener(new ShowSecureApListener(this));
        settingsView.setOnClickListener(new WifiSettingsClickListener(this));
        notifyView.setOnClickListener(new NotifySettingsClickListener(this));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The Wi-Fi state broadcast is sticky, so the current state arrives at once.
        registerReceiver(controller.wifiStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
    }

    @Override
    protected void onPause()
    {
        unregisterReceiver(controller.wifiStateReceiver);
        controller.wifiStateReceiver.unregisterAll();
        super.onPause();
    }
}
