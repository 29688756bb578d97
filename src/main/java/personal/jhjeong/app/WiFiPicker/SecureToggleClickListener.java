/*
 * Flips the menu's secure toggle when its row is clicked, then closes the popup menu if it exists.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class SecureToggleClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  SecureToggleClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    selector.secureToggle.toggle();
    if(selector.menu != null) 
      selector.menu.dismiss();
  }
}
