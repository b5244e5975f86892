/*
 * Binds ProductEntity rows into recycled product_item_for_list views, caching a ProductViewHolder
 * in each view's tag. A thumbnail shows at once only when the RAM cache has it; otherwise its
 * ImageView is recorded in pendingImages with its position. A caller later loads those views
 * through pageImageLoad for a visible range or through loadAllImage for all of them. Each bound
 * row carries its product id as a tag and gets a HistoryItemClickListener, which calls back into
 * openProductDetail for product types other than 500.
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

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.utils.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductListAdapter2 extends BaseAdapter {
    private List<ProductEntity> products;
    Context context;
    /**
     * Keyed by ImageView, so a recycled thumbnail view has at most one entry, and rebinding
     * overwrites its position. The view's tag holds the thumbnail URL used when it is finally
     * loaded.
     */
    private volatile Map<ImageView, Integer> pendingImages = new HashMap<ImageView, Integer>();

    public ProductListAdapter2(Context context, List<ProductEntity> products) {
        this.products = products;
        this.context = context;
    }

    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        return products == null ? 0 : products.size();
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        return getRealCount() > 0 ? products.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Views and holders are created only on first inflation. Later calls reuse convertView and
        // rebind every field, so each branch below sets visibility both ways.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_item_for_list, null);
            ProductViewHolder holder = new ProductViewHolder();
            holder.productImage = (ImageView) convertView.findViewById(R.id.productImageView);
            holder.nameText = (TextView) convertView.findViewById(R.id.productNameTextView);
            holder.tagImage = (ImageView) convertView.findViewById(R.id.productTag);
            holder.marketPriceText = (TextView) convertView.findViewById(R.id.productMarketPriceTextView);
            holder.buyerCountText = (TextView) convertView.findViewById(R.id.productBuyerCountTextView);
            holder.scoreText = (TextView) convertView.findViewById(R.id.productScoreTextView);
            holder.aoPriceText = (TextView) convertView.findViewById(R.id.productAoPriceTextView);
            holder.bottomIcon = (ImageView) convertView.findViewById(R.id.productBottomIcon);
            holder.typeImage = (ImageView) convertView.findViewById(R.id.product_type_image);
            holder.inventoryText = (TextView) convertView.findViewById(R.id.product_inventory);
            convertView.setTag(holder);
        }
        ProductViewHolder holder = (ProductViewHolder) convertView.getTag();
        ProductEntity product = products.get(position);
        holder.nameText.setText(product.getName());
        // The URL goes into the tag before the cache check, so pageImageLoad and loadAllImage can
        // read it later.
        holder.productImage.setTag(product.getThumbnail());
        if (ImageUtil.setRamCachedDrawable(holder.productImage, product.getThumbnail())) {
            // A cache hit removes any entry left over from this view's earlier position, so a
            // later page load does not fetch it again.
            pendingImages.remove(holder.productImage);
        } else {
            pendingImages.put(holder.productImage, position);
        }
        if (TextUtils.isEmpty(product.getPromotionIcon())){
            holder.tagImage.setVisibility(View.INVISIBLE);
        }else {
            holder.tagImage.setVisibility(View.VISIBLE);
            holder.tagImage.setTag(product.getPromotionIcon());
            ImageUtil.setDrawable(holder.tagImage, product.getPromotionIcon());
        }
        if (TextUtils.isEmpty(product.getBottomIcon())){
            holder.bottomIcon.setVisibility(View.INVISIBLE);
        }else{
            holder.bottomIcon.setVisibility(View.VISIBLE);
            holder.bottomIcon.setTag(product.getPromotionIcon());
            ImageUtil.setDrawable(holder.bottomIcon, product.getBottomIcon());
        }
        // Promotion type 1 shows inventory and the promotion price, with an optional price icon.
        // Every other type shows buyer count, score, a struck-through market price and the regular
        // price.
        if (product.getPromotionType() == 1) {
            holder.inventoryText.setVisibility(View.VISIBLE);
            holder.buyerCountText.setVisibility(View.GONE);
            holder.marketPriceText.setVisibility(View.GONE);
            if(TextUtils.isEmpty(product.getPromotionPriceIcon())){
                holder.typeImage.setVisibility(View.GONE);
            }else {
                holder.typeImage.setVisibility(View.VISIBLE);
                holder.typeImage.setTag(product.getPromotionPriceIcon());
                ImageUtil.setDrawable(holder.typeImage,product.getPromotionPriceIcon());
            }
            if (product.getEnableInventory() == 1) {
                // The inventory text is filled from a format string. When inventory is not enabled
                // the text is cleared rather than hidden, since the view stays visible.
                String inventory = context.getResources().getString(R.string.jin_sheng_ji_jian, product.getInventory());
                holder.inventoryText.setText(inventory);
            } else {
                holder.inventoryText.setText("");
            }
            holder.aoPriceText.setText(product.getSymbol() + product.getPromotionPrice());
        } else {
            holder.typeImage.setVisibility(View.GONE);
            holder.inventoryText.setVisibility(View.GONE);
            holder.buyerCountText.setVisibility(View.VISIBLE);
            holder.marketPriceText.setVisibility(View.VISIBLE);
            holder.buyerCountText.setText(formatBuyerCount(context, product.getBuyerCount()));
            holder.scoreText.setText(formatScore(context, product.getScore()));
            holder.marketPriceText.setText(product.getSymbol() + product.getMarketPrice());
            // setFlags replaces all of the paint's flags with the strike-through flag alone.
            holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.aoPriceText.setText(product.getSymbol() + product.getAoPrice());
        }
        // HistoryItemClickListener reads this tag as the id, so it is set on every bind, not only
        // when the view is inflated.
        convertView.setTag(R.id.productId, product.getProductId());
        convertView.setOnClickListener(new HistoryItemClickListener(this, product));
        return convertView;
    }

    public static class ProductViewHolder {
        ImageView productImage;
        TextView nameText;
        TextView marketPriceText;
        TextView aoPriceText;
        TextView buyerCountText;
        TextView scoreText;
        ImageView tagImage;
        ImageView bottomIcon;
        ImageView typeImage;
        TextView inventoryText;
    }


    /**
     * Appends into the list given to the constructor, so that list has to be non-null and mutable.
     * No change notification is sent here.
     */
    public void addAll(List<ProductEntity> products) {
        this.products.addAll(products);
    }


    /**
     * Loads only the pending thumbnails whose recorded position lies in first..last inclusive.
     * With first 3 and last 7, positions 3 and 7 load but 8 does not. Entries stay in the map
     * after loading.
     */
    public void pageImageLoad(final int first, final int last) {
        if (pendingImages != null) {
            Set<ImageView> imageViews = pendingImages.keySet();
            for (ImageView iv : imageViews) {
                if (iv != null) {
                    int position = pendingImages.get(iv);
                    if (position >= first && position <= last) {
                        ImageUtil.setDrawable(iv, (String) iv.getTag());
                    }
                }
            }
        }
    }

    /**
     * Loads every pending thumbnail whatever its position, using each view's tagged URL.
     */
    public void loadAllImage() {
        if (pendingImages != null) {
            Set<ImageView> imageViews = pendingImages.keySet();
            for (ImageView iv : imageViews) {
                if (iv != null) {
                    ImageUtil.setDrawable(iv, (String) iv.getTag());
                }
            }
        }
    }


    /**
     * Counts of 1000 or more are shown in whole thousands with K+: 2500 / 1000 gives 2, shown as
     * 2K+. Smaller counts are shown as they are. The text then goes through
     * AppUtils.replceHighLight with an accent colour and is parsed as HTML.
     */
    private Spanned formatBuyerCount(Context context, int buyerCount) {
        String text;
        if (buyerCount < 1000) {
            text = context.getResources().getString(R.string.product_buyer_count, buyerCount);
        } else {
            text = context.getResources().getString(R.string.product_buyer_count, (buyerCount / 1000) + "K+");
        }
        return Html.fromHtml(AppUtils.replceHighLight(text, "#F7562B"));
    }

    /**
     * The score is filled into the product_score format string, then highlighted and parsed as
     * HTML in the same way as the buyer count.
     */
    private Spanned formatScore(Context context, double score) {
        String text = context.getResources().getString(R.string.product_score, score);
        return Html.fromHtml(AppUtils.replceHighLight(text, "#F7562B"));
    }

    /**
     * HistoryItemClickListener calls this for product types other than 500.
     */
    final void openProductDetail(int productId) {
        AppUtils.goToProductDetail(context, productId);
    }
}
