/*
 * Caches the three text views of one neighbor row for reuse by its adapter.
 */
package personal.jhjeong.app.WiFiPicker;

import android.widget.TextView;

final class NeighborViewHolder
{
  final NeighborAdapter adapter;
  TextView ipView;
  TextView macView;
  TextView vendorView;
  
  NeighborViewHolder(NeighborAdapter adapter)
  {
    this.adapter = adapter;
  }
}
