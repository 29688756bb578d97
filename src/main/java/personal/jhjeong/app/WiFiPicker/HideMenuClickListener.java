/*
 * Posts message code 6 to the selector's handler when clicked, then closes the popup menu.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class HideMenuClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  HideMenuClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    selector.handler.obtainMessage(6).sendToTarget();
    // The menu is only built by the menu button, so it can still be null here.
    if(selector.menu != null) 
      selector.menu.dismiss();
  }
}
