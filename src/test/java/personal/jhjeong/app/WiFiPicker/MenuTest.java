/*
 * Exercises the picker's menus under Robolectric: ignoring a tile, the ignore list dialog, the
 * secured-network toggle, the Wi-Fi settings entry and dragging a tile. Most tests start from one
 * open and one secured tile and read the "ignoreAPs" and "showSecureAP" preferences back from
 * selector.prefs. The menu rows are used only after openMenu, since they are wired once the menu
 * is inflated.
 */
package personal.jhjeong.app.WiFiPicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Ignoring networks, the ignore list, secured networks, Wi-Fi settings and dragging (J11-J14, J19). */
@RunWith(RobolectricTestRunner.class)
public class MenuTest
{
    final Radio radio = new Radio();

    /**
     * Cafe is open and Home is WPA2-secured, so the secure toggle has one tile to hide.
     */
    SSIDSelector start() throws Exception
    {
        SSIDSelector selector = radio.start();
        radio.ap("Cafe", "00:24:01:00:00:02", "[ESS]", -60, 2412)
             .ap("Home", "00:1b:63:00:00:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437).scanned();
        return selector;
    }

    /**
     * Idling after the click lets the menu inflate, so scanView, ignoreView and the other rows
     * exist before a test clicks them.
     */
    static void openMenu(SSIDSelector selector)
    {
        selector.findViewById(R.id.m_menu).performClick();
        Radio.idle();
    }

    @Test
    public void ignoringATileStoresItAndTakesItOffTheFloor() throws Exception
    {
        SSIDSelector selector = start();
        Radio.menu(Radio.ap(selector, "Cafe").cell, R.id.ignore);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(selector.getString(R.string.dialog_ignore_help_label, "Cafe"), shadowOf(confirm).getMessage().toString());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Radio.idle();
        // The ignore list is stored as SSIDs each followed by a semicolon, so one entry reads
        // "Cafe;".
        assertEquals("Cafe;", selector.prefs.getString("ignoreAPs", ""));
        assertEquals(Arrays.asList("Home"), Radio.ssids(selector));
        assertEquals("Cafe is ignored", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ignoreListPastThirtyTwoRefusesMore() throws Exception
    {
        StringBuilder full = new StringBuilder();
        // Writes 33 entries, already past the limit of 32, so any further ignore is refused.
        for (int i = 0; i < 33; i++) full.append("Net").append(i).append(';');
        SSIDSelector selector = start();
        // Written after start, so Cafe is still on the floor while the ignore action sees the full
        // list.
        selector.prefs.edit().putString("ignoreAPs", full.toString()).commit();

        Radio.menu(Radio.ap(selector, "Cafe").cell, R.id.ignore);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Radio.idle();
        // The refusal leaves the preference unchanged, toasts the failure and keeps Cafe on the
        // floor.
        assertEquals(full.toString(), selector.prefs.getString("ignoreAPs", ""));
        assertEquals(selector.getString(R.string.fail_ignored_label, "Cafe"), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Cafe", "Home"), Radio.ssids(selector));
    }

    @Test
    public void emptyIgnoreListOnlyToasts() throws Exception
    {
        SSIDSelector selector = start();
        openMenu(selector);
        selector.ignoreView.performClick();
        assertEquals(selector.getString(R.string.empty_ignore_list_label), ShadowToast.getTextOfLatestToast());
        // An empty list only toasts and opens no dialog.
        assertNull(selector.dialog);
    }

    @Test
    public void ignoreListDropsCheckedEntriesWhichReturnToTheFloor() throws Exception
    {
        // Written before start under the package name plus "_preferences", the file
        // PreferenceManager.getDefaultSharedPreferences reads. onCreate's ignore map therefore
        // hides both tiles from the first scan.
        radio.context.getSharedPreferences(radio.context.getPackageName() + "_preferences", 0)
            .edit().putString("ignoreAPs", "Cafe;Home;").commit();
        SSIDSelector selector = start();
        assertTrue(Radio.ssids(selector).isEmpty());

        openMenu(selector);
        selector.ignoreView.performClick();
        Radio.idle();
        ListView list = (ListView) selector.dialog.findViewById(R.id.list);
        IgnoreListAdapter adapter = (IgnoreListAdapter) list.getAdapter();
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, list);
        // Rows are numbered from 1 before the SSID.
        assertEquals("1) Cafe", ((TextView) row.findViewById(R.id.ssid)).getText().toString());
        assertEquals("2) Home", ((TextView) adapter.getView(1, null, list).findViewById(R.id.ssid)).getText().toString());
        // Clicking the slot checks Cafe. OK then drops checked entries, leaving "Home;" and
        // returning Cafe to the floor.
        row.findViewById(R.id.slot).performClick();

        selector.dialog.findViewById(R.id.ok).performClick();
        Radio.idle();
        assertEquals("Home;", selector.prefs.getString("ignoreAPs", ""));
        assertEquals(Arrays.asList("Cafe"), Radio.ssids(selector));
        assertNull(selector.dialog);
    }

    @Test
    public void secureToggleHidesAndShowsSecuredTiles() throws Exception
    {
        SSIDSelector selector = start();
        openMenu(selector);
        assertTrue(selector.secureToggle.isChecked());
        // The row flips the toggle, stores showSecureAP as false, hides Home and closes the menu.
        selector.secureView.performClick();
        assertFalse(selector.prefs.getBoolean("showSecureAP", true));
        assertEquals(Arrays.asList("Cafe"), Radio.ssids(selector));
        assertFalse(selector.menu.popup.isShowing());

        openMenu(selector);
        selector.secureView.performClick();
        assertTrue(selector.prefs.getBoolean("showSecureAP", false));
        assertEquals(Arrays.asList("Cafe", "Home"), Radio.ssids(selector));
    }

    @Test
    public void settingsOpensSystemWifiSettingsOrToasts() throws Exception
    {
        SSIDSelector selector = start();
        openMenu(selector);
        selector.settingsView.performClick();
        Intent started = shadowOf(radio.context).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, started.getAction());

        // With checkActivities on, Robolectric rejects an intent no activity resolves, and the
        // picker answers with its toast.
        shadowOf(radio.context).checkActivities(true);
        selector.settingsView.performClick();
        assertEquals("The Wifi Setting is now allowed at this time", ShadowToast.getTextOfLatestToast());
    }

    static void touch(View view, int action, float x, float y)
    {
        // Builds a single event at time zero, enough for the tile's touch handling, which here
        // reads only the action and position.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void dragMovesTheTileWithinTheFloorAndIsNoTap() throws Exception
    {
        SSIDSelector selector = start();
        ApItemView cafe = Radio.ap(selector, "Cafe").cell;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cafe.rootView.getLayoutParams();
        lp.leftMargin = 20;
        // Fixed margins give the drag a known start, so moves can be checked as plain offsets.
        lp.topMargin = 20;

        touch(cafe.itemLayout, MotionEvent.ACTION_DOWN, 5, 5);
        touch(cafe.itemLayout, MotionEvent.ACTION_MOVE, 9, 9);
        // A 4-pixel move from (5,5) stays short of a drag.
        assertFalse(cafe.dragging);
        touch(cafe.itemLayout, MotionEvent.ACTION_MOVE, 35, 45);
        assertTrue(cafe.dragging);
        // Moving to (35,45) is 30 across and 40 down from the touch-down, so the margins go from
        // 20 to 50 and 60.
        assertEquals(50, lp.leftMargin);
        assertEquals(60, lp.topMargin);
        touch(cafe.itemLayout, MotionEvent.ACTION_MOVE, -500, 100000);
        assertEquals(0, lp.leftMargin);
        // Far moves are clamped: the left margin cannot go below 0, and the top margin stops at
        // half the tile's height above the screen bottom.
        assertEquals(ApItemView.screenHeight - cafe.rootView.getHeight() / 2, lp.topMargin);
        touch(cafe.itemLayout, MotionEvent.ACTION_UP, -500, 100000);
        Radio.idle();
        assertFalse(cafe.dragging);
        // Releasing after a drag opens no popup.
        assertNull(cafe.popup);

        touch(cafe.itemLayout, MotionEvent.ACTION_DOWN, 5, 5);
        touch(cafe.itemLayout, MotionEvent.ACTION_UP, 5, 5);
        Radio.idle();
        // A touch-down and release without moving counts as a tap and opens the tile's popup.
        assertTrue(cafe.popup.popup.isShowing());
    }
}
