/*
 * Binds product entities to cells that show a name, a thumbnail, badge icons and one of two price
 * layouts, chosen by the promotion type. Thumbnails are first tried from an in-memory cache. Each
 * miss is recorded in imageMap as the ImageView and its row position, and pageImageLoad or
 * loadAllImage later load those images from the URL kept in each view's tag. A click on a cell
 * reads the product id stored on the view and opens the product detail screen through AppUtils.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.utils.AppUtils;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapter extends BaseAdapter {

    private List<ProductEntity> mProductsEnties;
    private Context mContext;
    /**
     * Holds thumbnails that still need loading; keys are recycled ImageViews, so each view has at
     * most one entry, which holds the last position bound to it.
     */
    private volatile Map<ImageView,Integer> imageMap = new HashMap<ImageView,Integer>();
    public ProductAdapter(List<ProductEntity> productEnties,Context context) {
        this.mProductsEnties = productEnties;
        this.mContext = context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return mProductsEnties != null ? mProductsEnties.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? mProductsEnties.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View mConvertView = convertview;
        // Also inflates when the recycled view's tag is not a ViewHolder, so a view whose tag
        // holds something else is never cast.
        if (mConvertView == null || !(mConvertView.getTag() instanceof ViewHolder)) {
            mConvertView = LayoutInflater.from(mContext).inflate(R.layout.product_item, null);
            ViewHolder holder = new ViewHolder();
            holder.imageView = (ImageView) mConvertView.findViewById(R.id.productImageView);
            holder.nameTextView = (TextView) mConvertView.findViewById(R.id.productNameTextView);
            holder.productTag = (ImageView) mConvertView.findViewById(R.id.productTag);
            holder.marketPriceTextView = (TextView) mConvertView.findViewById(R.id.productMarketPriceTextView);
            holder.buerCountTextView = (TextView) mConvertView.findViewById(R.id.productBuyerCountTextView);
            holder.scoreTextView = (TextView) mConvertView.findViewById(R.id.productScoreTextView);
            holder.aoPriceTextView = (TextView) mConvertView.findViewById(R.id.productAoPriceTextView);
            holder.aoPriceTextView1 = (TextView) mConvertView.findViewById(R.id.productAoPriceTextView1);
            holder.aoPriceTextView2 = (TextView) mConvertView.findViewById(R.id.productAoPriceTextView2);
            holder.productBottomIcon = (ImageView) mConvertView.findViewById(R.id.productBottomIcon);
            holder.promotionPriceImage = (ImageView) mConvertView.findViewById(R.id.product_type_image);
            holder.productInventoryView = (TextView) mConvertView.findViewById(R.id.product_inventory);
            holder.iack = (ImageView) mConvertView.findViewById(R.id.product_type_iack);
            mConvertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) mConvertView.getTag();
        final ProductEntity product = mProductsEnties.get(position);
        holder.nameTextView.setText(product.getName());
        // The thumbnail URL is kept in the tag so the deferred loaders know what to fetch for this
        // view.
        holder.imageView.setTag(product.getThumbnail());
        // A cache hit removes any pending entry so that a later page load does not overwrite the
        // image with the view's old URL; a miss records the current position.
        if (ImageUtil.setRamCachedDrawable(holder.imageView, product.getThumbnail())) {
            imageMap.remove(holder.imageView);
        } else {
            imageMap.put(holder.imageView, position);
        }
        // The marker is shown only when getIack returns 1; any other value hides it.
        if (product.getIack() == 1) {
            holder.iack.setVisibility(View.VISIBLE);
        } else {
            holder.iack.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the badge's space, so the cell layout stays the same
        // size.
        if (TextUtils.isEmpty(product.getPromotionIcon())) {
            holder.productTag.setVisibility(View.INVISIBLE);
        } else {
            holder.productTag.setVisibility(View.VISIBLE);
            holder.productTag.setTag(product.getPromotionIcon());
            ImageUtil.setDrawable(holder.productTag, product.getPromotionIcon());
        }
        if (TextUtils.isEmpty(product.getBottomIcon())) {
            holder.productBottomIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.productBottomIcon.setVisibility(View.VISIBLE);
            holder.productBottomIcon.setTag(product.getPromotionIcon());
            ImageUtil.setDrawable(holder.productBottomIcon, product.getBottomIcon());
        }
        // Promotion type 1 shows the promotion price, the optional price icon and the inventory in
        // aoPriceTextView alone; every other type shows the buyer count and a price split across
        // three views.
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
            // When inventory is turned off the text is set to empty, so a recycled cell never
            // shows another product's stock.
            if (product.getEnableInventory() == 1) {
                String inventString = mContext.getResources().getString(R.string.jin_sheng_ji_jian, product.getInventory());
                holder.productInventoryView.setText(inventString);
            } else {
                holder.productInventoryView.setText("");
            }
            holder.aoPriceTextView.setText(product.getSymbol() + product.getPromotionPrice());
            // These two views are filled only by the non-promotion branch, so they are cleared
            // here for recycled cells.
            holder.aoPriceTextView1.setText("");
            holder.aoPriceTextView2.setText("");
        } else {
            holder.promotionPriceImage.setVisibility(View.GONE);
            holder.productInventoryView.setVisibility(View.GONE);
            holder.buerCountTextView.setVisibility(View.VISIBLE);
            holder.marketPriceTextView.setVisibility(View.GONE);
            holder.buerCountTextView.setText(getBuyerString(mContext, product.getBuyerCount()));
            holder.marketPriceTextView.setText(product.getSymbol() + product.getMarketPrice());
            // Sets a strike-through so that the market price reads as the old price.
            holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // The last character of the price string is split off. The rest is parsed as a double,
            // rounded and printed with no decimals, so "49.9" gives "49" in the main view and "9"
            // in aoPriceTextView2. The string needs at least two characters, with a numeric
            // prefix, or parsing throws.
            String price = product.getAoPrice();
            holder.aoPriceTextView1.setText(product.getSymbol());
            DecimalFormat df = new DecimalFormat("0");
            holder.aoPriceTextView.setText(df.format(Math.round(Double.parseDouble(price.substring(0,price.length() - 1)))));
            holder.aoPriceTextView2.setText(price.substring(price.length() - 1));
        }
        // The id is stored under its own key because the default tag holds the ViewHolder, and the
        // click handler reads it back when the cell is clicked.
        mConvertView.setTag(R.id.productId, product.getProductId());
        mConvertView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The tag is cast to Integer and unboxed, so getProductId must store an int or an
                // Integer.
                int productId = (Integer) v.getTag(R.id.productId);
                AppUtils.goToProductDetail(mContext, productId);
            }
        });
        return mConvertView;
    }

    public static class ViewHolder {
        ImageView imageView;
        TextView nameTextView;
        ImageView productTag;
        TextView marketPriceTextView;
        TextView buerCountTextView;
        TextView scoreTextView;
        TextView aoPriceTextView;
        TextView aoPriceTextView1;
        TextView aoPriceTextView2;
        ImageView productBottomIcon;
        ImageView promotionPriceImage;
        TextView productInventoryView;
        ImageView iack;
    }

    /**
     * Appends to the shared list and does not notify observers.
     */
    public void addAll(List<ProductEntity> loadProducts) {
        mProductsEnties.addAll(loadProducts);
    }
    
    /**
     * Loads the pending thumbnails whose recorded position is within startIndex and endIndex
     * inclusive, so (10, 19) loads positions 10 through 19. Entries are not removed here; an entry
     * leaves the map only on a later cache hit in getView.
     */
    public void pageImageLoad(int startIndex,int endIndex) {
        if (imageMap != null) {
            for (ImageView icon : imageMap.keySet()) {
                if (icon != null) {
                    Integer pos = imageMap.get(icon);
                    if (pos >= startIndex && pos <= endIndex) {
                        ImageUtil.setDrawable(icon, (String) icon.getTag());
                    }
                }
            }
        }
    }
    
    /**
     * Loads every pending thumbnail whatever its position, using the URL in each view's tag.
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
    
    private Spanned getBuyerString(Context context,int count) {
        // The buyer count is colored by AppUtils.replceHighLight and then parsed as HTML.
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_buyer_count,count), "#F7562B"));
    }
    
    /**
     * Formats the score into the product_score string and highlights it in the same color as the
     * buyer count.
     */
    @SuppressWarnings("unused")
    private Spanned getSroceString(Context context,double score) {
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_score,score), "#F7562B"));
    }
}
