/*
 * Is attached to the main popup menu as its dismiss listener, but its onDismiss does nothing.
 */
package personal.jhjeong.app.WiFiPicker;

import android.widget.PopupWindow;

final class MenuDismissListener
  implements android.widget.PopupWindow.OnDismissListener
{
  final MenuClickListener parent;
  
  MenuDismissListener(MenuClickListener parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final void onDismiss()
  {
  }
}
