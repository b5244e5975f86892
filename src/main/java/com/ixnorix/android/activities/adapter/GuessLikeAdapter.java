/*
 * Binds a list of products into a two-column list, where row n shows the product at index 2n on
 * the left and 2n+1 on the right. getView inflates a row once, caches its views in a ViewHolder
 * kept as the view's tag, and refills them on each bind. Tapping either half hands the row number
 * to GuessLikeLeftClickListener or GuessLikeRightClickListener, which read the product back from
 * the shared products list. HeaderGuessLikeAdapter wraps this adapter and passes it row positions
 * with its header rows already subtracted.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.graphics.Matrix;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.ViewData;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import datetime.util.StringUtils;

public class GuessLikeAdapter extends BaseAdapter {

    /**
     * Held by reference, so addAll appends to the caller's own list. The click listeners read it
     * when a tap happens, so the indices they compute must still be valid at that moment.
     */
    List<ViewData> products;
    /**
     * Scratch fields reused by every getView call; each holds only the last product bound to its
     * side.
     */
    private ViewData leftItem;
    private ViewData rightItem;
    Context context;
    private volatile Map<ImageView, Integer> imageIndexes = new HashMap<ImageView, Integer>();
    /**
     * Sent by both click listeners as the parent id in their analytics event.
     */
    String parentId;

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * Caches the lookups of one inflated row, so a recycled view is refilled without calling
     * findViewById again.
     */
    class ViewHolder {
        private View leftContainer;
        private View rightContainer;
        private ImageView leftImage;
        private ImageView rightImage;
        private ImageView leftTag;
        private ImageView rightTag;
        private ImageView leftIackBadge;
        private ImageView rightIackBadge;
        private TextView leftTitle;
        private TextView rightTitle;
        private TextView leftPriceSymbol;
        private TextView rightPriceSymbol;
        private TextView leftPrice;
        private TextView rightPrice;
        private TextView leftBuyCount;
        private TextView rightBuyCount;
        private ImageView rightBanner;
    }

    public GuessLikeAdapter(List<ViewData> products, Context context) {
        this.products = products;
        this.context = context;
    }


    @Override
    public boolean isEmpty() {
        return this.getRealCount() == 0;
    }

    /**
     * Rows needed for the products, two per row, rounded up: 5 products give 5/2f = 2.5, which
     * Math.round turns into 3 rows, the last with only a left item. A null list gives 0.
     */
    public int getRealCount() {
        return products != null ? Math.round(products.size() / (float) 2) : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Only a fresh row is inflated and looked up; recycled rows take the holder saved in their
        // tag, so every field below must be set or reset on each bind.
        if (convertView == null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(45f);
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.city_main_autolistview_item, null);
            viewHolder.leftImage = (ImageView) convertView.findViewById(R.id.productImageView1);
            viewHolder.rightImage = (ImageView) convertView.findViewById(R.id.productimageview2);
            viewHolder.leftTitle = (TextView) convertView.findViewById(R.id.product_title1);
            viewHolder.rightTitle = (TextView) convertView.findViewById(R.id.product_title2);
            viewHolder.leftPriceSymbol = (TextView) convertView.findViewById(R.id.pricesymbol1);
            viewHolder.rightPriceSymbol = (TextView) convertView.findViewById(R.id.pricesymbol2);
            viewHolder.leftPrice = (TextView) convertView.findViewById(R.id.price1);
            viewHolder.rightPrice = (TextView) convertView.findViewById(R.id.price2);
            viewHolder.leftBuyCount = (TextView) convertView.findViewById(R.id.buy_count1);
            viewHolder.rightBuyCount = (TextView) convertView.findViewById(R.id.buy_count2);
            viewHolder.leftContainer = convertView.findViewById(R.id.product_item_view1);
            viewHolder.rightContainer = convertView.findViewById(R.id.product_item_view2);
            viewHolder.leftTag = (ImageView) convertView.findViewById(R.id.productTag1);
            viewHolder.rightTag = (ImageView) convertView.findViewById(R.id.productTag2);
            viewHolder.leftIackBadge = (ImageView) convertView.findViewById(R.id.iack1);
            viewHolder.rightIackBadge = (ImageView) convertView.findViewById(R.id.iack2);
            viewHolder.rightBanner = (ImageView) convertView.findViewById(R.id.product_banner2);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Prices are shown as whole numbers using the default half-even rounding: "59.6" becomes
        // "60" and "12.5" becomes "12". A non-numeric price makes Double.parseDouble throw.
        DecimalFormat formater = new DecimalFormat("0");

        // Every row the count allows has a left product, so this check passes for each requested
        // row; row 2 of 5 products reads index 4.
        if (position * 2 < products.size()) {
            leftItem = products.get(position * 2);
            if (leftItem.getIack() == 1) {
                viewHolder.leftTitle.setText(leftItem.getProductName() + " ");
                IackTextViewUtils.LastIackTextViewCityMain(viewHolder.leftTitle, context);
            } else {
                viewHolder.leftTitle.setText(leftItem.getProductName());
            }
            // An empty symbol, price or count is written as "" rather than skipped, so a recycled
            // row does not keep the values of the product it showed before.
            if (!StringUtils.isEmpty(leftItem.getPriceSymbol()))
                viewHolder.leftPriceSymbol.setText(leftItem.getPriceSymbol());
            else
                viewHolder.leftPriceSymbol.setText("");
            if (!StringUtils.isEmpty(leftItem.getPrice()))
                viewHolder.leftPrice.setText(formater.format(Double.parseDouble(leftItem.getPrice())));
            else
                viewHolder.leftPrice.setText("");
            String buyerCount = "";
            // Counts under 1000 are shown as they are; larger ones are shown in thousands with a
            // K+ suffix. A count of zero or less shows no text at all.
            if (leftItem.getPurchaseNum() < 1000) {
                buyerCount = leftItem.getPurchaseNum() + "";
            } else {
                buyerCount = leftItem.getPurchaseNum() / 1000 + "K+";
            }
            String countString = leftItem.getPurchaseNum() > 0l ? context.getResources().getString(R.string.product_buyer_count, buyerCount) : "";
            viewHolder.leftBuyCount.setText(countString);

            RoundedBitmapTransformation.loadGifOrJpg(context, viewHolder.leftImage, leftItem.getImageUrl(), R.drawable.discover_iv_background);
            // The listener keeps the row number, not the product, and recomputes the product index
            // when tapped.
            viewHolder.leftContainer.setOnClickListener(new GuessLikeLeftClickListener(this, position));
        }
        // With an odd product count the last row has no right item, so its right half is made
        // INVISIBLE below; unlike GONE, that still takes its layout space.
        if (position * 2 + 1 < products.size()) {
            rightItem = products.get(position * 2 + 1);
            if (rightItem.getProductName()!=null) {
                // Made visible again because a recycled row may have had this half hidden when it
                // showed a short last row.
                viewHolder.rightContainer.setVisibility(View.VISIBLE);
                viewHolder.rightBanner.setVisibility(View.GONE);
                if (rightItem.getIack() == 1) {
                    viewHolder.rightTitle.setText(rightItem.getProductName() + " ");
                    IackTextViewUtils.LastIackTextViewCityMain(viewHolder.rightTitle, context);
                } else {
                    viewHolder.rightTitle.setText(rightItem.getProductName());
                }
                viewHolder.rightPriceSymbol.setText(rightItem.getPriceSymbol());
                if (!StringUtils.isEmpty(rightItem.getPrice()))
                    viewHolder.rightPrice.setText(formater.format(Double.parseDouble(rightItem.getPrice())));
                else
                    viewHolder.rightPrice.setText("");
                String buyerCount1 = "";
                if (rightItem.getPurchaseNum() < 1000) {
                    buyerCount1 = rightItem.getPurchaseNum() + "";
                } else {
                    buyerCount1 = rightItem.getPurchaseNum() / 1000 + "K+";
                }
                String countString1 = rightItem.getPurchaseNum() > 0l ? context.getResources().getString(R.string.product_buyer_count, buyerCount1) : "";
                viewHolder.rightBuyCount.setText(countString1);

                RoundedBitmapTransformation.loadGifOrJpg(context, viewHolder.rightImage, rightItem.getImageUrl(), R.drawable.discover_iv_background);
                viewHolder.rightContainer.setOnClickListener(new GuessLikeRightClickListener(this, position));
            }
        } else {
            viewHolder.rightContainer.setVisibility(View.INVISIBLE);
        }
        convertView.setClickable(false);
        return convertView;
    }


    /**
     * Appends to the shared list and stores the banner. The list view is not told here, so the
     * caller must call notifyDataSetChanged for the new rows to appear.
     */
    public void addAll(List<ViewData> data, Banner banner) {
        products.addAll(data);
        this.banner = banner;
    }
    private Spanned buildBuyerCountText(Context context, int count) {
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_buyer_count, count),
                "#F7562B"));
    }

    private Spanned buildScoreText(Context context, double score) {
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_score, score),
                "#F7562B"));
    }

    /**
     * Reloads images for views whose stored index falls in the inclusive range, fetching the URL
     * kept as each view's String tag. Positions arrive here already shifted past any header rows
     * by HeaderGuessLikeAdapter.
     */
    public void pageImageLoad(int startPosition, int endPosition) {
        if (imageIndexes != null) {

            for (ImageView imageView : imageIndexes.keySet()) {
                if (imageView != null) {
                    int index = imageIndexes.get(imageView);
                    if (index >= startPosition && index <= endPosition) {
                        ImageUtil.setDrawable(imageView, (String) imageView.getTag());
                    }
                }
            }
        }
    }

    private Banner banner;
}
