/*
 * Handler bound to the thread that constructs it, dispatching requests by message.what to the
 * selector and its controller: connecting to an access point (1), disconnecting (2), showing or
 * hiding the turn-on panel (3, 4), re-enabling configured networks (5, 16), scanning (6),
 * forgetting a network (14), confirming an ignore request (15), closing the pending dialog (18),
 * and running the neighbor scan dialog and its updates (19, 20). Other codes do nothing here.
 */
package personal.jhjeong.app.WiFiPicker;

import android.app.AlertDialog;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

final class SelectorHandler extends Handler
{
    final SSIDSelector selector;

    SelectorHandler(SSIDSelector selector)
    {
        super();
        this.selector = selector;
    }

    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        // Message 1 carries an AccessPoint. A networkId of -1 means it has no saved configuration
        // yet, and one request can pass through here twice: first to add the configuration, then
        // to connect.
        case 1:
            {
                AccessPoint accessPoint = (AccessPoint)message.obj;
                if (accessPoint.networkId == -1)
                {
                    // A secured network gets the password dialog and the handler stops here; any
                    // further step is left to the dialog's listeners.
                    if (accessPoint.isSecured())
                    {
                        // ask for the password first
                        boolean eap = accessPoint.isEap();
                        // The dialog is kept in selector.dialog, replacing any earlier reference.
                        selector.dialog = new ThemedDialog(selector);
                        selector.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        selector.dialog.setContentView(R.layout.pw_dlg);
                        selector.dialog.findViewById(android.R.id.content).setOnTouchListener(new TouchForwardListener(selector));
                        // Enterprise networks show the extra fields and make the OK button visible
                        // at once.
                        if (eap)
                        {
                            selector.dialog.findViewById(R.id.enterprise).setVisibility(View.VISIBLE);
                            ((EditText) selector.dialog.findViewById(R.id.Password)).setHint(R.string.eap_option_label);
                            selector.dialog.findViewById(R.id.ok).setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            selector.dialog.findViewById(R.id.enterprise).setVisibility(View.GONE);
                        }
                        ((TextView) selector.dialog.findViewById(R.id.ssid)).setText(accessPoint.ssid);
                        ((TextView) selector.dialog.findViewById(R.id.security)).setText(accessPoint.getSecurityLabel());
                        ((EditText) selector.dialog.findViewById(R.id.Password)).addTextChangedListener(new OkButtonTextWatcher(selector, eap));
                        selector.dialog.findViewById(R.id.ok).setOnClickListener(new NetworkSaveClickListener(selector, eap, accessPoint));
                        ((CheckBox) selector.dialog.findViewById(R.id.show)).setOnCheckedChangeListener(new PasswordToggleListener(selector));
                        selector.dialog.findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(selector));
                        selector.dialog.setOnCancelListener(new DialogCancelListener(selector));
                        selector.dialog.setOnDismissListener(new DialogDismissListener(selector));
                        selector.dialog.show();
                        break;
                    }

                    // open network: add its configuration, then try to connect again
                    WifiPickerController controller = selector.controller;
                    String ssid = accessPoint.ssid;
                    WifiConfiguration config = new WifiConfiguration();
                    // WifiConfiguration expects a quoted SSID, so Home is stored with quotes
                    // around it.
                    config.SSID = "\"" + ssid + "\"";
                    config.status = WifiConfiguration.Status.ENABLED;
                    config.priority = 40;
                    config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                    // addNetwork returns -1 on failure; on success the configuration is saved, the
                    // list is reloaded and the id is looked up again by SSID.
                    int result = controller.wifiManager.addNetwork(config);
                    if (result != -1)
                    {
                        controller.wifiManager.saveConfiguration();
                        controller.loadConfiguredNetworks();
                        result = controller.getNetworkId(ssid);
                    }
                    // The AP keeps -1 when adding or the lookup failed, so it stays unconfigured.
                    accessPoint.networkId = result;
                    if (result != -1)
                    {
                        // Re-posts message 1 with networkId now set, so the next pass takes the
                        // connect branch below.
                        selector.handler.obtainMessage(1, accessPoint).sendToTarget();
                        break;
                    }
                    // -1 means the error, send out toast info
                    ToastHelper.showToast(selector, selector.getString(R.string.fail_add_network_label, accessPoint.ssid));
                    break;
                }

                WifiPickerController controller = selector.controller;
                int networkId = accessPoint.networkId;
                boolean joined;
                if (networkId == -1)
                {
                    joined = false;
                }
                else
                {
                    // A stored SSID of Home in quotes becomes plain Home after the strip below,
                    // which is the form used for the header and connectingSsid.
                    String ssid = controller.configByKey.get("networkId@" + networkId).SSID;
                    int length = ssid.length();
                    // strip the surrounding quotes
                    if (length > 1 && ssid.charAt(0) == '"' && ssid.charAt(length - 1) == '"')
                    {
                        ssid = ssid.substring(1, length - 1);
                    }
                    // enableNetwork with true disables all other networks; && skips reassociate
                    // when enabling fails.
                    joined = controller.wifiManager.enableNetwork(networkId, true) && controller.wifiManager.reassociate();
                    if (joined)
                    {
                        controller.setHeader(ssid, null);
                        // Removing pending 17s first leaves one on the controller's handler, due
                        // 20 s after the latest join.
                        controller.handler.removeMessages(17);
                        controller.handler.sendMessageDelayed(controller.handler.obtainMessage(17), 20000L);
                        controller.connectingSsid = ssid;
                    }
                }
                if (joined)
                {
                    // Five seconds later message 16 calls enableConfiguredNetworks, after
                    // enableNetwork above has disabled the other networks.
                    sendMessageDelayed(obtainMessage(16), 5000L);
                }
            }
            break;

        case 2:
            {
                // Marks the current network DISABLED in its saved configuration before
                // disconnecting; disconnect() runs even when no current network or configuration
                // is found.
                WifiPickerController controller = selector.controller;
                String key = controller.getCurrentSsid();
                if (key != null)
                {
                    WifiConfiguration config = controller.configByKey.get(key);
                    if (config != null)
                    {
                        config.status = WifiConfiguration.Status.DISABLED;
                        controller.wifiManager.updateNetwork(config);
                        controller.loadConfiguredNetworks();
                    }
                }
                controller.wifiManager.disconnect();
            }
            break;

        case 3:
            {
                // Shows the turn-on panel with the show animation and disables the scan button
                // until message 4 arrives.
                View turnOn = selector.findViewById(R.id.turn_on);
                turnOn.setVisibility(View.VISIBLE);
                turnOn.setAnimation(selector.controller.showAnim);
                selector.findViewById(R.id.m_scan).setEnabled(false);
            }
            break;

        case 4:
            {
                View turnOn = selector.findViewById(R.id.turn_on);
                // The hide animation is set only while the panel is visible, so a repeated 4 does
                // not replay it.
                if (turnOn.getVisibility() == View.VISIBLE)
                {
                    turnOn.setVisibility(View.GONE);
                    turnOn.setAnimation(selector.controller.hideAnim);
                }
                selector.findViewById(R.id.m_scan).setEnabled(true);
            }
            break;

        case 5:
            // Only the last of a burst of 5 messages acts, as with 16.
            if (! hasMessages(message.what))
            {
                selector.controller.enableConfiguredNetworks();
            }
            break;

        case 6:
            selector.controller.scan();
            break;

        case 14:
            {
                AccessPoint accessPoint = (AccessPoint) message.obj;
                WifiPickerController controller = selector.controller;
                int networkId = accessPoint.networkId;
                if (controller.wifiManager.removeNetwork(networkId))
                {
                    controller.wifiManager.saveConfiguration();
                    controller.loadConfiguredNetworks();
                }
                // Runs whether or not removeNetwork succeeded, so the AP always shows as
                // unconfigured afterwards.
                accessPoint.networkId = -1;
                accessPoint.cell.refresh();
                ToastHelper.showClearSelectionToast(selector);
            }
            break;

        case 15:
            // obj is the SSID; OK hands it to IgnoreApClickListener, and Cancel only closes the
            // dialog.
            new AlertDialog.Builder(new ContextThemeWrapper(selector, android.R.style.Theme_Dialog))
                .setMessage(selector.getString(R.string.dialog_ignore_help_label, (String)message.obj))
                .setPositiveButton(android.R.string.ok, new IgnoreApClickListener(selector, (String) message.obj))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
            break;

        case 16:
            // hasMessages sees any later 16 still queued: two joins 2 s apart queue 16s due at 5 s
            // and 7 s, the first does nothing, and enableConfiguredNetworks runs once.
            if (! hasMessages(message.what))
            {
                selector.controller.enableConfiguredNetworks();
            }
            break;

        case 18:
            try
            {
                // Any exception from dismissing, including a null pendingDialog, is swallowed.
                selector.pendingDialog.dismiss();
            }
            catch (Exception e) {}
            break;

        case 19:
            // Runs only with a nonzero IP address; a new scanner is built each time, while the
            // adapter is reused with its entries cleared.
            if (selector.wifiManager.getConnectionInfo().getIpAddress() != 0)
            {
                DhcpInfo dhcpInfo = selector.wifiManager.getDhcpInfo();
                selector.neighborScanner = new NeighborScanner(selector.handler);

                if (selector.neighborAdapter == null)
                {
                    selector.neighborAdapter = new NeighborAdapter(selector, selector, new ArrayList<NeighborEntry>());
                }
                selector.neighborAdapter.entries.clear();

                selector.neighborDialog = new ThemedDialog(selector);
                selector.neighborDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selector.neighborDialog.setContentView(R.layout.neighbor_dlg);
                ((ListView) selector.neighborDialog.findViewById(R.id.list)).setAdapter(selector.neighborAdapter);

                selector.neighborDialog.findViewById(R.id.ok).setOnClickListener(new NeighborOkListener(selector));
                selector.neighborDialog.findViewById(R.id.cancel).setOnClickListener(new NeighborCancelListener(selector));
                selector.neighborDialog.setOnCancelListener(new ResetOnCancelListener(selector));
                selector.neighborDialog.setOnDismissListener(new ResetOnDismissListener(selector));

                ((TextView) selector.neighborDialog.findViewById(R.id.network)).setText(selector.getString(R.string.network_detail_label,
                    Formatter.formatIpAddress(dhcpInfo.dns1), Formatter.formatIpAddress(dhcpInfo.gateway),
                    Formatter.formatIpAddress(dhcpInfo.netmask), dhcpInfo.leaseDuration));

                ((TextView) selector.neighborDialog.findViewById(R.id.progress)).setText("");
                selector.neighborDialog.show();

                // DHCP info is read again and handed to the scanner before start() is called.
                selector.neighborScanner.dhcpInfo = selector.wifiManager.getDhcpInfo();
                selector.neighborScanner.start();
            }
            break;

        case 20:
            if (selector.neighborDialog != null)
            {
                if (message.obj == null) // update scaning progress
                {
                    // Progress is arg1 out of 254: 127 gives 100 * 127 / 254 = 50%, and
                    // multiplying first avoids integer division down to 0; 256 clears the text.
                    if (message.arg1 == 256)
                    {
                        ((TextView) selector.neighborDialog.findViewById(R.id.progress)).setText("");
                    }
                    else
                    {
                        ((TextView) selector.neighborDialog.findViewById(R.id.progress)).setText(100 * message.arg1 / 254 + "%");
                    }
                }
                else
                {
                    // obj is a responding IP address; its MAC comes from the scanner's map.
                    String ip = (String) message.obj;
                    String mac = selector.neighborScanner.macByIp.get(ip);
                    String vendor = null;

                    try
                    {
                        if (mac == null)
                        {
                            mac = "Mac: Unknown";
                        }
                        else
                        {
                            // The OUI is the first six hex digits once the colons are removed, so
                            // 00:1A:2B:3C:4D:5E gives 001A2B; the catch covers a null database.
                            vendor = SSIDSelector.ouiDatabase.lookupVendor(mac.replace(":", "").substring(0, 6));
                        }
                    }
                    catch (NullPointerException e) {}

                    if (vendor == null)
                    {
                        vendor = selector.getString(R.string.unknown_vendor_label);
                    }

                    // Each reported address adds one row and refreshes the list at once.
                    selector.neighborAdapter.entries.add(new NeighborEntry(selector, ip, mac, vendor));
                    selector.neighborAdapter.notifyDataSetChanged();
                }

                // Without a connected SSID the scanner's running flag is cleared.
                if (selector.controller.getConnectedSsid() == null)
                {
                    selector.neighborScanner.running = false;
                }
            }

            break;

        default:
            break;
        }

        super.handleMessage(message);
    }
};
