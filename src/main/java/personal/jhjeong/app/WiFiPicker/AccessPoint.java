/*
 * Holds one Wi-Fi access point as the picker shows it: scan data, derived channel and signal bars,
 * and link state. It is filled either from a ScanResult through update, or field by field by the
 * controller for the connected network. The security label and the EAP test read the raw
 * capabilities string, so the order of the substring checks decides the label. A static helper
 * builds an enterprise WifiConfiguration and reaches its EAP fields by reflection.
 */
package personal.jhjeong.app.WiFiPicker;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

final class AccessPoint {
    /**
     * View that currently displays this point; the controller links the connected point to its
     * panel through this field.
     */
    ApItemView cell;
    String ssid = "";
    String bssid;
    String vendor;
    String capabilities;
    int frequency;
    int channel;
    int rssi;
    /**
     * Bars from 0 to 4, from WifiManager.calculateSignalLevel with five levels.
     */
    int signalLevel;
    int networkId;
    WifiInfo wifiInfo;
    boolean connected;
    int state;

    AccessPoint() {
    }

    AccessPoint(ScanResult scanResult, int netId) {
        update(scanResult, netId);
    }


    /**
     * Returns null if anything in the reflective block throws, for example a null phase2Method,
     * caCert or userCert, or an expected field that WifiConfiguration lacks. When the
     * EnterpriseField class is not found, the config comes back with only SSID, status, priority
     * and key management set.
     */
    static WifiConfiguration buildConfiguration(String ssid, String eapMethod, String phase2Method, 
            String caCert , String userCert, String identity, String anonymousIdentity, String password) {

        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects the SSID in quotes, so My Net is stored as "My Net".
        config.SSID = "\"" + ssid + "\"";
        config.status = WifiConfiguration.Status.ENABLED;
        config.priority = 40;
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
        config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);

        try {
            // Enterprise settings are only reachable through reflection on the hidden EnterpriseField class
            for (Class<?> innerClass : WifiConfiguration.class.getClasses()) {
                if (innerClass.getName().equals("android.net.wifi.WifiConfiguration$EnterpriseField")) {
                    Field passwordField = null, eapField = null, phase2Field = null;
                    Field caCertField = null, userCertField = null, userPKeyField = null, identityField = null, anonymousIdentityField = null;
                    Method setValueMethod = null;

                    for (Method m : innerClass.getMethods()) {
                        if (m.getName().trim().equals("setValue")) {

                            setValueMethod = m;
                            break;
                        }
                    }

                    for (Field field : WifiConfiguration.class.getFields()) {
                        if (field.getName().equals("eap")) {
                            eapField = field;
                        } 
                        else if (field.getName().equals("phase2")) {
                            phase2Field = field;
                        }
                        else if (field.getName().equals("ca_cert")) {
                            caCertField = field;
                        }
                        else if (field.getName().equals("client_cert")) {
                            userCertField = field;
                        }
                        else if (field.getName().equals("private_key")) {
                            userPKeyField = field;
                        }
                        else if (field.getName().equals("identity")) {
                            identityField = field;
                        }
                        else if (field.getName().equals("anonymous_identity")) {
                            anonymousIdentityField = field;
                        }
                        else if (field.getName().equals("password")) {
                            passwordField = field;
                        }
                    }

                    setValueMethod.invoke(eapField.get(config), eapMethod);
                    // Phase 2 authentication
                    setValueMethod.invoke(phase2Field.get(config), phase2Method.length() == 0 ? "" : "auth=" + phase2Method);

                    // CA and user certificates from the keystore
                    setValueMethod.invoke(caCertField.get(config), caCert.length() == 0 ? "" : "keystore://CACERT_" + caCert);
                    setValueMethod.invoke(userCertField.get(config), userCert.length() == 0 ? "" : "keystore://USRCERT_" + userCert);
                    // The private key reuses the user certificate name with its own keystore
                    // prefix, and it is cleared together with the certificate when userCert is
                    // empty.
                    setValueMethod.invoke(userPKeyField.get(config), userCert.length() == 0 ? "" : "keystore://USRPKEY_" + userCert);

                    // Identity
                    setValueMethod.invoke(identityField.get(config), (identity == null || identity.length() == 0) ? "" : identity);

                    // Anonymous Identity
                    setValueMethod.invoke(anonymousIdentityField.get(config), (anonymousIdentity == null || anonymousIdentity.length() == 0) ? "" : anonymousIdentity);

                    // Password
                    if (password != null && password.length() != 0) {
						// Runs only for a non-empty password, while the other fields are written
						// with an empty string instead of being skipped.
						setValueMethod.invoke(passwordField.get(config), password);
					}
                }
            }

        } catch (Exception e) {
            config = null;
        }

        return config;
    }
    
    /**
     * Overwrites every field from a fresh scan and resets the link fields, so a reused point drops
     * any connected state; channel is computed only after frequency is set.
     */
    final void update(ScanResult scanResult, int netId) {
        ssid = scanResult.SSID;
        bssid = scanResult.BSSID;
        vendor = SSIDSelector.lookupVendor(bssid);
        capabilities = scanResult.capabilities;
        frequency = scanResult.frequency;
        rssi = scanResult.level;
        signalLevel = WifiManager.calculateSignalLevel(rssi, 5);
        channel = computeChannel();
        networkId = netId;
        wifiInfo = null;
        connected = false;
        state = 1;
    }

    /**
     * Recomputes channel so that it always matches the new frequency.
     */
    final void setFrequency(int freq) {
        frequency = freq;
        channel = computeChannel();
    }

    /**
     * Counts 2.4 GHz channels in 5 MHz steps from 2412: 2412 gives 1, 2437 gives 25/5+1 = 6, and
     * 2472 gives 13; anything above 2472 is reported as 14.
     */
    private int computeChannel() {
        int ch;
        if (frequency > 2472) {
            ch = 14;
        } else {
            ch = (frequency - 2412) / 5 + 1;
        }
        return ch;
    }

    /**
     * Returns a string resource id. EAP is tested before the PSK cases because enterprise
     * capability strings also contain WPA, so [WPA2-EAP-CCMP] gets the EAP label. A string with
     * both WPA-PSK and WPA2-PSK gets the combined label before the single ones are checked.
     */
    final int getSecurityLabel() {
        int secLabel = R.string.no_secure_label;

        if (!isSecured()) {
            secLabel = R.string.no_secure_label;
        } else if (isEap()) {
            secLabel = R.string.secure_eap_label;
        } else if (capabilities.contains("WEP")) {
            secLabel = R.string.secure_wep_label;
        } else if (capabilities.contains("WPA-PSK") && capabilities.contains("WPA2-PSK")) {
            secLabel = R.string.secure_wpa_wpa2_label;
        } else if (capabilities.contains("WPA-PSK")) {
            secLabel = R.string.secure_wpa_label;
        } else if (capabilities.contains("WPA2-PSK")) {
            secLabel = R.string.secure_wpa2_label;
        } else {
            secLabel = R.string.secure_unknown_label;
        }

        return secLabel;
    }

    final boolean isEap() {
        return capabilities.contains("EAP");
    }

    /**
     * Same test as isSecured, but for a raw capabilities string with no AccessPoint; null or empty
     * means open.
     */
    static boolean isSecurityCapability(String capabilities){
    	return (capabilities != null && capabilities.length() != 0) && 
        (capabilities.contains("WEP") || capabilities.contains("WPA") || capabilities.contains("EAP"));
    }
    
    /**
     * Null or empty capabilities count as open, and the short-circuit also keeps isEap from being
     * reached with null.
     */
    final boolean isSecured() {
        final boolean secured = (capabilities != null && capabilities.length() != 0) && 
               (capabilities.contains("WEP") || capabilities.contains("WPA") || isEap());
        return secured;
    }

    @Override
    public final String toString() {
        return String.format("SSID: %s, BSSID: %s, %d(%d ch), %ddBm, ID: %d, Cap: %s", ssid, bssid, frequency, channel, rssi, networkId, capabilities);
    }
}
