/*
 * Binds a list of offers to list rows whose layout and bound fields depend on the settings'
 * orientation and offerwall type number: 0 or below is plain, above 0 uses card layouts, and 3 and
 * 4 use premium portrait layouts. Portrait rows show one offer; landscape rows show two, so row
 * pos maps to item indexes 2*pos and 2*pos+1. Views are found once by resource name into an
 * OfferCardHolder kept as the row's tag and are rebound on each recycle. Taps go to listener
 * objects that read items and actionHandler from this adapter when they fire.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.android.volley.toolbox.ImageLoader;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

import java.util.ArrayList;

public class OfferListAdapter extends BaseAdapter {

    private static final String TAG = "OfferListAdapter";
    private LayoutInflater inflater;
    /**
     * Read on every call for orientation, offerwall type and accent color; none of these values
     * are cached in this class.
     */
    private ViewInfo settings;
    /**
     * Package-private so the click listeners can read it when tapped. It may be null, which
     * getCount treats as an empty list, but getView indexes it directly.
     */
    ArrayList<OfferwallInfo> items;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Width of the default display in pixels, measured once in the constructor and not updated
     * later; it stays 0 when no WindowManager is found, and then the premium height overrides in
     * getView are skipped.
     */
    private int screenWidth = 0;
    /**
     * Package-private; the listener classes call it with the tapped offer.
     */
    OfferActionListener actionHandler;

    public OfferListAdapter(Context context, ArrayList<OfferwallInfo> items, ViewInfo settings, OfferActionListener actionHandler) {
        this.context = context;
        this.items = items;
        this.settings = settings;
        this.actionHandler = actionHandler;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One image loader shared by every row and handed to each network image view.
        imageLoader = new ApiRequest(context, null).getImageLoader(context);

        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (w != null) {
            Display d = w.getDefaultDisplay();
            // Display.getSize needs API 13 (HONEYCOMB_MR2); older devices fall back to getWidth.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point size = new Point();
                d.getSize(size);
                screenWidth = size.x;
            } else {
                screenWidth = d.getWidth();
            }
        }
    }

    /**
     * A null list is ignored and the old one kept. Listeners already attached read adapter.items
     * when tapped, so after a swap their saved index points into the new list.
     */
    public void setItems(ArrayList<OfferwallInfo> newItems) {
        if (newItems != null) {
            items = newItems;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        if (items == null) {
            return 0;
        }

        // In landscape each row holds two offers side by side.
        if (settings.isPortrait()) {
            return items.size();
        } else {
            // Rounds half up so an odd count gets a last row holding only a left offer: 5 items
            // give 2.5, rounded to 3 rows, while 4 items give 2.
            return (int) Math.round(items.size() / 2.0);
        }
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed per row; a landscape row holds two offers, and the listeners
        // work from items instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View view;
        OfferCardHolder holder;

        // Portrait picks the layout by type: 3 and 4 get their premium layouts, other values above
        // 0 the card layout, and 0 or below the plain one. Landscape has only card and plain
        // layouts, so types 3 and 4 use the landscape card layout. Every name is resolved with
        // getIdentifier, which returns 0 when no such resource exists.
        if (convertView == null) {
            holder = new OfferCardHolder(this);

            if (settings.isPortrait()) {
                if (settings.getOfferwallType() == 3) {
                    view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_premium1_item", "layout", context.getPackageName()), parent, false);
                } else if (settings.getOfferwallType() == 4) {
                    view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_premium2_item", "layout", context.getPackageName()), parent, false);
                } else if (settings.getOfferwallType() > 0) {
                    view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_card_item", "layout", context.getPackageName()), parent, false);
                } else {
                    view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_item", "layout", context.getPackageName()), parent, false);
                }
            } else {
                if (settings.getOfferwallType() > 0) {
                    view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_card_item_landscape", "layout", context.getPackageName()), parent, false);
                } else {
                    view = inflater.inflate(context.getResources().getIdentifier("layout_eltetec_offerwall_item_landscape", "layout", context.getPackageName()), parent, false);
                }
            }

            // Every layout must contain this RelativeLayout; it takes the row click listener and,
            // for type 4, the height override.
            holder.rootLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("layout_eltetec_offerwall_list_item", "id", context.getPackageName()));

            // Type 4 rows are as tall as the screen is wide, e.g. 1080 px for a 1080 px wide
            // screen. Any exception is printed and the row keeps its layout height.
            if (settings.getOfferwallType() == 4 && screenWidth > 0) {
                try {
                    ViewGroup.LayoutParams param = holder.rootLayout.getLayoutParams();
                    param.height = screenWidth;
                    holder.rootLayout.setLayoutParams(param);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Which id fills titleText depends on type: the type label for premium and plain rows,
            // and the subtitle for card types 1 and 2. rewardText is found only for type 3, and
            // buttonLayout only for type 3 in portrait; other types leave those fields null.
            if (settings.getOfferwallType() > 2) {
                holder.titleText = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_type", "id", context.getPackageName()));
                if (settings.getOfferwallType() == 3) {
                    holder.rewardText = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_sub_title", "id", context.getPackageName()));
                    if (settings.isPortrait()) {
                        holder.buttonLayout = (LinearLayout) view.findViewById(context.getResources().getIdentifier("layout_context", "id", context.getPackageName()));
                    }
                }
            } else if (settings.getOfferwallType() > 0) {
                holder.titleText = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_sub_title", "id", context.getPackageName()));
            } else {
                holder.titleText = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_type", "id", context.getPackageName()));
            }

            holder.iconImage = (EltetecCornerNetImageView) view.findViewById(context.getResources().getIdentifier("image_offerwall_icon", "id", context.getPackageName()));
            holder.subTitleText = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_title", "id", context.getPackageName()));
            // Type 4 leaves descriptionText null; the reward binding below skips that type.
            if (settings.getOfferwallType() != 4) {
                holder.descriptionText = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_reward", "id", context.getPackageName()));
            }

            // Landscape rows also carry the views of the second offer on the right half.
            if (!settings.isPortrait()) {
                holder.rightLayout = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("layout_eltetec_offerwall_list_item_right", "id", context.getPackageName()));
                if (settings.getOfferwallType() > 0) {
                    holder.rightTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_sub_title_right", "id", context.getPackageName()));
                } else {
                    holder.rightTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_type_right", "id", context.getPackageName()));
                }

                holder.rightIcon = (EltetecCornerNetImageView) view.findViewById(context.getResources().getIdentifier("image_offerwall_icon_right", "id", context.getPackageName()));
                holder.rightSubTitle = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_title_right", "id", context.getPackageName()));
                holder.rightReward = (TextView) view.findViewById(context.getResources().getIdentifier("text_eltetec_offerwall_reward_right", "id", context.getPackageName()));
            }

            // Recycled rows reuse this holder as built, so its fields follow the settings that
            // were in force when the row was inflated.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OfferCardHolder) view.getTag();
        }

        // p is the left or only offer and rp the right one. In portrait both equal pos; in
        // landscape, row 2 gives p = 4 and rp = 5.
        int p = pos;
        int rp = pos;
        if (!settings.isPortrait()) {
            p *= 2;
            rp = p + 1;
        }

        // A fresh listener is set on every bind because a recycled row moves to a new index, and
        // the old listener would open the wrong offer.
        holder.rootLayout.setOnClickListener(new OfferClickListener(this, p));

        // Premium rows show the subtitle in a colored category label and, except for type 4, the
        // context text under it.
        if (settings.getOfferwallType() > 2) {
            applyCategoryStyle(holder.titleText, p);

            holder.titleText.setText(items.get(p).getSubtitle());
            if (settings.getOfferwallType() != 4) {
                holder.rewardText.setText(items.get(p).getContextText());
            }
        } else if (settings.getOfferwallType() > 0) {
            // For card types the title text is the action plan.
            holder.titleText.setText(items.get(p).getActionPlan());
        } else {
            applyCategoryStyle(holder.titleText, p);

            holder.titleText.setText(items.get(p).getSubtitle());
        }


        if (settings.getOfferwallType() > 2) {
            String premiumText = items.get(p).getAppName();
            if (!TextUtils.isEmpty(premiumText)) {
                // The part between '|' markers is highlighted; the markers are removed.
                int start = premiumText.indexOf('|');

                // After the markers are removed, the text moves left by one after the first marker
                // and by two after the last. In "ab|cd|e" the markers sit at 2 and 5, "cd" ends up
                // at 2..4 in "abcde", so start stays 2 and end becomes 4.
                int end = premiumText.lastIndexOf('|');

                // With no marker at all, start and end are both -1 and end drops to -2, so the
                // text is shown unchanged below.
                end--;

                // If there is no second marker, or nothing between the two, the text is shown as it
                // is, markers included.
                if (end > start) {
                    // The bar is escaped because the pattern is a regular expression, where a bare
                    // | matches the empty string and would remove nothing.
                    final String changeText = premiumText.replaceAll("\\|", "");
                    SpannableStringBuilder sb = new SpannableStringBuilder(changeText);
                    Object color = new ForegroundColorSpan(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_premium_reward", "color", context.getPackageName())));
                    sb.setSpan(color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Clears text left by a recycled row before appending the styled builder.
                    holder.subTitleText.setText("");
                    holder.subTitleText.append(sb);
                } else {
                    holder.subTitleText.setText(premiumText);
                }
            } else {
                holder.subTitleText.setText(premiumText);
            }
        } else {
            // Non-premium types show the app name with no marker handling, so any '|' in it stays
            // visible.
            holder.subTitleText.setText(items.get(p).getAppName());
        }

        // Premium image sizes follow the screen width. For type 3 at width 1080 the image is 1080
        // / 2 = 540 and the button area (int)(540 * 0.78) = 421; for type 4 the image is
        // (int)(1080 * 1.083f) = 1169. Any exception is printed and the layout sizes stay as they
        // are.
        if (settings.getOfferwallType() > 2) {
            try {
                if (screenWidth > 0) {
                    if (settings.getOfferwallType() == 3) {
                        ViewGroup.LayoutParams param = holder.iconImage.getLayoutParams();
                        param.height = screenWidth / 2;
                        holder.iconImage.setLayoutParams(param);

                        ViewGroup.LayoutParams param2 = holder.buttonLayout.getLayoutParams();
                        param2.height = (int) ((screenWidth / 2) * 0.78);
                        holder.buttonLayout.setLayoutParams(param2);
                    } else if (settings.getOfferwallType() == 4) {
                        ViewGroup.LayoutParams param = holder.iconImage.getLayoutParams();
                        param.height = (int) (screenWidth * 1.083f);

                        holder.iconImage.setLayoutParams(param);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Premium rows show the wide list image with square corners; other types show the app
            // icon with corner radius 5.
            holder.iconImage.setCornerRadius(0);
            holder.iconImage.setImageUrl(items.get(p).getListImageUrl(), imageLoader);
        } else {
            holder.iconImage.setCornerRadius(5);
            holder.iconImage.setImageUrl(items.get(p).getAppIconUrl(), imageLoader);
        }

        // Type 4 has no reward view.
        if (settings.getOfferwallType() != 4) {
            applyRewardStyle(holder.descriptionText, p, items.get(p).getTryFlag());
        }


        if (!settings.isPortrait()) {
            // Past the end of the list the right half is hidden, and INVISIBLE keeps its space in
            // the layout. With 5 items, row 2 has rp = 5 and size 5, so its right half is hidden.
            if (items.size() <= rp) {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is reset on each bind because a recycled row may have been hidden
                // before.
                holder.rightLayout.setVisibility(View.VISIBLE);
                holder.rightLayout.setOnClickListener(new RightOfferClickListener(this, rp));

                // Same title rule as the left offer for card and plain types; premium types are
                // not handled apart here, so types 3 and 4 take the card branch.
                if (settings.getOfferwallType() > 0) {
                    holder.rightTitle.setText(items.get(rp).getActionPlan());
                } else {
                    applyCategoryStyle(holder.rightTitle, rp);

                    holder.rightTitle.setText(items.get(rp).getSubtitle());
                }
                holder.rightSubTitle.setText(items.get(rp).getAppName());

                applyRewardStyle(holder.rightReward, rp, items.get(rp).getTryFlag());
                // The right offer always uses the rounded app icon, whatever the type.
                holder.rightIcon.setCornerRadius(5);
                holder.rightIcon.setImageUrl(items.get(rp).getAppIconUrl(), imageLoader);
            }
        }


        return view;
    }

    /**
     * Colors the category label by getCategoryCode(), using values 1 to 6. Premium types fill the
     * background with the color; other types color the text and the 3 px stroke of the existing
     * background. For the other types the background must be a GradientDrawable or the cast fails.
     * An unknown value only logs and leaves whatever style the recycled view had before.
     */
    private void applyCategoryStyle(TextView titleText, int p) {
        // Codes 1 to 6 each map to one color resource; the premium and outlined paths split the
        // same way in every case.
        switch (items.get(p).getCategoryCode()) {
            case 1:
                if (settings.getOfferwallType() > 2) {
                    titleText.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpi", "color", context.getPackageName())));
                } else {
                    // mutate() gives this view its own drawable state, so changing the stroke does
                    // not recolor other views built from the same background resource.
                    GradientDrawable drawable = (GradientDrawable) titleText.getBackground().mutate();
                    titleText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpi", "color", context.getPackageName())));
                    drawable.setStroke(3, context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpi", "color", context.getPackageName())));
                }
                break;
            case 2:
                if (settings.getOfferwallType() > 2) {
                    titleText.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpe", "color", context.getPackageName())));
                } else {
                    GradientDrawable drawable = (GradientDrawable) titleText.getBackground().mutate();
                    titleText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpe", "color", context.getPackageName())));
                    drawable.setStroke(3, context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpe", "color", context.getPackageName())));
                }
                break;
            case 3:
                if (settings.getOfferwallType() > 2) {
                    titleText.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cps", "color", context.getPackageName())));
                } else {
                    GradientDrawable drawable = (GradientDrawable) titleText.getBackground().mutate();
                    titleText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cps", "color", context.getPackageName())));
                    drawable.setStroke(3, context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cps", "color", context.getPackageName())));
                }
                break;
            case 4:
                if (settings.getOfferwallType() > 2) {
                    titleText.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpc", "color", context.getPackageName())));
                } else {
                    GradientDrawable drawable = (GradientDrawable) titleText.getBackground().mutate();
                    titleText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpc", "color", context.getPackageName())));
                    drawable.setStroke(3, context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpc", "color", context.getPackageName())));
                }
                break;
            case 5:
                if (settings.getOfferwallType() > 2) {
                    titleText.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpa", "color", context.getPackageName())));
                } else {
                    GradientDrawable drawable = (GradientDrawable) titleText.getBackground().mutate();
                    titleText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpa", "color", context.getPackageName())));
                    drawable.setStroke(3, context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpa", "color", context.getPackageName())));
                }
                break;
            case 6:
                if (settings.getOfferwallType() > 2) {
                    titleText.setBackgroundColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpm", "color", context.getPackageName())));
                } else {
                    GradientDrawable drawable = (GradientDrawable) titleText.getBackground().mutate();
                    titleText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpm", "color", context.getPackageName())));
                    drawable.setStroke(3, context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_cpm", "color", context.getPackageName())));
                }
                break;
            default:
                Logger.e(TAG, "------ not found category!! : " + items.get(p).getSubtitle() + ", " + p);
                break;
        }
    }

    /**
     * Premium types show "+" and the reward value. Otherwise try flag "0" shows the reward in an
     * outlined accent style, and any other value shows the install-check label filled with the
     * accent color, which can be clicked. tryFlag must not be null.
     */
    private void applyRewardStyle(TextView rewardText, int p, String tryFlag) {

        if (settings.getOfferwallType() > 2) {
            rewardText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_offerwall_premium_reward", "color", context.getPackageName())));
            // Shows the coin value behind a plus sign, e.g. 100 becomes "+100".
            rewardText.setText("+" + (items.get(p).getCoin()));
        } else {
            // Compares against the exact string "0", so a flag such as "00" or " 0" takes the
            // install-check branch.
            if (tryFlag.equals("0")) {
                rewardText.setText(items.get(p).getCoin());
                rewardText.setTextColor(settings.getAccentColor());

                // The background is replaced before the cast, so the cast depends on this drawable
                // resource being a GradientDrawable, not on what the recycled view had.
                rewardText.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_offerwall_reward", "drawable", context.getPackageName()));
                GradientDrawable drawable = (GradientDrawable) rewardText.getBackground();
                drawable.setStroke(3, settings.getAccentColor());
                rewardText.setFocusable(false);
                rewardText.setOnClickListener(null);
                rewardText.setClickable(false);
            } else {
                // setText with an int loads the string resource with that id, which is the
                // install-check label.
                rewardText.setText(context.getResources().getIdentifier("eltetec_offerwall_install_check", "string", context.getPackageName()));
                rewardText.setTextColor(context.getResources().getColor(context.getResources().getIdentifier("eltetec_default_white", "color", context.getPackageName())));
                rewardText.setBackgroundResource(context.getResources().getIdentifier("selector_eltetec_offerwall_confirm", "drawable", context.getPackageName()));
                GradientDrawable drawable = (GradientDrawable) rewardText.getBackground();
                // Fills the shape with the accent color rather than outlining it as the "0" branch
                // does.
                drawable.setColor(settings.getAccentColor());
                rewardText.setFocusable(false);
                // Only this branch has a click listener; the "0" branch removes it from a recycled
                // view, so a tap there reaches the row.
                rewardText.setOnClickListener(new InstallClickListener(this, p));
            }
        }
    }
}
