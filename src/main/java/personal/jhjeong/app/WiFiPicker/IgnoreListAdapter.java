/*
 * Backs the ignore-list dialog's ListView with SSIDs parsed from the semicolon-separated
 * "ignoreAPs" preference. refresh rebuilds the shared item list from that preference. getView
 * recycles row views through a holder kept in each view's tag and binds row and toggle clicks to
 * the row's entry. toIgnoreMap turns the listed entries into a lookup keyed by SSID.
 */
package personal.jhjeong.app.WiFiPicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.HashMap;

final class IgnoreListAdapter extends ArrayAdapter<IgnoreEntry>
{
  final SSIDSelector selector;
  ArrayList<IgnoreEntry> items;
  Context context;
  
  public IgnoreListAdapter(SSIDSelector selector, Context context, ArrayList<IgnoreEntry> items)
  {
    super(context, R.layout.ignore_ap, items);
    this.selector = selector;
    this.context = context;
    this.items = items;
  }
  
  final void refresh()
  {
    String ignoredList = selector.prefs.getString("ignoreAPs", "");
    // Runs of semicolons count as one separator, so "a;;b" gives two SSIDs; an empty preference
    // splits into a single empty string, which the check below rejects.
    String[] ssids = ignoredList.split("[;]+");
    items.clear();
    if(ssids[0].length() != 0) {
      for (String ssid : ssids) {
        items.add(new IgnoreEntry(selector, ssid));
      }
      notifyDataSetChanged();
    }
  }
  
  /**
   * Every entry goes into the map, checked or not, and each SSID maps to true.
   */
  final HashMap toIgnoreMap()
  {
    HashMap ignoreMap = new HashMap();
    for (IgnoreEntry ie : items) {
      ignoreMap.put(ie.ssid, true);
    }
    return ignoreMap;
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    IgnoreEntry ie = items.get(position);
    IgnoreViewHolder holder;
    // Only a new row is inflated and has its child views looked up; a recycled row reuses the
    // holder stored in its tag.
    if(convertView == null)
    {
      convertView = selector.inflater.inflate(R.layout.ignore_ap, null);

      holder = new IgnoreViewHolder(this);
      holder.slot = convertView.findViewById(R.id.slot);
      holder.ssidText = (TextView)convertView.findViewById(R.id.ssid);
      holder.toggle = (ToggleButton)convertView.findViewById(R.id.toggle);
      
      convertView.setTag(holder);
    }
    else 
    {
      holder = (IgnoreViewHolder)convertView.getTag();
    }
    if(ie != null) 
    {
      // Both listeners are replaced on every bind, because a recycled row may have been showing a
      // different entry.
      holder.slot.setOnClickListener(new ApRowClickListener(this, holder, ie));
      holder.ssidText.setText((position + 1) + ") " + ie.ssid);
      holder.toggle.setChecked(ie.checked);
      holder.toggle.setOnClickListener(new ApCheckClickListener(this, ie));
    }
    return convertView;
  }
}
