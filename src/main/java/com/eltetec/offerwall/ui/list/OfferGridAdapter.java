/*
 * Lays out offers as grid rows for a ListView: two per row in portrait and three in landscape, as
 * ViewInfo.isPortrait decides. getCount turns the offer count into a row count. getView maps row i
 * to offer indexes, inflates or reuses a row through GridItemHolder, and fills each cell. Every
 * cell and reward button gets a new click listener holding its offer index, which reads offers at
 * tap time and calls OfferActionListener. ViewInfo also supplies the accent color used by
 * bindReward.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.android.volley.toolbox.ImageLoader;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

import java.util.ArrayList;

public class OfferGridAdapter extends BaseAdapter {

    private static final String TAG = "OfferGridAdapter";
    private Context context;
    private LayoutInflater inflater;

    private ImageLoader imageLoader;

    /**
     * Read directly by the click listener classes, so after setOffers an already bound tap
     * resolves its index against the new list.
     */
    ArrayList offers;

    private ViewInfo settings;

    OfferActionListener listener;

    public OfferGridAdapter(Context context, ArrayList offers, ViewInfo settings, OfferActionListener listener) {
        this.context = context;
        this.offers = offers;
        this.settings = settings;
        this.listener = listener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Every cell icon loads through this ImageLoader, which is taken from an ApiRequest built
        // here.
        ApiRequest apiRequest = new ApiRequest(context, null);
        imageLoader = apiRequest.getImageLoader(context);
    }

    /**
     * A null list is ignored and the current one is kept. Otherwise the ListView is told to
     * rebind.
     */
    public void setOffers(ArrayList offers) {
        if (offers != null) {
            this.offers = offers;

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (offers == null) {
            return 0;
        }

        // Row count example: 7 offers give Math.round(3.5) = 4 portrait rows and Math.ceil(2.33) =
        // 3 landscape rows. Java rounds .5 up, so both forms equal ceil, and the last row of a
        // non-empty list always has a left offer.
        if (settings.isPortrait()) {
            return (int) Math.round(offers.size() / 2.0);
        } else {
            return (int) Math.ceil(offers.size() / 3.0);
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GridItemHolder holder;

        // A new row view has its children looked up once and stored as the tag, and recycled views
        // reuse that holder. The holder matches the orientation at inflate time, so isPortrait
        // must not change while views are being recycled.
        if (view == null) {
            holder = new GridItemHolder(this);
            if (settings.isPortrait()) {
                view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_grid_item", "layout", context.getPackageName()), viewGroup, false);
            } else {
                view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_grid_item_landscape", "layout", context.getPackageName()), viewGroup, false);
            }

            holder.leftLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("layout_eltetec_offerwall_list_item", "id", context.getPackageName()));
            holder.leftSubTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_sub_title", "id", context.getPackageName()));
            holder.leftIcon = (EltetecCornerNetImageView) view.findViewById(context.getResources().getIdentifier("image_offerwall_icon", "id", context.getPackageName()));
            holder.leftTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_title", "id", context.getPackageName()));
            holder.leftReward = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_reward", "id", context.getPackageName()));


            // Center views exist only in the landscape layout. In portrait they stay null, and all
            // center binding below is gated by the same check.
            if (!settings.isPortrait()) {
                holder.centerLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("layout_eltetec_offerwall_list_item_center", "id", context.getPackageName()));
                holder.centerSubTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_sub_title_center", "id", context.getPackageName()));
                holder.centerIcon = (EltetecCornerNetImageView) view.findViewById(context.getResources().getIdentifier("image_offerwall_icon_center", "id", context.getPackageName()));
                holder.centerTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_title_center", "id", context.getPackageName()));
                holder.centerReward = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_reward_center", "id", context.getPackageName()));
            }

            holder.rightLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("layout_eltetec_offerwall_list_item_right", "id", context.getPackageName()));

            holder.rightSubTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_sub_title_right", "id", context.getPackageName()));
            holder.rightIcon = (EltetecCornerNetImageView) view.findViewById(context.getResources().getIdentifier("image_offerwall_icon_right", "id", context.getPackageName()));
            holder.rightTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_title_right", "id", context.getPackageName()));
            holder.rightReward = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_reward_right", "id", context.getPackageName()));
            view.setTag(holder);
        } else {
            holder = (GridItemHolder) view.getTag();
        }

        int leftIndex;
        int centerIndex = 0;
        int rightIndex;

        // 한 행에 세로 모드는 2개, 가로 모드는 3개 항목을 표시
        if (settings.isPortrait()) {
            // Index example: portrait row 2 maps to offers 4 and 5, and landscape row 2 maps to
            // offers 6, 7 and 8.
            leftIndex = i * 2;
            rightIndex = leftIndex + 1;
        } else {
            leftIndex = i * 3;
            centerIndex = leftIndex + 1;
            rightIndex = leftIndex + 2;
        }

        // Listeners are created on every bind because a recycled row view moves to a new row, and
        // the stored index must follow it.
        holder.leftLayout.setOnClickListener(new GridItemClickListener(this, leftIndex));

        // The subtitle shows the action plan, the title the app name and the icon the app icon.
        holder.leftSubTitle.setText(((OfferwallInfo)offers.get(leftIndex)).getActionPlan());
        holder.leftTitle.setText(((OfferwallInfo)offers.get(leftIndex)).getAppName());
        bindReward(holder.leftReward, leftIndex, ((OfferwallInfo)offers.get(leftIndex)).getTryFlag());
        holder.leftIcon.setCornerRadius(5);
        holder.leftIcon.setImageUrl(((OfferwallInfo)offers.get(leftIndex)).getAppIconUrl(), imageLoader);

        if (!settings.isPortrait()) {
            // Missing trailing offers hide their cell with INVISIBLE rather than GONE, so the
            // remaining cells keep their layout space in the last row.
            if (offers.size() <= centerIndex) {
                holder.centerLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.centerLayout.setVisibility(View.VISIBLE);

                holder.centerLayout.setOnClickListener(new CenterItemClickListener(this, centerIndex));

                holder.centerSubTitle.setText(((OfferwallInfo)offers.get(centerIndex)).getActionPlan());
                holder.centerTitle.setText(((OfferwallInfo)offers.get(centerIndex)).getAppName());
                bindReward(holder.centerReward, centerIndex, ((OfferwallInfo)offers.get(centerIndex)).getTryFlag());
                holder.centerIcon.setCornerRadius(5);
                holder.centerIcon.setImageUrl(((OfferwallInfo)offers.get(centerIndex)).getAppIconUrl(), imageLoader);
            }
        }

        // Example: 7 offers in portrait give row 3 a left index of 6 and a right index of 7, so
        // the right cell is hidden.
        if (offers.size() <= rightIndex) {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.rightLayout.setVisibility(View.VISIBLE);

            holder.rightLayout.setOnClickListener(new RightItemClickListener(this, rightIndex));

            holder.rightSubTitle.setText(((OfferwallInfo)offers.get(rightIndex)).getActionPlan());
            holder.rightTitle.setText(((OfferwallInfo)offers.get(rightIndex)).getAppName());
            bindReward(holder.rightReward, rightIndex, ((OfferwallInfo)offers.get(rightIndex)).getTryFlag());
            holder.rightIcon.setCornerRadius(5);
            holder.rightIcon.setImageUrl(((OfferwallInfo)offers.get(rightIndex)).getAppIconUrl(), imageLoader);
        }

        return view;
    }

    /**
     * Try flag "0" shows the category text with an outlined accent border. Any other value shows
     * an install-check label on an accent fill with its own click handler. A null try flag throws
     * here.
     */
    private void bindReward(TextView rewardView, int i, String tryFlag) {
        if (tryFlag.equals("0")) {
            rewardView.setText(((OfferwallInfo)offers.get(i)).getCoin());
            rewardView.setTextColor(settings.getAccentColor());
            rewardView.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_offerwall_reward", "drawable", context.getPackageName()));
            GradientDrawable drawable = (GradientDrawable) rewardView.getBackground();
            // The stroke width of 3 is in pixels and uses the same accent color as the text.
            drawable.setStroke(3, settings.getAccentColor());
            rewardView.setFocusable(false);
            // Clearing the listener and clickable state matters for a recycled reward view that
            // earlier got a RewardButtonClickListener from the other branch.
            rewardView.setOnClickListener(null);
            rewardView.setClickable(false);
        } else {
            rewardView.setText(context.getResources().getIdentifier("eltetec_offerwall_install_check", "string", context.getPackageName()));
            rewardView.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_default_white", "color", context.getPackageName())));
            rewardView.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_offerwall_confirm", "drawable", context.getPackageName()));
            GradientDrawable drawable = (GradientDrawable) rewardView.getBackground();
            drawable.setColor(settings.getAccentColor());
            rewardView.setFocusable(false);
            // setOnClickListener also makes the view clickable again, which undoes the first
            // branch on a reused view.
            rewardView.setOnClickListener(new RewardButtonClickListener(this, i));
        }
    }
}
