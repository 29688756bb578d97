/*
 * Drives the picker screen. It owns the WifiManager, the header views, the floor of access point
 * cells and the panel for the connected network, and it hands itself to each receiver, comparator
 * and view so they can read and update that shared state. A scan clears the floor and the SSID
 * map, and the receivers then feed results back through setHeader and refreshCurrentAp. Cells are
 * recycled: hideCell detaches their network and findOrCreateCell picks free ones. Saved
 * configurations are cached in configByKey for lookup by SSID or by network id.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public final class WifiPickerController {
    public static String TAG = "WiFiAPManager";
    LayoutInflater inflater;
    Context context;
    Handler handler;
    WifiManager wifiManager;
    LinearLayout wall;
    RelativeLayout baseFloor;
    ArrayList<ApItemView> cells;
    /**
     * Holds each saved configuration under up to three keys: the unquoted SSID, the SSID as
     * stored, and networkId@ plus its id.
     */
    HashMap<String, WifiConfiguration> configByKey;
    /**
     * Access points currently placed on the floor, keyed by SSID; the connected one is removed
     * from here and shown in apView instead.
     */
    HashMap<String, AccessPoint> apBySsid;
    /**
     * Slot index for the next created cell; it grows by one after each placement.
     */
    int slotOffset;
    TextView ssidView;
    TextView ipView;
    AccessPoint currentAp;
    ExtendedApItemView apView;
    WifiStateReceiver wifiStateReceiver;
    ScanResultsReceiver scanResultsReceiver;
    SupplicantConnectionReceiver supplicantConnectionReceiver;
    RssiReceiver rssiReceiver;
    SupplicantStateReceiver supplicantReceiver;
    NetworkStateReceiver networkStateReceiver;
    ConnectivityReceiver connectivityReceiver;
    /**
     * Named in the connection-failure toast shown by NetworkStateReceiver; starts empty.
     */
    String connectingSsid;

    LayoutAnimationController showLayoutAnim;
    LayoutAnimationController hideLayoutAnim;
    Animation showAnim;
    Animation hideAnim;
    AnimationDrawable signalAnim;

    Comparator<AccessPoint> signalComparator;
    Comparator<AccessPoint> ssidComparator;

    boolean showSecureAP;
	HashMap ignoreAPs;

    WifiPickerController(Activity activity, Handler handler, WifiManager wifiManager, LayoutInflater inflater, boolean showSecureAP, HashMap ignoreAPs) {
        connectingSsid = "";
        // 19 * random() lies in [0, 19), so the cast gives a start slot from 0 to 18.
        slotOffset = (int)(19D * Math.random());
        signalComparator = new SignalLevelComparator(this);
        ssidComparator = new SsidComparator(this);
        context = activity;
        this.inflater = inflater;
        this.handler = handler;
        this.wifiManager = wifiManager;
        wall = (LinearLayout)activity.findViewById(R.id.Wall);
        baseFloor = (RelativeLayout)activity.findViewById(R.id.BaseFloor);
        configByKey = new HashMap<String, WifiConfiguration>();
        apBySsid = new HashMap<String, AccessPoint>();
        cells = new ArrayList<ApItemView>();
        ssidView = (TextView)activity.findViewById(R.id.ssid);
        ipView = (TextView)activity.findViewById(R.id.ip);
        wifiStateReceiver = new WifiStateReceiver(this);
        scanResultsReceiver = new ScanResultsReceiver(this);
        supplicantConnectionReceiver = new SupplicantConnectionReceiver(this);
        supplicantReceiver = new SupplicantStateReceiver(this);
        rssiReceiver = new RssiReceiver(this);
        networkStateReceiver = new NetworkStateReceiver(this);
        connectivityReceiver = new ConnectivityReceiver(this);
        this.showLayoutAnim = AnimationUtils.loadLayoutAnimation(context, R.anim.show_layout_ani);
        this.hideLayoutAnim = AnimationUtils.loadLayoutAnimation(context, R.anim.hide_layout_ani);
        this.showAnim = AnimationUtils.loadAnimation(context, R.anim.show2_ani);
        this.hideAnim = AnimationUtils.loadAnimation(context, R.anim.hide_ani);
        signalAnim = (AnimationDrawable)((ImageView)activity.findViewById(R.id.signal)).getBackground();
        // Placeholder current point, linked both ways with the connected-network panel, which
        // starts hidden until a connection is known.
        currentAp = new AccessPoint();
        this.apView = new ExtendedApItemView(this.context, this.inflater, this.handler, (ViewGroup)activity.findViewById(R.id.Base));
        this.apView.setNetwork(currentAp);
        currentAp.cell = this.apView;
        this.apView.hide(this.hideAnim);
        this.apView.hideNow();
        this.showSecureAP = showSecureAP;
        this.ignoreAPs = ignoreAPs;
    }

    /**
     * configByKey lists each config under several keys, so values() repeats it, and the status
     * check turns the repeats into no-ops. The map is reloaded afterwards so it matches what the
     * system now holds.
     */
    final void enableConfiguredNetworks() {
        for (WifiConfiguration config : configByKey.values()) {
            if (config.status != WifiConfiguration.Status.ENABLED) {
            	config.status = WifiConfiguration.Status.ENABLED;
            	wifiManager.updateNetwork(config);
            }
        }
        loadConfiguredNetworks();
    }

    /**
     * Returns false and changes nothing when WiFi is off or the scan is refused; otherwise old
     * cells are hidden and the SSID map emptied.
     */
    final boolean scan() {
        boolean started = false;
        if (wifiManager.isWifiEnabled()) {
            started = wifiManager.startScan();
            if (started) {
                showScanning(true);
            }
            if (started) {
                // Cells are hidden before the map is cleared, because after clearing apBySsid no
                // longer reaches them.
                for (AccessPoint ap : this.apBySsid.values()) {
                    this.hideCell(ap.cell);
                }

                this.apBySsid.clear();
                this.setHeader("", this.context.getString(R.string.status_SCANNING));
            }
        }
        return started;
    }

    /**
     * Acts only on a change of visibility, so repeated calls do not restart the animations. The
     * scanning view goes INVISIBLE and keeps its layout space, while not_found goes GONE.
     */
    final void showScanning(boolean show) {
        View scanning = wall.findViewById(R.id.scanning);
        View notFound = wall.findViewById(R.id.not_found);
        if (show) {
            if (scanning.getVisibility() != View.VISIBLE) {
                scanning.setVisibility(View.VISIBLE);
                scanning.startAnimation(this.showAnim);
                signalAnim.start();
            }

            if (notFound.getVisibility() == View.VISIBLE) {
                notFound.setVisibility(View.GONE);
                notFound.startAnimation(this.hideAnim);
            }
        } else if (scanning.getVisibility() == View.VISIBLE) {
            scanning.setVisibility(View.INVISIBLE);
        	scanning.startAnimation(this.hideAnim);
            signalAnim.stop();
        }
    }

    /**
     * A null argument leaves that line untouched while an empty string clears it; the receivers
     * rely on this to change only the status.
     */
    final void setHeader(String title, String status) {
        if (title != null) {
            ssidView.setText(title);
        }

        if (status != null) {
            ipView.setText(status);
        }
    }

    /**
     * Returns null until an IP address is assigned, so a link that is associated but still waiting
     * for an address counts as not connected.
     */
    final String getConnectedSsid() {
        WifiInfo info = wifiManager.getConnectionInfo();
        String conSsid = null;
        if (info != null && info.getIpAddress() != 0) {
        	conSsid = info.getSSID();
        }
        return conSsid;
    }

    /**
     * Strips the surrounding quotes so the value matches the unquoted SSIDs of scan results:
     * "Home" becomes Home. A value that does not start with a quote, or is two characters or
     * shorter, is returned as is, and null stays null.
     */
    final String getCurrentSsid() {
        String conSsid = getConnectedSsid();
        String trimmed;
        if (conSsid != null && conSsid.charAt(0) == '"' && conSsid.length() > 2) {
            trimmed = conSsid.substring(1, conSsid.length() - 1);
        } else {
        	trimmed = conSsid;
        }
        return trimmed;
    }

    /**
     * When disconnected, the panel is hidden and the floor is rebuilt from scan results, but only
     * if the panel was showing. When connected, the first scan result with the same SSID supplies
     * frequency and capabilities; with no match, frequency stays 0 and capabilities null.
     */
    final void refreshCurrentAp() {
        String curSSID = getCurrentSsid();
        if (curSSID == null) {
            // disconnected!!
            if (apView.isVisible()) {
                apView.hide(hideAnim);
                scanResultsReceiver.updateScanResults();
            }
        } else {
            int curFreq = 0;
            String curCaps = null;
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            if (scanResultList != null) {
                for (ScanResult scanResult : scanResultList) {
                    if (scanResult.SSID.compareTo(curSSID) == 0) {
                        curFreq = scanResult.frequency;
                        curCaps = scanResult.capabilities;
                        break;
                    }
                }
            }
            // The connected network leaves the floor; the panel shows it instead.
            AccessPoint onFloor = apBySsid.remove(curSSID);
            if (onFloor != null) {
                hideCell(onFloor.cell);
            }
            WifiInfo info = wifiManager.getConnectionInfo();
            currentAp.ssid = info.getSSID();
            currentAp.bssid = info.getBSSID();
            currentAp.vendor = SSIDSelector.lookupVendor(currentAp.bssid);
            currentAp.capabilities = curCaps;
            currentAp.frequency = 0;
            currentAp.rssi = info.getRssi();
            currentAp.signalLevel = WifiManager.calculateSignalLevel(currentAp.rssi, 5);
            currentAp.channel = 0;
            currentAp.networkId = info.getNetworkId();
            currentAp.wifiInfo = info;
            currentAp.connected = true;
            currentAp.state = 1;
            // Runs last so that channel is derived from the matched frequency; the zeros set above
            // are overwritten here.
            currentAp.setFrequency(curFreq);
            if (!apView.isVisible()) {
                apView.show(showAnim);
            }
            apView.refresh();
        }
    }

    /**
     * Reuses the last cell in the list that has no network. Only when no cell is free is a new one
     * built, placed at slotOffset and appended. Either way the cell is shown before it is
     * returned.
     */
    final ApItemView findOrCreateCell() {
        ApItemView emptyCell = null;
        for (ApItemView cell : cells) {
            if (!cell.hasNetwork()) {
            	emptyCell = cell;
            }
        }

        if (emptyCell == null) {
            emptyCell = new ApItemView(context, inflater, handler, baseFloor);
            emptyCell.placeAt(baseFloor, slotOffset++);
            cells.add(emptyCell);
        }

        emptyCell.show(showAnim);
        return emptyCell;
    }

    /**
     * Only the cell forgets the point; the point itself keeps its cell reference.
     */
    final void hideCell(ApItemView cell) {
        cell.network = null;
        cell.hide(hideAnim);
    }

    /**
     * A null list from the system leaves the old map in place. Otherwise the map is rebuilt: a
     * config with SSID "Home" and id 3 is stored under Home, "Home" and networkId@3. Configs with
     * a null SSID are skipped, and a later config with the same key replaces an earlier one.
     */
    final void loadConfiguredNetworks() {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            configByKey.clear();
            for (WifiConfiguration config : configs) {
                String ssid = config.SSID;
                if (ssid != null) {
                    int length = ssid.length();
                    if (length > 1 && ssid.charAt(0) == '"' && ssid.charAt(length - 1) == '"') {
                        ssid = ssid.substring(1, length - 1);
                    }
                    configByKey.put(ssid, config);
                    configByKey.put(config.SSID, config);
                    configByKey.put("networkId@" + config.networkId, config);
                }
            }
        }
    }

    /**
     * Accepts any key form stored by loadConfiguredNetworks, so networkId@3 returns 3; -1 means no
     * saved configuration matches.
     */
    final int getNetworkId(String ssid) {
        WifiConfiguration config = configByKey.get(ssid);
        return config != null ? config.networkId : -1;
    }

}
