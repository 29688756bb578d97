/*
 * Caches the row view, SSID label and toggle of one ignore-list row, so getView does not have to
 * look them up again.
 */
package personal.jhjeong.app.WiFiPicker;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

final class IgnoreViewHolder
{
  final IgnoreListAdapter adapter;
  View slot;
  TextView ssidText;
  ToggleButton toggle;
  
  IgnoreViewHolder(IgnoreListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
