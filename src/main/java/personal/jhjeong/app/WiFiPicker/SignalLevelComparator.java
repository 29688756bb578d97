package personal.jhjeong.app.WiFiPicker;

import java.util.Comparator;

/**
 * Sorts strongest first; levels from 0 to 4 keep the subtraction from overflowing.
 */
final class SignalLevelComparator implements Comparator {

    final WifiPickerController owner;

    SignalLevelComparator(WifiPickerController controller) {
        owner = controller;
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        AccessPoint a = (AccessPoint) obj;
        AccessPoint b = (AccessPoint) obj1;
        return b.signalLevel - a.signalLevel;
    }
}
