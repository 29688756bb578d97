/*
 * Asks the Wi-Fi manager held by the selector to switch Wi-Fi on when the bound view is clicked.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class EnableWifiClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  EnableWifiClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    selector.wifiManager.setWifiEnabled(true);
  }
}
