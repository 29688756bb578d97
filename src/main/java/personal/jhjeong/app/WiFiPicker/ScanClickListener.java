/*
 * Starts a Wi-Fi scan through the selector's controller when the bound view is clicked.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class ScanClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  ScanClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    selector.controller.scan();
  }
}
