/*
 * Clears the selector's dialog reference once the dialog is cancelled, so code that checks that
 * field for null sees no open dialog.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.DialogInterface;

final class DialogCancelListener
  implements android.content.DialogInterface.OnCancelListener
{
  final SSIDSelector selector;
  
  DialogCancelListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    selector.dialog = null;
  }
}
