/*
 * Holds one SSID row of the ignore list, with a checked flag that starts cleared.
 */
package personal.jhjeong.app.WiFiPicker;

final class IgnoreEntry
{
  final SSIDSelector selector;
  boolean checked;
  String ssid;
  
  IgnoreEntry(SSIDSelector selector, String ssid)
  {
    this.selector = selector;
    this.ssid = ssid;
    this.checked = false;
  }
}
