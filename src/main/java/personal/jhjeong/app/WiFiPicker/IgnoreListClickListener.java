/*
 * Opens the ignore-list dialog from the menu, or shows a toast when the "ignoreAPs" preference
 * holds no SSID. The dialog gets an IgnoreListAdapter over a fresh list, OK and cancel buttons,
 * and cancel and dismiss listeners. The popup menu is closed in both cases.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

final class IgnoreListClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  IgnoreListClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    String ignoredList = selector.prefs.getString("ignoreAPs", "");
    String[] ssids = ignoredList.split("[;]+");
    // This is the same split and empty check that the adapter's refresh uses, so the dialog only
    // opens when refresh will find entries.
    if(ssids[0].length() == 0) {
      ToastHelper.showToast(selector, selector.getString(R.string.empty_ignore_list_label));
    } else {
      IgnoreListAdapter adapter = new IgnoreListAdapter(selector, selector, new ArrayList<IgnoreEntry>());
      selector.dialog = new ThemedDialog(selector);
      selector.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      selector.dialog.setContentView(R.layout.ignore_dlg);
      selector.dialog.findViewById(android.R.id.content).setOnTouchListener(new TouchForwardListener(selector));
      ((ListView)selector.dialog.findViewById(R.id.list)).setAdapter(adapter);
      selector.dialog.findViewById(R.id.ok).setOnClickListener(new ApplyIgnoreListClickListener(selector, adapter));
      selector.dialog.findViewById(R.id.cancel).setOnClickListener(new IgnoreListCancelClickListener(selector));
      // The list is filled after the adapter is attached to the ListView, so the
      // notifyDataSetChanged call inside refresh redraws the rows already on screen.
      adapter.refresh();
      selector.dialog.setOnCancelListener(new ClearDialogOnCancelListener(selector));
      selector.dialog.setOnDismissListener(new ClearDialogOnDismissListener(selector));
      selector.dialog.show();
    }
    if(selector.menu != null)
      selector.menu.dismiss();
  }
}
