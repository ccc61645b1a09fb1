/*
 * Renders at most the first three offers of a list into rows of the mini offerwall. The list
 * arrives from the host view at construction or through setItems. It is read by index both in
 * getView and by ItemClickListener when a row is clicked. Layouts, view ids and colors are
 * resolved by name at run time through getIdentifier on the host's context. Icons load through the
 * Volley ImageLoader obtained from ApiRequest.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.android.volley.toolbox.ImageLoader;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

import java.util.ArrayList;

class MiniOfferwallAdapter extends BaseAdapter {
    /**
     * Stays null if the constructor receives null, in which case getCount returns 0 and no rows
     * are drawn.
     */
    ArrayList items;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    final MiniOfferwallView host;

    /**
     * The inflater and image loader are created once here and reused for every row.
     */
    MiniOfferwallAdapter(MiniOfferwallView miniOfferwallView, ArrayList arrayList) {
        this.host = miniOfferwallView;
        if (arrayList != null) {
            this.items = arrayList;
        }
        this.inflater = (LayoutInflater) miniOfferwallView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imageLoader = new ApiRequest(miniOfferwallView.context, null).getImageLoader(miniOfferwallView.context);
    }

    /**
     * Ignores null, so a null never replaces the current list. A new list triggers
     * notifyDataSetChanged to redraw the rows.
     */
    void setItems(ArrayList arrayList) {
        if (arrayList != null) {
            this.items = arrayList;
            notifyDataSetChanged();
        }
    }

    // The mini offerwall shows at most three offers
    @Override
    public int getCount() {
        // For 5 items this returns 3, for 2 items it returns 2, and for a null list it returns 0.
        return this.items != null ? this.items.size() > 3 ? 3 : this.items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null; rows and the click listener read items directly by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView;
        ViewHolder holder;
        // A new row inflates the item layout and stores its child views in a ViewHolder tag. A
        // recycled row reuses that holder, so every view state set below must be set again for
        // each position, or it would keep the previous offer's values.
        if (convertView == null) {
            holder = new ViewHolder(this);
            itemView = this.inflater.inflate(this.host.context.getResources().getIdentifier("layout_mini_eltetec_offerwall_item", "layout", this.host.context.getPackageName()), parent, false);
            holder.itemLayout = (RelativeLayout) itemView.findViewById(this.host.context.getResources().getIdentifier("layout_eltetec_offerwall_list_item", "id", this.host.context.getPackageName()));
            holder.titleView = (TextView) itemView.findViewById(this.host.context.getResources().getIdentifier("text_eltetec_offerwall_title", "id", this.host.context.getPackageName()));
            holder.subtitleView = (TextView) itemView.findViewById(this.host.context.getResources().getIdentifier("text_eltetec_offerwall_subtitle", "id", this.host.context.getPackageName()));
            holder.iconView = (EltetecCornerNetImageView) itemView.findViewById(this.host.context.getResources().getIdentifier("image_offerwall_icon", "id", this.host.context.getPackageName()));
            holder.rewardLayout = (RelativeLayout) itemView.findViewById(this.host.context.getResources().getIdentifier("layout_reward_mini", "id", this.host.context.getPackageName()));
            holder.rewardView = (TextView) itemView.findViewById(this.host.context.getResources().getIdentifier("text_eltetec_offerwall_reward", "id", this.host.context.getPackageName()));
            holder.installCheckView = (TextView) itemView.findViewById(this.host.context.getResources().getIdentifier("text_install_check", "id", this.host.context.getPackageName()));
            holder.lineLayout = (LinearLayout) itemView.findViewById(this.host.context.getResources().getIdentifier("layout_mini_line", "id", this.host.context.getPackageName()));
            itemView.setTag(holder);
        } else {
            // The tag set on first inflation is how a recycled row finds its holder again.
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        // A fresh listener on each bind keeps the click tied to the position this row now shows.
        holder.itemLayout.setOnClickListener(new ItemClickListener(this, position));
        holder.titleView.setText(((OfferwallInfo) this.items.get(position)).getAppName());
        holder.subtitleView.setText(((OfferwallInfo) this.items.get(position)).getActionPlan());
        // Category 1 uses the cpi subtitle color; every other category uses the default one.
        if (((OfferwallInfo) this.items.get(position)).getCategoryCode() != 1) {
            holder.subtitleView.setTextColor(this.host.context.getResources().getColor(this.host.context.getResources().getIdentifier("clip_mini_offerwall_subtitle", "color", this.host.context.getPackageName())));
        } else {
            holder.subtitleView.setTextColor(this.host.context.getResources().getColor(this.host.context.getResources().getIdentifier("clip_mini_offerwall_subtitle_cpi", "color", this.host.context.getPackageName())));
        }
        holder.iconView.setCornerRadius(33);
        // An empty icon url leaves the recycled image in place.
        if (!TextUtils.isEmpty(((OfferwallInfo) this.items.get(position)).getAppIconUrl())) {
            holder.iconView.setImageUrl(((OfferwallInfo) this.items.get(position)).getAppIconUrl(), this.imageLoader);
        }
        Logger.debug(MiniOfferwallView.TAG, "category=" + ((OfferwallInfo) this.items.get(position)).getCategoryCode());
        // An offer of category 1 flagged "1" shows the install check instead of the reward
        if (((OfferwallInfo) this.items.get(position)).getCategoryCode() == 1 && ((OfferwallInfo) this.items.get(position)).getTryFlag().equals("1")) {
            holder.rewardLayout.setVisibility(View.GONE);
            holder.installCheckView.setVisibility(View.VISIBLE);
        } else {
            holder.rewardLayout.setVisibility(View.VISIBLE);
            holder.installCheckView.setVisibility(View.GONE);
            holder.rewardView.setText(formatReward(((OfferwallInfo) this.items.get(position)).getRewardAmount()));
        }
        // Rows 0 and 1 show the separator line. Row 2, the last one getCount allows, hides it.
        if (position < 2) {
            holder.lineLayout.setVisibility(View.VISIBLE);
        } else {
            holder.lineLayout.setVisibility(View.GONE);
        }
        return itemView;
    }

    /**
     * Prefixes a plus sign to the amount: 150 becomes "+150" and 0 becomes "+0".
     */
    private String formatReward(long reward) {
        return "+" + String.valueOf(reward);
    }
}
