/*
 * Flips the checked flag of one ignore-list entry whenever its toggle button is clicked, so the
 * entry follows the button's state.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class ApCheckClickListener implements android.view.View.OnClickListener
{
  final IgnoreListAdapter adapter;
  final IgnoreEntry entry;
  
  ApCheckClickListener(IgnoreListAdapter adapter, IgnoreEntry entry)
  {
    this.adapter = adapter;
    this.entry = entry;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.entry.checked = (!this.entry.checked);
  }
}
