/*
 * Feeds the exchange list from the activity's products list. It reads that list on every call
 * instead of keeping its own, so getCount and getView follow whatever list the activity holds at
 * the time. Each row is inflated once from a layout looked up by name, and its views are cached in
 * a ProductViewHolder stored as the view's tag; recycled rows reuse that holder. Binding attaches
 * a ProductClickListener for the row's product, loads the image through an ImageLoader obtained
 * once in the constructor, and fills in the brand, the name and the accent-colored price.
 */
package com.eltetec.offerwall.ui.ticket;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.android.volley.toolbox.ImageLoader;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

// 클래스 역할 : 교환 가능한 상품 목록을 ListView로 보여주는 어댑터
class ExchangeAdapter extends BaseAdapter {
    final EltetecOfferwallTicketExchangeActivity activity;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    ExchangeAdapter(EltetecOfferwallTicketExchangeActivity activity) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // One ImageLoader is obtained here and passed to every row's image view on each bind.
        imageLoader = new ApiRequest(activity, null).getImageLoader(activity);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows until products is set.
        if (activity.products != null) {
            return activity.products.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0 for every position; getView reads
        // activity.products directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductViewHolder holder;
        View contentView;
        // convertView is null only when the ListView has no row to recycle; the layout and each
        // child view are then looked up by resource name and cached in the holder.
        if (convertView == null) {
            holder = new ProductViewHolder(this);

            contentView = inflater.inflate(activity.getResources().getIdentifier("activity_eltetec_ticket_exchange_item", "layout", activity.getPackageName()), parent, false);
            holder.container = (LinearLayout) contentView.findViewById(activity.getResources().getIdentifier("layout_exchange_container", "id", activity.getPackageName()));
            holder.productImage = (EltetecCornerNetImageView) contentView.findViewById(activity.getResources().getIdentifier("image_product", "id", activity.getPackageName()));
            holder.sellerText = (TextView) contentView.findViewById(activity.getResources().getIdentifier("text_product_seller", "id", activity.getPackageName()));
            holder.nameText = (TextView) contentView.findViewById(activity.getResources().getIdentifier("text_product_name", "id", activity.getPackageName()));
            holder.priceText = (TextView) contentView.findViewById(activity.getResources().getIdentifier("text_product_price", "id", activity.getPackageName()));
            contentView.setTag(holder);
        } else {
            contentView = convertView;
            holder = (ProductViewHolder) contentView.getTag();
        }

        // The bounds check guards against a position beyond the list if products changes between
        // getCount and getView; a null item is not bound.
        if (activity.products != null && activity.products.size() > position) {
            ProductInfo product = (ProductInfo) activity.products.get(position);
            if (product != null) {
                // A new listener is set on every bind, so a recycled row opens the product now at
                // this position, not the one it showed before.
                holder.container.setOnClickListener(new ProductClickListener(this, product));

                // Only http and https URLs are given to the loader. Other values clear the image a
                // recycled row showed.
                if (!TextUtils.isEmpty(product.getImageUrl()) && (product.getImageUrl().startsWith("https://") || product.getImageUrl().startsWith("http://"))) {
                    holder.productImage.setDefaultImageResId(0);
                    holder.productImage.setImageUrl(product.getImageUrl(), imageLoader);
                } else {
                    holder.productImage.setImageUrl(null, imageLoader);
                }
                holder.sellerText.setText(product.getBrand());
                holder.nameText.setText(product.getName());
                // The price color comes from the user's view settings, so userInfo and its view
                // info must be set before the list is shown.
                holder.priceText.setTextColor(activity.userInfo.getViewInfo().getAccentColor());
                // The price is the count format string filled with formatNumber's result and
                // prefixed with a minus sign; if formatNumber yields '1,500' and the format is '%s
                // P', the text is '-1,500 P'.
                String priceText = "-" + String.format(activity.getString(activity.getResources().getIdentifier("eltetec_ticket_main_count", "string", activity.getPackageName())), activity.formatNumber(product.getPrice()));
                holder.priceText.setText(priceText);
            }
        }
        return contentView;
    }
}
