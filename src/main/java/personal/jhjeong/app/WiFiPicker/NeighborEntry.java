/*
 * Holds the IP address, MAC address and vendor text shown on one neighbor row.
 */
package personal.jhjeong.app.WiFiPicker;

public final class NeighborEntry
{
  String ip;
  String mac;
  String vendor;
  
  NeighborEntry(SSIDSelector selector, String ip, String mac, String vendor)
  {
    this.selector = selector;
    this.ip = ip;
    this.mac = mac;
    this.vendor = vendor;
  }
  
final SSIDSelector selector; }
