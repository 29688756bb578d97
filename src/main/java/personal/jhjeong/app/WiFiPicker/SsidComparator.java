package personal.jhjeong.app.WiFiPicker;

import java.util.Comparator;

final class SsidComparator implements Comparator {

    final WifiPickerController owner;

    SsidComparator(WifiPickerController wifipickercontroller) {
        owner = wifipickercontroller;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        // The second argument must be an AccessPoint, or the cast throws.
        AccessPoint b = (AccessPoint) obj1;
        return b.ssid.compareTo(b.ssid);
    }
}
