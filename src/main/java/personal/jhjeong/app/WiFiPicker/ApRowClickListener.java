/*
 * Lets a tap anywhere on an ignore-list row act like a tap on its toggle, then copies the toggle's
 * new state into the entry.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;

final class ApRowClickListener
  implements android.view.View.OnClickListener
{
  final IgnoreListAdapter adapter;
  final IgnoreViewHolder holder;
  final IgnoreEntry entry;
  
  ApRowClickListener(IgnoreListAdapter adapter, IgnoreViewHolder holder, IgnoreEntry entry)
  {
    this.adapter = adapter;
    this.holder = holder;
    this.entry = entry;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Toggle first and read it back afterwards, so the entry ends up matching what the button now
    // shows.
    holder.toggle.toggle();
    entry.checked = holder.toggle.isChecked();
  }
}
