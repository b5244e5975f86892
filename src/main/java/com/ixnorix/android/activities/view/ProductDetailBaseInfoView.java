/*
 * Shows the top block of a product detail screen: a gallery with a rating, the name, prices, the
 * product id, promotion images and a discount and privilege summary row. The constructors only
 * inflate the layout. initViewAndData must be called afterwards with the entity, and it first
 * looks up the child views and then fills them, so the view fields stay null until that call. The
 * promotion type picks the price layout, with 1, 2 and any other value each showing different
 * views.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.view.detailgallery.DetailGalleryView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity.Discount;
import com.ixnorix.android.phone.provider.entity.ProductDetailBaseInfoEntity.Privilege;

import java.util.List;

public class ProductDetailBaseInfoView extends FrameLayout {

    private DetailGalleryView gallery;
    private TextView nameView;
    private TextView marketPriceView;
    private TextView aoPriceView;
    private View shareView;
    private ViewGroup promotionGroup;
    private TextView productIdView;
    private View privilegeLayout;
    private TextView privilegeTitle;
    private TextView privilegeContent;
    private ImageView privilegeIcon;
    private TextView discountCount;
    private TextView discountTitle;
    private TextView inventoryView;
    private TextView bargainView;
    private ImageView promotionImage;
    private ImageView productTypeImage;

    private Context context;

    private View discountLayout;
    private LinearLayout discountDetailContainer;
    private View dividerLine;

    /**
     * Entity set by initViewAndData and read by bindData.
     */
    ProductDetailBaseInfoEntity productInfo;

    public void setLl_discount_detail(LinearLayout discountDetailLayout) {
        this.discountDetailLayout = discountDetailLayout;
    }

    LinearLayout discountDetailLayout;

    public ProductDetailBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public ProductDetailBaseInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createView();
    }

    public ProductDetailBaseInfoView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    /**
     * With attachToRoot true, the layout's views become children of this FrameLayout. An inflation
     * failure is only printed, and the later findViews lookups then return null.
     */
    public void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.product_detail_base_info, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * findViews must run before bindData. Each call appends the promotion images again, because
     * promotionGroup is never cleared.
     */
    public void initViewAndData(ProductDetailBaseInfoEntity info) {
        this.productInfo = info;
        findViews();
        bindData();
    }

    private void bindClickListeners() {
        discountLayout.setOnClickListener(new DiscountToggleListener(this));
    }

    private void findViews() {
        this.gallery = (DetailGalleryView) findViewById(R.id.productdetail_gallery);
        this.nameView = (TextView) findViewById(R.id.product_name);
        this.aoPriceView = (TextView) findViewById(R.id.product_ao_price);
        this.marketPriceView = (TextView) findViewById(R.id.product_market_price);
        // The layout must declare this id as a MyViewGroup, or the cast throws.
        this.promotionGroup = (MyViewGroup) findViewById(R.id.promotion_view_group);
        this.shareView = findViewById(R.id.share_view);
        this.productIdView = (TextView) findViewById(R.id.tv_product_id);
        this.privilegeLayout = findViewById(R.id.privilege_layout);
        this.privilegeTitle = (TextView) findViewById(R.id.privilege_title);
        this.privilegeContent = (TextView) findViewById(R.id.privilege_content);
        this.privilegeIcon = (ImageView) findViewById(R.id.privilege_icon);
        this.productTypeImage = (ImageView) findViewById(R.id.product_type_image);
        this.inventoryView = (TextView) findViewById(R.id.product_inventory);
        this.bargainView = (TextView) findViewById(R.id.bargain_string);
        this.discountLayout = findViewById(R.id.discount_ll);
        this.discountDetailContainer = (LinearLayout) findViewById(R.id.discount_detail_ll);
        this.discountCount = (TextView) findViewById(R.id.discount_count);
        this.discountTitle = (TextView) findViewById(R.id.discount_title);
        this.dividerLine = findViewById(R.id.divide_line3);
    }

    private void bindData() {
        this.gallery.init(productInfo, null);

        // Unboxing requires getScore to be non-null.
        Double star = productInfo.getScore();
        float score = star.floatValue();
        this.gallery.setRating(score);

        nameView.setText(productInfo.getName());
        // Type 1 hides the market price and shows the promotion price with the symbol prefixed,
        // e.g. "$" and "12.5" give "$12.5".
        if (productInfo.getPromotionType() == 1) {
            marketPriceView.setVisibility(View.GONE);
            inventoryView.setVisibility(View.VISIBLE);
            aoPriceView.setText(productInfo.getSymbol() + productInfo.getPromotionPrice());

            // The remaining stock is shown only when getEnableInventory returns 1. It is formatted
            // into a string resource, and the text is blanked otherwise.
            if (productInfo.getEnableInventory() == 1) {
                String text = context.getResources().getString(R.string.jin_sheng_ji_jian,
                        productInfo.getInventory());
                inventoryView.setText(text);
            } else {
                inventoryView.setText("");
            }
            if (TextUtils.isEmpty(productInfo.getPromotionPriceIcon())) {
                productTypeImage.setVisibility(View.GONE);
            } else {
                productTypeImage.setVisibility(View.VISIBLE);
                productTypeImage.setTag(productInfo.getPromotionPriceIcon());
                ImageUtil.setDrawable(productTypeImage, productInfo.getPromotionPriceIcon());
            }

            ImageUtil.setDrawable(productTypeImage, productInfo.getPromotionPriceIcon());
        } else if (productInfo.getPromotionType() == 2) {
            bargainView.setVisibility(View.VISIBLE);
            marketPriceView.setVisibility(View.VISIBLE);
            inventoryView.setVisibility(View.GONE);
            productTypeImage.setVisibility(View.GONE);
            bargainView.setText(productInfo.getBargainPriceStr());
            aoPriceView.setText(productInfo.getSymbol() + productInfo.getAoPrice());
            marketPriceView.setText(productInfo.getSymbol() + productInfo.getMarketPrice());
            // setFlags replaces the paint's whole flag set with only the strike-through flag.
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            marketPriceView.setVisibility(View.VISIBLE);
            inventoryView.setVisibility(View.GONE);
            productTypeImage.setVisibility(View.GONE);
            aoPriceView.setText(productInfo.getSymbol() + productInfo.getAoPrice());
            marketPriceView.setText(productInfo.getSymbol() + productInfo.getMarketPrice());
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }

        productIdView.setText(getResources().getString(R.string.product_detail_id,
                productInfo.getProductId()));
        // The promotion list must be non-null. The group and the divider become visible only when
        // at least one image exists.
        List<String> promotions = productInfo.getPromotionList();
        for (int cnt = 0; cnt < promotions.size(); cnt++) {
            if (cnt == 0)
                promotionGroup.setVisibility(View.VISIBLE);
            ImageView image = new ImageView(context);
            ImageUtil.setDrawable(image, promotions.get(cnt));
            promotionGroup.addView(image);
            dividerLine.setVisibility(View.VISIBLE);
        }

        List<Privilege> privilegeList = productInfo.getPrivilegeList();

        // The row stays hidden unless there are privileges or discount details. For example, with
        // no privileges and two details, the count is hidden, the title is shown and the row is
        // visible.
        int vis = View.GONE;
        if (privilegeList != null && privilegeList.size() > 0) {
            discountCount.setVisibility(View.VISIBLE);
            vis = View.VISIBLE;
        } else {
            discountCount.setVisibility(View.GONE);
        }
        Discount discountBean = productInfo.getDiscount();
        if (discountBean != null && (discountBean.getDetails() != null)
                && discountBean.getDetails().size() > 0) {
            discountTitle.setVisibility(View.VISIBLE);
            // The title and count are concatenated directly, e.g. "Coupons" and 3 give "Coupons3".
            discountTitle.setText(discountBean.getTitle() + discountBean.getCount());
            vis = View.VISIBLE;
        } else {
            discountDetailContainer.setVisibility(View.GONE);
        }

        if (vis == View.VISIBLE) {
            discountTitle.setVisibility(View.VISIBLE);
        }

        discountLayout.setVisibility(vis);
        // The click listener is bound even when the row is hidden.
        bindClickListeners();
    }

    /**
     * Valid only after initViewAndData, since gallery is assigned in findViews.
     */
    public void onResume() {
        this.gallery.onResume();
    }

}
