/*
 * Saves a new Wi-Fi network from the values typed into the selector's open dialog, then hands the
 * result to the handler. Enterprise networks get their configuration from
 * AccessPoint.buildConfiguration, using the chosen EAP and phase-2 methods. Other networks are
 * built here from the target's capability string as WEP or WPA-PSK, or with no key settings if
 * neither matches. After addNetwork succeeds, the configuration is saved, the controller reloads
 * its networks and the id is looked up again by SSID. The final id is stored in the target's
 * networkId.
 */
package personal.jhjeong.app.WiFiPicker;

import android.net.wifi.WifiConfiguration;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

final class NetworkSaveClickListener
  implements android.view.View.OnClickListener
{
  final boolean enterprise;
  final AccessPoint target;
  final SSIDSelector selector;
  
  NetworkSaveClickListener(SSIDSelector selector, boolean enterprise, AccessPoint target)
  {
    this.selector = selector;
    this.enterprise = enterprise;
    this.target = target;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Does nothing when no dialog is open, because every field is read from that dialog.
    if(selector.dialog != null)
    {
      Spinner eap = (Spinner)selector.dialog.findViewById(R.id.eapSpinner);
      Spinner phase2 = (Spinner)selector.dialog.findViewById(R.id.phase2Spinner);
      EditText id = (EditText)selector.dialog.findViewById(R.id.id);
      EditText aid = (EditText)selector.dialog.findViewById(R.id.aid);
      EditText pwd = (EditText)selector.dialog.findViewById(R.id.Password);

      String idValue = id.getText().toString();
      String aidValue = aid.getText().toString();
      String pwdValue = pwd.getText().toString();

      int networkId;
      if(enterprise)
      {
        String ssid = target.ssid;
        WifiConfiguration config = AccessPoint.buildConfiguration(ssid, (String)eap.getSelectedItem(), (String)phase2.getSelectedItem(), "", "", idValue, aidValue, pwdValue);
        networkId = selector.controller.wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; the id then stays -1, nothing is saved, and a toast is
        // shown below.
        if (networkId != -1) {
          selector.controller.wifiManager.saveConfiguration();
          selector.controller.loadConfiguredNetworks();
          networkId = selector.controller.getNetworkId(ssid);
        }
      }
      else
      {
        String ssid = target.ssid;
        String capabilities = target.capabilities;
        WifiConfiguration config = new WifiConfiguration();
        int length = pwdValue.length();
        // The SSID is wrapped in double quotes, as WifiConfiguration expects for a text SSID, so
        // home becomes "home".
        config.SSID = "\"" + ssid + "\"";
        config.status = WifiConfiguration.Status.ENABLED;
        config.priority = 40;
        // WEP is tested before WPA, so a capability string that names both takes the WEP branch.
        if (capabilities.contains("WEP")) {
          config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
          config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
          config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
          // Hex keys of 10, 26 or 58 digits are used as is, anything else is quoted as an ASCII key
          if (length != 10 && length != 26 && length != 58 || !pwdValue.matches("[0-9A-Fa-f]*")) {
            // For example, the 5-character key abc12 is stored as "abc12", while the 10-digit key
            // 0123456789 is stored unquoted below.
            config.wepKeys[0] = "\"" + pwdValue + "\"";
          } else {
            config.wepKeys[0] = pwdValue;
          }
        } else if (capabilities.contains("WPA")) {
          config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
          // A 64 digit hex key is a raw PSK, anything else is a quoted passphrase
          if (pwdValue.matches("[0-9A-Fa-f]{64}")) {
            config.preSharedKey = pwdValue;
          } else {
            config.preSharedKey = "\"" + pwdValue + "\"";
          }
        }
        networkId = selector.controller.wifiManager.addNetwork(config);
        if (networkId != -1) {
          selector.controller.wifiManager.saveConfiguration();
          selector.controller.loadConfiguredNetworks();
          networkId = selector.controller.getNetworkId(ssid);
        }
      }
      this.target.networkId = networkId;

      // A valid id sends the target to the handler with message code 1; an id of -1 leads to a
      // failure toast naming the SSID.
      if (target.networkId != -1) {
        selector.handler.obtainMessage(1, target).sendToTarget();
      }
      else {
        ToastHelper.showToast(selector, selector.getString(R.string.fail_add_network_label, target.ssid));
      }
      // The dialog is closed on success and on failure alike.
      selector.dialog.dismiss();
    }
  }
}
