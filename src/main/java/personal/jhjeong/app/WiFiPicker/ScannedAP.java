package personal.jhjeong.app.WiFiPicker;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

// Object which represents the information of scanned WiFi Access Points
//  - Created from ScanResult: mWifiInfo is NULL
//  - Created from WifiInfo: mFrequency and mChannel are zero
class ScannedAP {
	String mSSID;
	String mBSSID;
	int mFrequency;
	int mChannel;
	int mLevel;
	int mScaledLevel;
	String mCapabilities;
	int mNetworkId;
	boolean mIsESS;
	boolean mIsWPS;
	boolean mIsActive;
	int mCount;
	String mVendor;
	WiFiAPView mView;
	WifiInfo mWifiInfo;
	int mType;
	
	// Authentication Types
	static final int OPEN; // Open
	static final int WEP; // WEP
	static final int WPA; // WPA or WPA2-Personal
	static final int WPA2; // WPA and WPA2-Personal
	static final int EAP; // WPA and WPA2-Enterprise 
	
	static {
		// These are assigned here rather than at declaration, so they are not compile-time
		// constants and cannot be used as switch case labels.
		OPEN = 0; // Open
		WEP = 1; // WEP
		WPA = 2; // WPA or WPA2-Personal
		WPA2 = 3; // WPA and WPA2-Personal
		EAP = 4; // WPA and WPA2-Enterprise 
	}
	
	ScannedAP() {
		// Only the SSID is set; every other field keeps its null, zero or false default.
		mSSID = "";
	}
	
	ScannedAP(ScanResult sr, int networkID) {
		set(sr, networkID);
	}

	ScannedAP(WifiInfo wi, String securities) {
		set(wi, securities);
	}
	
	void set(ScanResult sr, int networkID) {
		mSSID = sr.SSID;
		mBSSID = sr.BSSID;
		mVendor = SSIDSelector.lookupVendor(mBSSID);
		mCapabilities = sr.capabilities;
		mFrequency = sr.frequency;
		mLevel = sr.level;
		// With 5 levels the result ranges from 0 to 4.
		mScaledLevel = WifiManager.calculateSignalLevel(mLevel, 5);
		mChannel = frequencyToChannel();
		mNetworkId = networkID;
		// A null mWifiInfo and a false mIsActive mark an entry built from a scan rather than from
		// the connected network.
		mWifiInfo = null;
		mIsActive = false;
		mCount = 1;
	}
	
	// If WifiInfo makes the object, capabilities is set to be securities.
	// And, the frequency is zero. Because the information can't be achieved.
	void set(WifiInfo wi, String securities) {
		mSSID = wi.getSSID();
		mBSSID = wi.getBSSID();
		mVendor = SSIDSelector.lookupVendor(mBSSID);
		mCapabilities = securities;
		mFrequency = 0;
		mLevel = wi.getRssi();
		mScaledLevel = WifiManager.calculateSignalLevel(mLevel, 5);
		// The channel is set directly because frequencyToChannel() on frequency 0 would give
		// (0-2412)/5+1 = -481.
		mChannel = 0;
		mNetworkId = wi.getNetworkId();
		mWifiInfo = wi;
		mIsActive = true;
		mCount = 1;
	}
	
	void set(WifiConfiguration wc) {
		
	}
	
	void set(WiFiAPView view) {
		mView = view;
	}
	
	void updateRSSI(int rssi) {
		mLevel = rssi;
		mScaledLevel = WifiManager.calculateSignalLevel(mLevel, 5);
	}
	
	// Create a WiFi configuration which includes with a SSID and security
	// 	for open system authentication
	static WifiConfiguration newWifiConfiguration(String SSID, String security) {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration expects plain-text SSIDs wrapped in double quotes.
		config.SSID = "\"" + SSID + "\"";
		config.status = WifiConfiguration.Status.ENABLED;
		config.priority = 40;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		return config;
	}
	
	// Create a WiFi configuration which includes with a SSID, security, and password
	//  for shared key authentication
	static WifiConfiguration newWifiConfiguration(String SSID, String security, String password) {
		WifiConfiguration config = new WifiConfiguration();
		int length = password.length();
		config.SSID = "\"" + SSID + "\"";
		config.status = WifiConfiguration.Status.ENABLED;
		config.priority = 40;
		if(security.contains("WEP")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			// A 10-, 26- or 58-digit hex key is passed unquoted as a raw key. Anything else,
			// including an empty password, is quoted as an ASCII key.
			if( (length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*"))
				config.wepKeys[0] = password;
			else 
				config.wepKeys[0] = '"' + password + '"';
		} else if(security.contains("WPA")) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			// Exactly 64 hex digits is taken as a raw PSK; anything else is quoted as a
			// passphrase.
			if(password.matches("[0-9A-Fa-f]{64}"))
				config.preSharedKey = password;
			else
				config.preSharedKey = '"' + password + '"';
		} 
		// If security has neither "WEP" nor "WPA", no key management is set.
		return config;
	}
	
	// Create a WiFi configuration which includes with a SSID, Security, Phase2 authentication, 
	//	Certificates, Identity, and Anonymous Identity for enterprise wireless
	//  The enterprise fields of WifiConfiguration are hidden, so they are set through reflection.
	static WifiConfiguration newWifiConfiguration(String SSID, String security, String eap, String phase2, 
						String CACert, String USRCert, String user, String auser, String password) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + SSID + "\"";
		config.status = WifiConfiguration.Status.ENABLED;
		config.priority = 40;
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
		config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
		try {
			Class<?>[] wcClasses = WifiConfiguration.class.getClasses();
			for(Class<?> wcClass : wcClasses) {
				// The fields are only set when the EnterpriseField nested class exists. Otherwise
				// the loop ends and config returns with only the two key-management bits.
				if(wcClass.getName().equals("android.net.wifi.WifiConfiguration$EnterpriseField")) {
					Field[] wcFields = WifiConfiguration.class.getFields();
					Field eapField = null, phase2Field = null, caField = null, usrCertField = null, 
							usrKeyField = null, identityField = null, auserField = null, pwdField = null; 
					Method setValue = null;
					
					// There is the value setter method in EnterpriseField class
					for(Method m : wcClass.getMethods()) {
						if(m.getName().trim().equals("setValue")) {
							setValue = m;
							break;
						}
					}

					// Look up the variables corresponding to the authentication parameters
					for(Field f : wcFields) {
						if(f.getName().equals("eap"))
							eapField = f;
						else if(f.getName().equals("phase2"))
							phase2Field = f;
						else if(f.getName().equals("ca_cert"))
							caField = f;
						else if(f.getName().equals("client_cert"))
							usrCertField = f;
						else if(f.getName().equals("private_key"))
							usrKeyField = f;
						else if(f.getName().equals("identity"))
							identityField = f;
						else if(f.getName().equals("anonymous_identity"))
							auserField = f;
						else if(f.getName().equals("password"))
							pwdField = f;
					}
					
					// Set the authentication parameters into WifiConfiguration
					setValue.invoke(eapField.get(config), eap);

					setValue.invoke(phase2Field.get(config), (phase2.length() == 0)? "" : "auth=" + phase2);
					setValue.invoke(caField.get(config), (CACert.length() == 0)? "" : "keystore://CACERT_" + CACert);
					setValue.invoke(usrCertField.get(config), (USRCert.length() == 0)? "" : "keystore://USRCERT_" + USRCert);
					// The private key reuses the USRCert name, with the USRPKEY_ prefix.
					setValue.invoke(usrKeyField.get(config), (USRCert.length() == 0)? "" : "keystore://USRPKEY_" + USRCert);
					setValue.invoke(identityField.get(config), (user == null || user.length() == 0)? "" : user);
					setValue.invoke(auserField.get(config), (auser == null || auser.length() == 0)? "" : auser);
					// With an empty or null password, the stored password is left unchanged.
					if(password != null && password.length() != 0) {
						setValue.invoke(pwdField.get(config), password);
					}
					break;
				}
			}
		} catch (Exception e) {
			// A missing field or method, which gives a NullPointerException, or any reflection
			// failure, returns null, so callers must handle a null config.
			return null;
		}
		return config;
	}
	
	void setFrequency(int frequency) {
		mFrequency = frequency;
		mChannel = frequencyToChannel();
	}
	
	// Convert from frequency to channel
	//  - Frequency range of WLAN: 2.412GHz ~ 2.472GHz
	//	  Channel: 1(2412MHz), 2(2417MHz), 3(2422MHz), 4(2427MHz)
	//				5(2432MHz), 6(2437MHz), 7(2442MHz), 8(2447MHz)
	//				9(2452MHz), 10(2457MHz), 11(2462MHz), 12(2467MHz), 13(2472MHz)
	//	  Japan: Channel 14(2484MHz)
	int frequencyToChannel() {
		// For example, 2437 gives (2437-2412)/5+1 = 6, and anything above 2472 maps to 14.
		return (mFrequency > 2472)? 14 : (mFrequency - 2412) / 5 + 1;
	}
	
	// Getter
	int getSignalStrength() {
		return mScaledLevel;
	}
	
	// Return the reference of the string for a security
	static int getCapabilityLabel(String capability) {
		// EAP is tested before WEP/WPA because enterprise capabilities also contain "WPA". The
		// combined WPA/WPA2 case is tested before either alone.
		return (!isSecured(capability))? R.string.no_secure_label : 
				(isEnterprised(capability))? R.string.secure_eap_label : 
				(capability.contains("WEP"))? R.string.secure_wep_label : 
				(capability.contains("WPA-PSK") && capability.contains("WPA2-PSK"))? R.string.secure_wpa_wpa2_label : 
				(capability.contains("WPA-PSK"))? R.string.secure_wpa_label : 
				(capability.contains("WPA2-PSK"))? R.string.secure_wpa2_label : 
				R.string.secure_unknown_label;
	}
	
	int getCapabilityLabel() {
		return (!isSecured())? R.string.no_secure_label : 
				(isEnterprised())? R.string.secure_eap_label : 
				(mCapabilities.contains("WEP"))? R.string.secure_wep_label : 
				(mCapabilities.contains("WPA-PSK") && mCapabilities.contains("WPA2-PSK"))? R.string.secure_wpa_wpa2_label : 
				(mCapabilities.contains("WPA-PSK"))? R.string.secure_wpa_label : 
				(mCapabilities.contains("WPA2-PSK"))? R.string.secure_wpa2_label : 
				R.string.secure_unknown_label;
	}
	
	boolean isEnterprised() {
		return mCapabilities.contains("EAP");
	}

	static boolean isEnterprised(String capabilities) {
		return capabilities.contains("EAP");
	}
	
	static boolean isSecured(String capabilities) {
		// Null or empty capabilities count as open. The null check runs before isEnterprised,
		// which does not test for null.
		return (capabilities != null && capabilities.length()!=0 && 
				((capabilities.contains("WEP") || capabilities.contains("WPA")) 
				|| isEnterprised(capabilities)));
	}
	
	boolean isSecured() {
		return (mCapabilities != null && mCapabilities.length()!=0 && 
				((mCapabilities.contains("WEP") || mCapabilities.contains("WPA"))
						|| isEnterprised()));
	}
	
	public String toString(){
		return String.format("SSID: %s, BSSID: %s, %d(%d ch), %ddBm, ID: %d, Cap: %s",
				mSSID, mBSSID, mFrequency, mChannel, mLevel, mNetworkId, mCapabilities);
	}
}
