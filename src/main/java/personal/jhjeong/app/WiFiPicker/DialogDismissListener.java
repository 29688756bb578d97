/*
 * Clears the selector's dialog reference when the dialog is dismissed, which covers closes that
 * are not cancels, such as a plain dismiss call.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

final class DialogDismissListener
  implements android.content.DialogInterface.OnDismissListener
{
  final SSIDSelector selector;
  
  DialogDismissListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    selector.dialog = null;
  }
}
