/*
 * Orders access points by SSID with case-sensitive String.compareTo, so uppercase names sort
 * before lowercase ones.
 */
package personal.jhjeong.app.WiFiPicker;

import java.util.Comparator;

final class SsidComparator implements Comparator<AccessPoint> {

    final WifiPickerController owner;

    SsidComparator(WifiPickerController controller) {
        owner = controller;
    }

    @Override
    public final int compare(AccessPoint a, AccessPoint b) {
        return a.ssid.compareTo(b.ssid);
    }
}
