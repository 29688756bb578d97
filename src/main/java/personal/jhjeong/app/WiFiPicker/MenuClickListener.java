/*
 * Shows the main popup menu anchored to the clicked view and builds it on first use. The menu
 * layout and its child views are inflated once and kept in the selector's fields. The popup itself
 * is created once and reused on later clicks.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;
import android.widget.ToggleButton;

final class MenuClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  MenuClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    if(selector.menuView == null)
    {
      selector.menuView = selector.inflater.inflate(R.layout.main_menu, null);
      selector.scanView = selector.menuView.findViewById(R.id.scan);
      selector.ignoreView = selector.menuView.findViewById(R.id.ignore);
      selector.secureToggle = (ToggleButton)selector.menuView.findViewById(R.id.secureToggle);
      selector.secureView = selector.menuView.findViewById(R.id.secure);
      selector.settingsView = selector.menuView.findViewById(R.id.settings);
      selector.notifyView = selector.menuView.findViewById(R.id.notify);
      // The secure toggle starts from the "showSecureAP" preference, which is true when unset.
      selector.secureToggle.setChecked(selector.prefs.getBoolean("showSecureAP", true));
      selector.initMenu();
    }
    if(selector.menu == null)
    {
      selector.menu = new PopupMenu(view, selector.menuView);
      selector.menu.setOnDismissListener(new MenuDismissListener(this));
    }
    selector.menu.showPopup();
  }
}
