/*
 * Closes the selector's current dialog by cancelling it when the bound view is clicked, as a
 * cancel button would.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class CancelClickListener
  implements android.view.View.OnClickListener
{
  final SSIDSelector selector;
  
  CancelClickListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onClick(View view)
  {
    selector.dialog.cancel();
  }
}
