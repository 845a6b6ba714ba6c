/*
 * Feeds ScanTypeInfo entries into a ListView with a name and description per row. Each row view is
 * tagged with its entry's scan type, so a click handler can read the choice from the clicked view
 * alone.
 */
package app.android.com.secucloudkav.custom_views.select_scan_type_dialog_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.android.com.secucloudkav.R;

import java.util.List;

public class ScanTypeListAdapter extends BaseAdapter {
	private Context context;
	private List<ScanTypeInfo> items;

	public ScanTypeListAdapter(Context context, List<ScanTypeInfo> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change whenever the list order changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = null;

		// Reuses the recycled view when the ListView offers one and inflates a new row only
		// otherwise.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);

			// Inflated with no parent, so the row's root layout params from the XML are not
			// applied.
			listItem = inflater.inflate(R.layout.item_select_scan_type, null);

		} else {
			listItem = convertView;
		}
		
		ScanTypeInfo info = items.get(position);
		
		// A null entry returns the view unchanged, so a recycled row keeps its previous text and
		// tag.
		if (info != null) {
			TextView typeNameTextView = (TextView) listItem.findViewById(R.id.tvScanTypeName);
			TextView typeDescriptionTextView = (TextView) listItem.findViewById(R.id.tvScanTypeDescription);
			
			if (typeNameTextView != null) {
				typeNameTextView.setText(info.getName());
			}
			
			if (typeDescriptionTextView != null) {
				typeDescriptionTextView.setText(info.getDescription());
			}
			
			// The scan type is stored as a boxed Integer tag. SelectScanTypeDialog casts it back
			// in its item click listener.
			listItem.setTag(Integer.valueOf(info.getScanType()));
		}
		
		return listItem;
	}
}
