package personal.jhjeong.app.WiFiPicker;

import java.util.Comparator;

final class SsidComparator implements Comparator {

    final WifiPickerController owner;

    SsidComparator(WifiPickerController controller) {
        owner = controller;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        AccessPoint a = (AccessPoint) obj;
        AccessPoint b = (AccessPoint) obj1;
        return a.ssid.compareTo(b.ssid);
    }
}
