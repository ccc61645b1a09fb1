/*
 * Binds HistoryItem entries to list rows: one per row in portrait, two side by side in landscape,
 * with the row layout chosen by ViewInfo.isPortrait. Each row view caches its TextViews in a
 * HistoryItemViewHolder stored as the view's tag. getView maps a row position to one or two list
 * indices. Point labels take the accent color for their text and outline.
 */
package com.eltetec.offerwall.ui.history;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetec.offerwall.model.HistoryItem;
import com.eltetec.offerwall.model.ViewInfo;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {
    private static final String logTag = "HistoryAdapter";
    private Context context;
    /**
     * Untyped list; getView casts each element to HistoryItem, so any other element type fails
     * there.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    private ViewInfo displayConfig;

    public HistoryAdapter(Context context, ArrayList items, ViewInfo displayConfig) {
        this.context = context;
        this.items = items;
        this.displayConfig = displayConfig;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the current items stay. A non-null list replaces the reference,
     * and the rows are redrawn.
     */
    public void updateItems(ArrayList items) {
        if (items != null) {
            this.items = items;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        // Landscape rounds half up, so an odd count gets a last row with one item: 5 items give
        // Math.round(2.5) = 3 rows, and 4 items give 2.
        if (displayConfig.isPortrait()) {
            return items.size();
        }
        // In landscape each row shows two items
        return (int) Math.round(((double) items.size()) / 2);
    }

    @Override
    public Object getItem(int position) {
        // Rows are not exposed as items: getItem returns null and getItemId returns 0 for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryItemViewHolder holder = null;

        // A recycled view already carries its holder in the tag, so the by-name view lookups run
        // only once per row view.
        if (convertView == null) {
            holder = new HistoryItemViewHolder(this);
            if (displayConfig.isPortrait()) {
                convertView = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_history_item", "layout", context.getPackageName()), parent, false);
            } else {
                convertView = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_history_item_landscape", "layout", context.getPackageName()), parent, false);
            }

            holder.title = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_eltetec_history_title", "id", context.getPackageName()));
            holder.date = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_eltetec_history_date", "id", context.getPackageName()));
            holder.point = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_eltetec_history_point", "id", context.getPackageName()));

            // The right-hand views exist only in the landscape layout, so they are looked up only
            // there and stay null in portrait.
            if (!displayConfig.isPortrait()) {
                holder.rightLayout = (RelativeLayout) convertView.findViewById(context.getResources().getIdentifier("layout_eltetec_history_item_right", "id", context.getPackageName()));
                holder.titleRight = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_eltetec_history_title_right", "id", context.getPackageName()));
                holder.dateRight = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_eltetec_history_date_right", "id", context.getPackageName()));
                holder.pointRight = (TextView) convertView.findViewById(context.getResources().getIdentifier("text_eltetec_history_point_right", "id", context.getPackageName()));
            }

            convertView.setTag(holder);
        } else {
            holder = (HistoryItemViewHolder) convertView.getTag();
        }

        int position_left = 0;
        int position_right = 0;
        // Landscape row p shows items 2p and 2p+1, so row 2 binds indices 4 and 5.
        if (displayConfig.isPortrait()) {
            position_left = position;
        } else {
            position_left = position * 2;
            position_right = position_left + 1;
        }

        holder.title.setText(((HistoryItem) items.get(position_left)).getTitle());
        holder.date.setText(((HistoryItem) items.get(position_left)).getDate());
        holder.point.setText(((HistoryItem) items.get(position_left)).getPoint());
        // The cast requires the point label's background to be a GradientDrawable; its outline is
        // 3 pixels wide in the accent color.
        GradientDrawable drawable = (GradientDrawable) holder.point.getBackground();
        drawable.setStroke(3, displayConfig.getAccentColor());
        holder.point.setTextColor(displayConfig.getAccentColor());


        if (!displayConfig.isPortrait()) {
            // With 5 items, row 2's right index 5 is past the end, so the right half becomes
            // INVISIBLE and keeps its space. Visibility is set in both branches because a recycled
            // row may have been hidden before.
            if (items.size() <= position_right) {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.titleRight.setText(((HistoryItem) items.get(position_right)).getTitle());
                holder.dateRight.setText(((HistoryItem) items.get(position_right)).getDate());
                holder.pointRight.setText(((HistoryItem) items.get(position_right)).getPoint());
                GradientDrawable drawable1 = (GradientDrawable) holder.pointRight.getBackground();
                drawable1.setStroke(3, displayConfig.getAccentColor());
                holder.pointRight.setTextColor(displayConfig.getAccentColor());
            }
        }
        return convertView;
    }

}
