/*
 * Shows a list of neighbor entries, with each row giving an IP address, a MAC address and a vendor
 * name. Row views come from the neighbor layout and are recycled. Their three text views are
 * cached in a holder kept in the view's tag.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

final class NeighborAdapter
  extends ArrayAdapter<NeighborEntry>
{
  final SSIDSelector selector;
  ArrayList<NeighborEntry> entries;
  Context context;
  
  public NeighborAdapter(SSIDSelector selector, Context context, ArrayList<NeighborEntry> entries)
  {
    super(context, R.layout.neighbor, entries);
    this.selector = selector;
    this.context = context;
    this.entries = entries;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    NeighborEntry ne = entries.get(position);
    NeighborViewHolder holder;
    // Only a fresh row is inflated and has its views looked up; a recycled row brings its holder
    // along in its tag.
    if(convertView == null)
    {
      convertView = selector.inflater.inflate(R.layout.neighbor, null);
      holder = new NeighborViewHolder(this);
      holder.ipView = ((TextView)convertView.findViewById(R.id.ip));
      holder.macView = ((TextView)convertView.findViewById(R.id.mac));
      holder.vendorView = ((TextView)convertView.findViewById(R.id.vendor));
      convertView.setTag(holder);
    }
    else 
    {
      holder = (NeighborViewHolder)convertView.getTag();
    }
    // A null entry leaves a recycled row showing its previous text.
    if(ne != null) 
    {
      holder.ipView.setText(ne.ip);
      holder.macView.setText(ne.mac);
      holder.vendorView.setText(ne.vendor);
    }
    return convertView;
  }
}
