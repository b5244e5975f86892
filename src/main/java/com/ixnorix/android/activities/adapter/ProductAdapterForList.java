/*
 * Binds a list of product entities into recycled list rows, showing name, icons, prices, score and
 * buyer count, and opens a web page when a row is tapped. Each row has one of two looks: promotion
 * type 1 shows inventory and the promotion price, and every other type shows buyer count and a
 * struck-through market price. Thumbnails missing from the memory cache are recorded in imageMap
 * with their row position. A caller later loads them with pageImageLoad for a visible range or
 * with loadAllImage for all of them. The list given to the constructor is held by reference, and
 * addAll appends to that same list.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapterForList extends BaseAdapter {
    /**
     * Backing list, held by reference; a null list makes the adapter report zero rows.
     */
    private List<ProductEntity> mProductsEnties;
    private Context mContext;
    /**
     * Maps each row ImageView whose thumbnail missed the memory cache to the position it was last
     * bound to. Row views are recycled, so rebinding a view overwrites its entry and the map holds
     * at most one entry per row view. A cache hit removes the entry.
     */
    private volatile Map<ImageView, Integer> imageMap = new HashMap<ImageView, Integer>();

    public ProductAdapterForList(Context context, List<ProductEntity> productEnties) {
        mProductsEnties = productEnties;
        mContext = context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        // Null-safe count used by getCount, isEmpty and getItem.
        return mProductsEnties != null ? mProductsEnties.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is empty or null; any other out-of-range position goes
        // straight to List.get.
        return getRealCount() > 0 ? mProductsEnties.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View mConvertView = convertview;
        // A ViewHolder is built only for a freshly inflated row and kept in its default tag, so
        // recycled rows skip the findViewById lookups.
        if (mConvertView == null) {
            mConvertView = LayoutInflater.from(mContext).inflate(R.layout.product_item_for_list, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) mConvertView.findViewById(R.id.productImageView);
            holder.nameTextView = (TextView) mConvertView.findViewById(R.id.productNameTextView);
            holder.productTag = (ImageView) mConvertView.findViewById(R.id.productTag);
            holder.marketPriceTextView = (TextView) mConvertView.findViewById(R.id.productMarketPriceTextView);
            holder.buerCountTextView = (TextView) mConvertView.findViewById(R.id.productBuyerCountTextView);
            holder.scoreTextView = (TextView) mConvertView.findViewById(R.id.productScoreTextView);
            holder.aoPriceTextView = (TextView) mConvertView.findViewById(R.id.productAoPriceTextView);
            holder.productBottomIcon = (ImageView) mConvertView.findViewById(R.id.productBottomIcon);
            holder.promotionPriceImage = (ImageView) mConvertView.findViewById(R.id.product_type_image);
            holder.productInventoryView = (TextView) mConvertView.findViewById(R.id.product_inventory);
            mConvertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) mConvertView.getTag();
        final ProductEntity product = mProductsEnties.get(position);
        holder.nameTextView.setText(product.getName());
        // The thumbnail URL stored in the tag is what pageImageLoad and loadAllImage read back as
        // the address to load, so it must be set on every bind.
        holder.imageView.setTag(product.getThumbnail());
        // A cache hit shows the image at once and clears any pending entry; a miss records the
        // position for deferred loading. For example, row 5 misses, so imageMap gets view→5, and a
        // later pageImageLoad(3, 8) loads it.
        if (ImageUtil.setRamCachedDrawable(holder.imageView, product.getThumbnail())) {
            imageMap.remove(holder.imageView);
        } else {
            imageMap.put(holder.imageView, position);
        }
        // INVISIBLE rather than GONE keeps the tag's space in the row layout.
        if (TextUtils.isEmpty(product.getPromotionIcon()))
            holder.productTag.setVisibility(View.INVISIBLE);
        else {
            holder.productTag.setVisibility(View.VISIBLE);
            holder.productTag.setTag(product.getPromotionIcon());
            ImageUtil.setDrawable(holder.productTag, product.getPromotionIcon());
        }
        if (TextUtils.isEmpty(product.getBottomIcon()))
            holder.productBottomIcon.setVisibility(View.INVISIBLE);
        else {
            holder.productBottomIcon.setVisibility(View.VISIBLE);
            holder.productBottomIcon.setTag(product.getPromotionIcon());
            ImageUtil.setDrawable(holder.productBottomIcon, product.getBottomIcon());
        }
        // Each branch sets the visibility of every view it touches, because a recycled row may
        // have been bound last by the other branch.
        if (product.getPromotionType() == 1) {
            holder.productInventoryView.setVisibility(View.VISIBLE);
            holder.buerCountTextView.setVisibility(View.GONE);
            holder.marketPriceTextView.setVisibility(View.GONE);
            if (TextUtils.isEmpty(product.getPromotionPriceIcon())) {
                holder.promotionPriceImage.setVisibility(View.GONE);
            } else {
                holder.promotionPriceImage.setVisibility(View.VISIBLE);
                holder.promotionPriceImage.setTag(product.getPromotionPriceIcon());
                ImageUtil.setDrawable(holder.promotionPriceImage, product.getPromotionPriceIcon());
            }
            // Inventory text is shown only when inventory is enabled; otherwise it is cleared so
            // text from a previous product does not linger.
            if (product.getEnableInventory() == 1) {
                String inventString = mContext.getResources().getString(R.string.jin_sheng_ji_jian, product.getInventory());
                holder.productInventoryView.setText(inventString);
            } else {
                holder.productInventoryView.setText("");
            }
            holder.scoreTextView.setText(getSroceString(mContext, product.getScore()));
            holder.aoPriceTextView.setText(product.getSymbol() + product.getPromotionPrice());
        } else {
            holder.promotionPriceImage.setVisibility(View.GONE);
            holder.productInventoryView.setVisibility(View.GONE);
            holder.buerCountTextView.setVisibility(View.VISIBLE);
            holder.marketPriceTextView.setVisibility(View.VISIBLE);
            holder.buerCountTextView.setText(getBuyerString(mContext, product.getBuyerCount()));
            holder.scoreTextView.setText(getSroceString(mContext, product.getScore()));
            holder.marketPriceTextView.setText(product.getSymbol() + product.getMarketPrice());
            // The strike-through marks the market price as the price before discount, next to the
            // app price set below.
            holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.aoPriceTextView.setText(product.getSymbol() + product.getAoPrice());

        }
        // The product id goes into a keyed tag, separate from the holder stored in the default
        // tag, so the click handler can read it from the clicked view.
        mConvertView.setTag(R.id.productId, product.getProductId());
        // A new listener is attached on every bind and captures the product bound at that moment,
        // so the type check below matches the row's current product.
        mConvertView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                int productId = (Integer) v.getTag(R.id.productId);
                // Type 500 opens the web page at the wap host followed by "p" and the id, passed
                // as the "url" extra; for example, id 42 gives host + "p42". Every other type goes
                // through goToDetailActivity.
                if (product.getProductType() == 500) {
                    Intent intent = new Intent(mContext, WebInfoActivity.class);
                    String url = IxnorixSession.getsItripWapHost() + "p" + productId;
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                } else {
                    goToDetailActivity(productId);
                }
            }
        });
        return mConvertView;
    }


    public void addAll(List<ProductEntity> loadProducts) {
        mProductsEnties.addAll(loadProducts);
    }

    /**
     * Loads deferred thumbnails whose recorded position lies in the inclusive range
     * startIndex..endIndex. Entries stay in the map after loading.
     */
    public void pageImageLoad(int startIndex, int endIndex) {
        Integer pos;
        if (imageMap != null) {
            for (ImageView icon : imageMap.keySet()) {
                if (icon != null) {
                    pos = imageMap.get(icon);
                    if (pos >= startIndex && pos <= endIndex) {
                        // The URL comes from the ImageView tag set in getView, so it matches
                        // whichever product the view currently shows.
                        ImageUtil.setDrawable(icon, (String) icon.getTag());
                    }
                }
            }
        }
    }

    /**
     * Loads every recorded thumbnail regardless of position; entries are not removed, so a second
     * call loads them again.
     */
    public void loadAllImage() {
        if (imageMap != null) {
            for (ImageView icon : imageMap.keySet()) {
                if (icon != null) {
                    ImageUtil.setDrawable(icon, (String) icon.getTag());
                }
            }
        }
    }

    public static class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        TextView marketPriceTextView;
        TextView aoPriceTextView;
        TextView scoreTextView;
        TextView buerCountTextView;
        ImageView productTag;
        ImageView productBottomIcon;
        ImageView promotionPriceImage;//限时抢购前的图片
        TextView productInventoryView;
    }

    /**
     * Formats the buyer count into the string resource, passes the result with the color #F7562B
     * through AppUtils.replceHighLight, and parses that as HTML into styled text.
     */
    private Spanned getBuyerString(Context context, int buyerCount) {
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_buyer_count, buyerCount), "#F7562B"));
    }

    /**
     * Same formatting path as getBuyerString, applied to the score.
     */
    private Spanned getSroceString(Context context, double score) {
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_score, score), "#F7562B"));
    }

    private void goToDetailActivity(int productId) {
        Intent intent = new Intent(mContext, WebInfoActivity.class);
        intent.setData(Uri.parse("itrip://productdetail?id=" + productId));
        mContext.startActivity(intent);
    }

}
