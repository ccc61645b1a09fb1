/*
 * Feeds a list of option labels to a ListView. Each new row is inflated from a layout that is
 * looked up by name at run time. Recycled rows reuse the label view kept in a holder stored as the
 * row's tag.
 */
package com.eltetec.offerwall.ui.target;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionAdapter extends BaseAdapter {

	@SuppressWarnings("unused")
	private static final String TAG = "OptionAdapter";

	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;

	public OptionAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;

		// The inflater is fetched once from the given context and reused for every new row.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row.
		if (items != null) {
			return items.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Every row reports a null item and id 0, so callers read the chosen label from the list
		// they supplied, by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;

		// A new row is inflated with attachToRoot false so the ListView can attach it itself. A
		// recycled row already carries its holder as its tag, which skips the id lookups.
		if (convertView == null) {
			holder = new ViewHolder(this);
			view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_target_item", "layout", context.getPackageName()), parent,
					false);
			holder.label = (TextView) view
					.findViewById(context.getResources().getIdentifier("text_eltetec_target_item", "id", context.getPackageName()));
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		// Items are cast to CharSequence, so the list must hold text. A null entry leaves a
		// recycled row showing its earlier text.
		if (items.get(position) != null) {
			holder.label.setText((CharSequence) items.get(position));
		}

		return view;
	}
}
