/*
 * Drives a Wi-Fi picker screen: it turns scan results and saved network configurations into
 * on-screen access point views, shows the connected network in a separate active view, and reports
 * connection progress in a title/subtitle pane. WifiStateReceiver is the entry point; when Wi-Fi
 * becomes enabled it reloads saved configurations, registers the six other broadcast receivers and
 * starts a scan, and it unregisters them when Wi-Fi turns off. Scan-result broadcasts flow through
 * refreshAP, which filters, merges duplicate SSIDs and binds each kept result to a pooled
 * WiFiAPView, then through updateActiveAP, which moves the connected SSID out of the pool.
 * mScanResults and the view pool mAPViews are shared by all these paths, and mWifiConfigurations
 * is the lookup every network id comes from.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;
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
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WiFiAPManager {
	public static String									TAG = "WiFiAPManager";
	Context													mContext = null;
	String                                                  mConnectingSSID = "";
	WifiManager												mWifiManager;
	Handler													mParentHandler;
	HashMap<String,WifiConfiguration>						mWifiConfigurations;
	HashMap<String,ScannedAP>								mScanResults;
	ArrayList<WiFiAPView>									mAPViews;
	RelativeLayout											mViewParent;
	TextView												mTitle;
	TextView												mSubTitle;
	LinearLayout											mWallView;
	LayoutInflater											mInflater;
	WifiStateReceiver										mWifiStateReceiver;
	WifiScanReceiver										mWifiScanReceiver;
	SupplicantConnectionReceiver							mSupplicantConnectionReceiver;
	SupplicantStateReceiver									mSupplicantStateReceiver;
	RSSIChangeReceiverr										mRSSIChangeReceiverr;
	NetworkStateReceiver									mNetworkStateReceiver;
	ConnectivityReceiver									mConnectivityReceiver;
	WifiConfiguration										mCurrentAP;
	/**
	 * Random starting placement index in 0..18 (Math.random() is below 1, so times 19 truncates to
	 * at most 18), incremented for each newly created view.
	 */
	int														mPlacementHint = (int)(Math.random() * 19);
	LayoutAnimationController								mShowLayoutAnimation, mHideLayoutAnimation;
	Animation												mShowAnimation, mHideAnimation;
	AnimationDrawable										mSignalAnimation;
	ScannedAP												mActiveAP;
	WiFiActiveAPView										mActiveAPView;
	/**
	 * Looks up the screen's views from the activity, builds every receiver and animation, and
	 * creates the single active-AP view bound to mActiveAP, which starts hidden and gone until
	 * updateActiveAP finds a connection; only the Wi-Fi state receiver is registered later,
	 * through register().
	 */
	WiFiAPManager(Activity parent, Handler handler, WifiManager wifiManager, LayoutInflater inflater, boolean showSecuredAP,  HashMap<String,Boolean> ignoreSSID) {
		mContext = parent;
		mInflater = inflater;
		mParentHandler = handler;
		mWifiManager = wifiManager;
		mWallView = (LinearLayout)parent.findViewById(R.id.Wall);
		mViewParent = (RelativeLayout)parent.findViewById(R.id.BaseFloor);
		mWifiConfigurations = new HashMap<String,WifiConfiguration>();
		mScanResults = new HashMap<String,ScannedAP>();
		mAPViews = new ArrayList<WiFiAPView>();
		mTitle = (TextView)parent.findViewById(R.id.ssid);
		mSubTitle = (TextView)parent.findViewById(R.id.ip);
		mWifiStateReceiver = new WifiStateReceiver();
		mWifiScanReceiver = new WifiScanReceiver();
		mSupplicantConnectionReceiver = new SupplicantConnectionReceiver();
		mSupplicantStateReceiver = new SupplicantStateReceiver();
		mRSSIChangeReceiverr = new RSSIChangeReceiverr();
		mNetworkStateReceiver = new NetworkStateReceiver();
		mConnectivityReceiver = new ConnectivityReceiver();
		mShowLayoutAnimation = AnimationUtils.loadLayoutAnimation(mContext,R.anim.show_layout_ani);
		mHideLayoutAnimation = AnimationUtils.loadLayoutAnimation(mContext,R.anim.hide_layout_ani);
		mShowAnimation  = AnimationUtils.loadAnimation(mContext, R.anim.show2_ani);
		mHideAnimation = AnimationUtils.loadAnimation(mContext, R.anim.hide_ani);
		mSignalAnimation = (AnimationDrawable) ((ImageView)parent.findViewById(R.id.signal)).getBackground();
		mActiveAP = new ScannedAP();
		mActiveAPView = new WiFiActiveAPView(mContext, mInflater, mParentHandler, (ViewGroup)parent.findViewById(R.id.Base));
		mActiveAPView.set(mActiveAP);
		mActiveAP.mView = mActiveAPView;
		mActiveAPView.hide(mHideAnimation);
		mActiveAPView.gone();
		mShowSecuredAP = showSecuredAP;
		mIgnoreAPs = ignoreSSID;
	}

	/**
	 * Registers only the Wi-Fi state receiver; the other receivers follow through activate once
	 * Wi-Fi reports ENABLED.
	 */
	void register() {
		mWifiStateReceiver.register();
	}

	void unregister() {
		mWifiStateReceiver.unregister();
	}

	/**
	 * Each configuration sits in the map under three keys, so values() yields the same object up
	 * to three times; the first visit sets it ENABLED, so later visits skip the updateNetwork
	 * call.
	 */
	void enableNetworks() {
		Collection<WifiConfiguration> knownAPs = mWifiConfigurations.values();
		for (WifiConfiguration wc : knownAPs) {
			if (wc.status != WifiConfiguration.Status.ENABLED) {
				wc.status = WifiConfiguration.Status.ENABLED;
				mWifiManager.updateNetwork(wc);
			}
		}
		// Reloads the map from the framework so it holds the framework's current configurations
		// rather than the locally edited objects.
		updateWifiConfigurations();
	}

	boolean		mShowSecuredAP;
	/**
	 * Changes the secured-network filter and reapplies it to the latest scan results without
	 * starting a new scan.
	 */
	void startScan(boolean showSecuredAP) {
		mShowSecuredAP = showSecuredAP;
		mWifiScanReceiver.update();
	}

	HashMap<String,Boolean> mIgnoreAPs;
	/**
	 * Adds the SSID to the ignore set that filtering consults, then rebuilds the views from the
	 * last scan results.
	 */
	void startScan(String ssid) {
		mIgnoreAPs.put(ssid, true);
		mWifiScanReceiver.update();
	}
	void startScan(HashMap<String,Boolean> ignoreAPs) {
		mIgnoreAPs = ignoreAPs;
		mWifiScanReceiver.update();
	}

	/**
	 * Returns false without scanning when Wi-Fi is off; on a scan request that was accepted it
	 * releases every AP view and empties mScanResults, so the next refreshAP sees an empty map and
	 * treats the results as a new session.
	 */
	boolean startScan() {
		boolean result = false;
		if (mWifiManager.isWifiEnabled() == false)
			return result;
		result  = mWifiManager.startScan();
		if (result == true) {
			setScanningVisibility(true);
		}
		if (result) {
			Collection<ScannedAP> allAPs = mScanResults.values();
			for (ScannedAP ap : allAPs)
				releaseView(ap.mView);
			mScanResults.clear();
			// Empty title clears the network name while the subtitle shows the scanning status.
			updatePane("", mContext.getString(R.string.status_SCANNING));
		}
		return result;
	}

	/**
	 * Each branch checks the current visibility first so a repeated call does not restart the show
	 * or hide animation or the signal animation.
	 */
	void setScanningVisibility(boolean show) {
		View view = mWallView.findViewById(R.id.scanning);
		if (show) {
			if (view.getVisibility() != View.VISIBLE) {
				view.setVisibility(View.VISIBLE);
				view.startAnimation(mShowAnimation);
				mSignalAnimation.start();
			}
		} else {
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.INVISIBLE);
				view.startAnimation(mHideAnimation);
				mSignalAnimation.stop();
			}
		}
	}

	/**
	 * A null argument leaves that text unchanged, while an empty string clears it; callers use
	 * this to update one line of the pane alone.
	 */
	void updatePane(String title, String subTitle) {
		if (title != null)
			mTitle.setText(title);
		if (subTitle != null)
			mSubTitle.setText(subTitle);
	}

	/**
	 * Returns null unless a connection info exists with a nonzero IP address, so a network that is
	 * associated but has not yet got an address is not treated as active.
	 */
	String getActiveSSID() {
		WifiInfo wi = mWifiManager.getConnectionInfo();
		String	activeSSID = null;
		if (wi != null && wi.getIpAddress() != 0)
			activeSSID = wi.getSSID();
		return activeSSID;
	}

	/**
	 * With no active SSID the active view is hidden and the scan list rebuilt, so the network that
	 * was active is no longer diverted by filtering and can appear as a normal entry again.
	 */
	void updateActiveAP() {
		String SSID = getActiveSSID();
		WiFiAPView view;
		ScanResult sr;
		int frequency;
		String cap;
		if (SSID == null) {
			if (mActiveAPView.isVisible()) {
				mActiveAPView.hide(mHideAnimation);
				mWifiScanReceiver.update();
			}
			return;
		}
		// Any pooled view and scan entry for the connected SSID are dropped so the network shows
		// only in the active view.
		view = findView(SSID);
		List<ScanResult> aps = mWifiManager.getScanResults();
		cap = null;
		frequency = 0;
		if (view != null)
			releaseView(view);
		mScanResults.remove(SSID);
		
		// Takes frequency and capabilities from the first scan result with a matching SSID; if
		// none matches they stay 0 and null.
		if (aps != null) {
			for (Iterator<ScanResult> iterator = aps.iterator(); iterator.hasNext();) {
				sr = iterator.next();
				if (sr.SSID.compareTo(SSID) == 0) {
					frequency = sr.frequency;
					cap = sr.capabilities;
					break;
				}
			}
		}
		mActiveAP.set(mWifiManager.getConnectionInfo(), cap);
		mActiveAP.setFrequency(frequency);
		if (mActiveAPView.isVisible() == false)
			mActiveAPView.show(mShowAnimation);
		mActiveAPView.invalidate();
	}

	/**
	 * Returns true when the result should not get its own view: hidden or empty SSIDs and ad-hoc
	 * ([IBSS]) networks are skipped, the connected SSID only refreshes mActiveAP, and others are
	 * skipped when they are secured while secured APs are hidden or when their SSID is in the
	 * ignore set.
	 */
	boolean filtering(ScanResult sr, String activeSSID) {
		boolean skip = true;
		if (sr.SSID == null || sr.SSID.length() == 0 || sr.capabilities.contains("[IBSS]")) {
		} else if (activeSSID != null && activeSSID.compareTo(sr.SSID) == 0) {
			if (mActiveAP.mWifiInfo == null) {
				mActiveAP.mWifiInfo = mWifiManager.getConnectionInfo();
			}
			mActiveAP.setFrequency(sr.frequency);
			mActiveAP.mCapabilities = new String(sr.capabilities);
			mActiveAPView.invalidate();
		} else {
			if ((mShowSecuredAP==false && ScannedAP.isSecured(sr.capabilities) == true) || mIgnoreAPs.containsKey(sr.SSID) == true) {
			} else
				skip = false;
		}
		return skip;
	}
	/**
	 * Rebuilds mScanResults from a scan, reusing views: prevs holds the previous entries, each
	 * kept result takes its previous entry and view if there was one, and whatever remains in
	 * prevs afterwards is released.
	 */
	void refreshAP(List<ScanResult> aps) {
		ScannedAP									newAP;
		ScannedAP									prevAP;
		HashMap<String,ScannedAP>					prevs = (HashMap<String,ScannedAP>)mScanResults.clone();
		WiFiAPView									view;
		String										SSID = getActiveSSID();
		// An empty map here means the views were just cleared by startScan or a Wi-Fi state
		// change, which triggers the entrance layout animation below.
		boolean										newSession = mScanResults.isEmpty();
		mScanResults.clear();
		if (aps != null) {
			for (Iterator<ScanResult> iterator = aps.iterator(); iterator.hasNext();) {
				ScanResult sr = iterator.next(); 
				if (filtering(sr, SSID) == true)
					continue;
				ScannedAP ap = (ScannedAP)mScanResults.get(sr.SSID);
				prevAP = prevs.remove(sr.SSID);
				// First sighting of an SSID in this scan with no previous entry: a pooled view is
				// bound to a new ScannedAP carrying the saved network id, or -1 if none is saved.
				if (ap == null && prevAP == null) {
					view = getView(); 
					newAP = new ScannedAP(sr, getNetworkId(sr.SSID));
					newAP.set(view);
					view.set(newAP);
					view.invalidate();
					mScanResults.put(newAP.mSSID, newAP);
				} else if (ap != null && prevAP == null) {
					if (ap.isSecured() == true && ScannedAP.isSecured(sr.capabilities)==false) {
						int backup = ap.mCount;
						ap.set(sr, getNetworkId(sr.SSID));
						ap.mCount += backup;
					} else if (WifiManager.compareSignalLevel(ap.mLevel, sr.level) < 0) {
						int backup = ap.mCount;
						ap.set(sr, getNetworkId(sr.SSID));
						ap.mCount += backup;
					} else
						ap.mCount += 1;
					ap.mView.invalidate();
				} else if (ap == null && prevAP != null) {
					prevAP.set(sr, getNetworkId(sr.SSID));
					prevAP.mView.invalidate();
					prevs.remove(prevAP.mSSID);
					mScanResults.put(prevAP.mSSID, prevAP);
				}
			}
		}
		Collection<ScannedAP> allAPs = prevs.values();
		for (ScannedAP ap : allAPs)
			releaseView(ap.mView);
		prevs.clear();
		// On a new session, every view not bound to a current result is set gone before the show
		// layout animation plays on the parent.
		if (newSession) {
			Iterator<WiFiAPView> it = mAPViews.iterator();
			while (it.hasNext()) {
				view = it.next();
				if (view.isBound() == true)
					continue;
				view.gone();
			}
			mViewParent.setLayoutAnimation(mShowLayoutAnimation);
			mViewParent.startLayoutAnimation();
		}
		// The no-AP message appears only when nothing passed the filter and there is no active
		// connection; otherwise null leaves the subtitle as it is.
		updatePane(null, mScanResults.size() == 0 && SSID == null ? mContext.getString(R.string.no_ap_label) : null);
	}

	/**
	 * Scans the pool and keeps the last unbound view found; only when none is free does it create
	 * a view, place it with the next placement hint and add it to the pool.
	 */
	WiFiAPView getView() {
		WiFiAPView view = null;
		for (WiFiAPView wav : mAPViews) {
			if (wav.isBound() == false)
				view = wav;

		}
		if (view == null) {
			view = new WiFiAPView(mContext, mInflater, mParentHandler, mViewParent);
			view.place(mViewParent, mPlacementHint++);
			mAPViews.add(view);
		}
		view.show(mShowAnimation);
		return view;
	}

	/**
	 * Clearing mAP frees the view for reuse by getView, and findView skips it.
	 */
	void releaseView(WiFiAPView view) {
		view.mAP = null;
		view.hide(mHideAnimation);
	}
	/**
	 * Only bound views are compared, so the first bound view whose AP has this exact SSID is
	 * returned, or null.
	 */
	WiFiAPView findView(String SSID) {
		WiFiAPView view = null;
		Iterator<WiFiAPView> it = mAPViews.iterator();
		while (it.hasNext()) {
			view = it.next();
			if (view.isBound() == false)
				continue;
			if (view.mAP.mSSID.compareTo(SSID) == 0) {
				return view;
			}
		}
		return null;
	}
	/**
	 * reassociate is attempted only if enableNetwork succeeds; passing true to enableNetwork asks
	 * the framework to disable the other networks.
	 */
	boolean connect(int networkId) {
		return mWifiManager.enableNetwork(networkId, true) && mWifiManager.reassociate();
	}
	/**
	 * Marks the saved configuration of the active SSID DISABLED before disconnecting;
	 * enableNetworks is what sets such configurations back to ENABLED.
	 */
	void disconnect() {
		String SSID = getActiveSSID();
		if (SSID != null) {
			WifiConfiguration wc = mWifiConfigurations.get(SSID);
			if (wc != null) {
				wc.status = WifiConfiguration.Status.DISABLED;
				mWifiManager.updateNetwork(wc);
				updateWifiConfigurations();
			}
		}
		mWifiManager.disconnect();
	}
	/**
	 * Saves the configuration and reloads the map only when removal succeeds; on failure the map
	 * is left unchanged.
	 */
	void removeNetwork(int networkId) {
		if (mWifiManager.removeNetwork(networkId)) { 
			mWifiManager.saveConfiguration();
			updateWifiConfigurations();
		}
	}


	boolean manageNetwork(int networkId) {	// return true if the connection request was accepted
		boolean result = false;
		// A networkId of -1 means no saved configuration, so nothing is attempted and false is
		// returned.
		if (networkId != -1) {
			WifiConfiguration wc = getWifiConfiguration(networkId);
			String SSID = wc.SSID;
			int length = SSID.length();
			// Strips one pair of surrounding quotes, so a stored "\"Cafe\"" shows as Cafe; a lone
			// quote character (length 1) is left alone.
			if (length > 1 && SSID.charAt(0) == '"' && SSID.charAt(length-1) == '"') {
				SSID = SSID.substring(1, length-1);
			}
			result = connect(networkId);
			if (result == true) {
				updatePane(SSID, null);
				// Reposts message 17 with a 20000 ms delay; NetworkStateReceiver removes it and
				// shows a failure toast if the connection drops while it is still pending.
				mParentHandler.removeMessages(17);
				mParentHandler.sendMessageDelayed(mParentHandler.obtainMessage(17), 20000);
				mConnectingSSID = SSID;
			}
		}
		return result;
	}
	/**
	 * A null list from the framework leaves the previous map in place instead of clearing it.
	 */
	void updateWifiConfigurations() {
		List<WifiConfiguration> wcs = mWifiManager.getConfiguredNetworks();
		if (wcs == null)
			return;
		mWifiConfigurations.clear();
		for (Iterator<WifiConfiguration> iterator = wcs.iterator(); iterator.hasNext();) {
			WifiConfiguration wc = iterator.next();
			String SSID = wc.SSID;
			if (SSID != null) {
				int length = SSID.length();
				if (length > 1 && SSID.charAt(0) == '"' && SSID.charAt(length-1) == '"') {
					SSID = SSID.substring(1, length-1);
				}
				// index by unquoted SSID, raw SSID and network id
				mWifiConfigurations.put(SSID, wc);
				mWifiConfigurations.put(wc.SSID, wc);
				// Example: a configuration with id 3 and SSID "\"Home\"" is stored under Home,
				// "\"Home\"" and networkId@3, which is the key getWifiConfiguration builds.
				mWifiConfigurations.put("networkId@"+wc.networkId, wc);

			}
		}
	}

	/**
	 * On success the id returned is the one looked up by SSID in the reloaded map rather than the
	 * one addNetwork gave; -1 is returned when addNetwork fails.
	 */
	int setWifiConfigurations(String SSID, String cap) {
		WifiConfiguration wc = ScannedAP.newWifiConfiguration(SSID, cap);
		int newNetwork = mWifiManager.addNetwork(wc);
		if (newNetwork != -1) {
			mWifiManager.saveConfiguration();
			updateWifiConfigurations();
			newNetwork = getNetworkId(SSID);
		} 
		return newNetwork;
	}

	/**
	 * Same add, save and reload sequence as the two-argument form, with the key text passed to
	 * ScannedAP.newWifiConfiguration.
	 */
	int setWifiConfigurations(String SSID, String cap, String keyTxtObj) {
		WifiConfiguration wc = ScannedAP.newWifiConfiguration(SSID, cap, keyTxtObj);
		int newNetwork = mWifiManager.addNetwork(wc);
		if (newNetwork != -1) {
			mWifiManager.saveConfiguration();
			updateWifiConfigurations();
			newNetwork = getNetworkId(SSID);
		} 
		return newNetwork;
	}


	/**
	 * Same add, save and reload sequence, with the extra mode, authentication and certificate
	 * strings passed to ScannedAP.newWifiConfiguration.
	 */
	int setWifiConfigurations(String SSID, String cap, String mode, String auth, String anony, String ca, String cert, String pk, String keyTxtObj) {
		WifiConfiguration wc = ScannedAP.newWifiConfiguration(SSID, cap, mode, auth, anony, ca, cert, pk, keyTxtObj);
		int newNetwork = mWifiManager.addNetwork(wc);
		if (newNetwork != -1) {
			mWifiManager.saveConfiguration();
			updateWifiConfigurations();
			newNetwork = getNetworkId(SSID);
		} 
		return newNetwork;
	}

	/**
	 * Accepts either the quoted or the unquoted SSID, since both are keys in the map; returns -1
	 * when no configuration is saved.
	 */
	int getNetworkId(String SSID) { 
		WifiConfiguration wc = mWifiConfigurations.get(SSID);
		int result = wc == null ? -1 : wc.networkId;
		return result;
	}

	WifiConfiguration getWifiConfiguration(int networkId) {
		WifiConfiguration wc = mWifiConfigurations.get("networkId@"+networkId);
		return wc;
	}
	class WifiStateReceiver extends BroadcastReceiver {
		/**
		 * Indexed directly by the WIFI_STATE_* constants, which run from DISABLING at 0 to UNKNOWN
		 * at 4, so the order of these entries must match them.
		 */
		int[] mState = new int[] {
			R.string.state_wifi_DISABLING,
			R.string.state_wifi_DISABLED,
			R.string.state_wifi_ENABLING,
			R.string.state_wifi_ENABLED,
			R.string.state_wifi_UNKNOWN
		};

		@Override
		public void onReceive(Context context, Intent intent) {
			int newState =  intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
			updatePane("", mContext.getString(mState[newState]));
			// Any state other than ENABLED releases every AP view and stops the scanning
			// indicator; only DISABLED also unregisters the other receivers.
			if (newState != WifiManager.WIFI_STATE_ENABLED) {
				Collection<ScannedAP> aps = mScanResults.values();
				for (ScannedAP ap : aps)
					releaseView(ap.mView);
				mScanResults.clear();
				setScanningVisibility(false);
				if (newState == WifiManager.WIFI_STATE_DISABLED)
					deactivate();
			} else {
				// Configurations are reloaded before the scan so that refreshAP can attach saved
				// network ids to the results.
				updateWifiConfigurations();
				activate();
				startScan();
			}
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
		}
		/**
		 * unregisterReceiver throws IllegalArgumentException for a receiver that is not
		 * registered, which is swallowed so a repeated unregister does nothing.
		 */
		void unregister() {
			try {
				mContext.unregisterReceiver(this);
				deactivate();
			} catch (IllegalArgumentException e) {
			}
		}

		void activate() {
			mWifiScanReceiver.register();
			mSupplicantConnectionReceiver.register();
			mSupplicantStateReceiver.register();
			mRSSIChangeReceiverr.register();
			mNetworkStateReceiver.register();
			mConnectivityReceiver.register();
		}
		void deactivate() {
			mWifiScanReceiver.unregister();
			mSupplicantConnectionReceiver.unregister();
			mSupplicantStateReceiver.unregister();
			mRSSIChangeReceiverr.unregister();
			mNetworkStateReceiver.unregister();
			mConnectivityReceiver.unregister();
		}
	}

	class WifiScanReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			update();
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		}
		void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}

		/**
		 * Called both for scan broadcasts and directly from startScan overloads and
		 * updateActiveAP; it hides the scanning indicator, rebuilds the list, then refreshes the
		 * active view.
		 */
		void update() {
			updatePane(null, "");
			setScanningVisibility(false);
			refreshAP(mWifiManager.getScanResults());
			updateActiveAP();
		}
	}

	class SupplicantConnectionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false);
			updateActiveAP();
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION));
		}
		void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}

	}

	class SupplicantStateReceiver extends BroadcastReceiver {
		HashMap<SupplicantState, String> mMap = new HashMap<SupplicantState, String>();

		@Override
		public void onReceive(Context context, Intent intent) {
			SupplicantState supplicantState = (SupplicantState)intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
			WifiInfo wi = mWifiManager.getConnectionInfo();
			String SSID = null;
			if (supplicantState == SupplicantState.SCANNING) {
				updatePane("", mMap.get(supplicantState));
			} else {
				SSID = wi == null ? null : wi.getSSID();
				updatePane(SSID, mMap.get(supplicantState));
			}
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION));
		}

		void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}

		/**
		 * COMPLETED and both handshake states share the authenticating text, DORMANT shares the
		 * disconnected text, and INVALID and UNINITIALIZED show the enum name.
		 */
		SupplicantStateReceiver() {
			mMap.put(SupplicantState.ASSOCIATED , mContext.getString(R.string.status_ASSOCIATED));
			mMap.put(SupplicantState.ASSOCIATING , mContext.getString(R.string.status_ASSOCIATING));
			mMap.put(SupplicantState.COMPLETED , mContext.getString(R.string.status_AUTHENTICATING));
			mMap.put(SupplicantState.DISCONNECTED , mContext.getString(R.string.status_DISCONNECTED));
			mMap.put(SupplicantState.DORMANT , mContext.getString(R.string.status_DISCONNECTED));
			mMap.put(SupplicantState.FOUR_WAY_HANDSHAKE , mContext.getString(R.string.status_AUTHENTICATING));
			mMap.put(SupplicantState.GROUP_HANDSHAKE , mContext.getString(R.string.status_AUTHENTICATING));
			mMap.put(SupplicantState.INACTIVE , mContext.getString(R.string.status_INACTIVE));
			mMap.put(SupplicantState.INVALID , SupplicantState.INVALID.name());
			mMap.put(SupplicantState.SCANNING , mContext.getString(R.string.status_SCANNING));
			mMap.put(SupplicantState.UNINITIALIZED , SupplicantState.UNINITIALIZED.name());
		}
	}

	class RSSIChangeReceiverr extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing RSSI extra is read as 0.
			int rssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI,0);
			if (mActiveAP != null)
				mActiveAP.updateRSSI(rssi);
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
		}
		void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}
	}
	class NetworkStateReceiver extends BroadcastReceiver {
		HashMap<NetworkInfo.DetailedState, String> mMap = new HashMap<NetworkInfo.DetailedState, String>();
		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo netInfo = (NetworkInfo)intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			NetworkInfo.DetailedState state = netInfo.getDetailedState();
			// A pending message 17 means a connection started by manageNetwork is still awaited,
			// so a disconnected, suspended or failed state cancels it and reports the failure with
			// mConnectingSSID.
			if ((state == NetworkInfo.DetailedState.DISCONNECTED || state == NetworkInfo.DetailedState.SUSPENDED || state == NetworkInfo.DetailedState.FAILED)
					&& mParentHandler.hasMessages(17) == true) {
				mParentHandler.removeMessages(17);
				ToastHelper.showToast(mContext,
						mContext.getString(R.string.fail_connection_label,
								mConnectingSSID, mConnectingSSID));
			}
			// Subtitle comes from mMap; states not in mMap give null and leave it unchanged, and
			// only SCANNING also clears the title.
			if (state == NetworkInfo.DetailedState.SCANNING) {
				updatePane("", mMap.get(netInfo.getDetailedState()));
			} else {
				updatePane(null, mMap.get(netInfo.getDetailedState()));
			}
			updateActiveAP();
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
		}
		void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}

		NetworkStateReceiver() {
			mMap.put(NetworkInfo.DetailedState.AUTHENTICATING, mContext.getString(R.string.status_AUTHENTICATING));
			mMap.put(NetworkInfo.DetailedState.CONNECTED, mContext.getString(R.string.status_CONNECTED));
			mMap.put(NetworkInfo.DetailedState.CONNECTING, mContext.getString(R.string.status_CONNECTING));
			mMap.put(NetworkInfo.DetailedState.DISCONNECTED, mContext.getString(R.string.status_DISCONNECTED));
			mMap.put(NetworkInfo.DetailedState.DISCONNECTING, mContext.getString(R.string.status_DISCONNECTING));
			mMap.put(NetworkInfo.DetailedState.FAILED, mContext.getString(R.string.status_FAILED));
			mMap.put(NetworkInfo.DetailedState.IDLE, mContext.getString(R.string.status_IDLE));
			mMap.put(NetworkInfo.DetailedState.OBTAINING_IPADDR, mContext.getString(R.string.status_OBTAINING));
			mMap.put(NetworkInfo.DetailedState.SCANNING, mContext.getString(R.string.status_SCANNING));
			mMap.put(NetworkInfo.DetailedState.SUSPENDED, mContext.getString(R.string.status_SUSPENDED));
		}
	}
	class ConnectivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG,intent.getAction());
		}
		void register() {
			mContext.registerReceiver(this,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
		void unregister() {
			try {
				mContext.unregisterReceiver(this);
			} catch (IllegalArgumentException e) {
			}
		}
	}


	/**
	 * Orders by mScaledLevel descending: levels 5 and 3 give 3 - 5 = -2, so the level-5 entry
	 * sorts first.
	 */
	Comparator<ScannedAP>	mComperatorByLevel = new Comparator<ScannedAP>() {
		public int compare(ScannedAP object1, ScannedAP object2) {
			return object2.mScaledLevel - object1.mScaledLevel;
		}
	};
	/**
	 * Orders by SSID ascending, using String.compareTo.
	 */
	Comparator<ScannedAP>	mComperatorBySSID = new Comparator<ScannedAP>() {
		public int compare(ScannedAP object1, ScannedAP object2) {
			return object1.mSSID.compareTo(object2.mSSID);
		}
	};
}
