/*
 * Shows the dialog's password in plain text while the toggle is checked, and masks it otherwise.
 */
package personal.jhjeong.app.WiFiPicker;

import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

final class PasswordToggleListener
  implements android.widget.CompoundButton.OnCheckedChangeListener
{
  final SSIDSelector selector;
  
  PasswordToggleListener(SSIDSelector selector)
  {
    this.selector = selector;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
  {
    EditText password = (EditText)selector.dialog.findViewById(R.id.Password);
    password.setTransformationMethod(isChecked ? null : new PasswordTransformationMethod());
    // Places the cursor after the last character once the transformation has been swapped.
    password.setSelection(password.length());
  }
}
