/*
 * Orders access points strongest first; the subtraction cannot overflow because signal levels stay
 * within 0 to 4.
 */
package personal.jhjeong.app.WiFiPicker;

import java.util.Comparator;

final class SignalLevelComparator implements Comparator<AccessPoint> {

    final WifiPickerController owner;

    SignalLevelComparator(WifiPickerController controller) {
        owner = controller;
    }

    @Override
    public final int compare(AccessPoint a, AccessPoint b) {
        return b.signalLevel - a.signalLevel;
    }
}
