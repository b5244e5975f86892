/*
 * Shows up to six seasonal sections in a list, each row holding a banner image and a container of
 * product cards. Only the list-taking constructor stores the data and context and inflates the
 * layout, and initForLoad must follow it to attach the adapter. The adapter reads the outer
 * sessions list and shares two outer fields, cachedView and selectedPosition, which remember the
 * last row it bound. Each product gets its own inflated card, and clicks go to listener objects
 * that receive the adapter, the product list and the indexes.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.MainData.HotsInSesson;
import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.activities.view.callback.ViewLifecycle;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;

import datetime.util.StringUtils;

import java.util.List;

public class HotinSessonView extends RelativeLayout implements ViewLifecycle{
    List<HotsInSesson> sessions;
    Context context;
    /**
     * The last row the adapter bound. getView hands it back unchanged when the same position is
     * asked for again.
     */
    private View cachedView;
    /**
     * Position of cachedView. -1 means no row has been bound yet, so the first call always builds
     * a row.
     */
    private int selectedPosition = -1;
    private MyListView listView;
    private final String homeLabel="首页";
    private final String homeSeasonLabel="首页当季热门";



    public HotinSessonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotinSessonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Sets the context before initView runs, because the layout is inflated from that context.
     */
    public HotinSessonView(Context context, List<HotsInSesson> sessions){
        super(context);
        this.sessions=sessions;
        this.context=context ;
        initView();
    }

    private void initView() {
        // AbsListView.LayoutParams is the params type that list-based parents expect for their
        // children. This view fills both dimensions.
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        // Passing this as the root attaches the inflated children directly to this layout, so
        // findViewById on the next line finds the list.
        LayoutInflater.from(context).inflate(R.layout.view_hotin_sesson, this);
        listView = (MyListView) findViewById(R.id.hotsesson_list);
    }

    @Override
    public void initForLoad() {
        // A new adapter is built on each call. It needs listView, which only the list-taking
        // constructor sets.
        listView.setAdapter(new HotSessionAdapter());



    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }


    /**
     * Holds the banner image and product container found once per inflated row. It is stored as
     * the row's tag so a recycled row can skip findViewById.
     */
    class HotSessionHolder {
        private ImageView bannerImage;
        private LinearLayout productContainer;
    }

    public class HotSessionAdapter extends BaseAdapter {
        final HotinSessonView this$0 = HotinSessonView.this;
        final HotinSessonView sessionView = HotinSessonView.this;

        /**
         * Shared across getView calls and reassigned on every bind that is not served from the
         * cache.
         */
        private HotSessionHolder holder;

        @Override
        public int getCount() {
            // Caps the row count at six. With 9 sessions the list shows 6 rows; with 4 it shows 4.
            return  sessions.size()<=6?sessions.size():6;
        }

        @Override
        public Object getItem(int position) {
            // The list cannot look up items or stable ids through this adapter; rows read sessions
            // directly by position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The last bound row is cached and handed back as-is for the same position
            if (selectedPosition == position) {
                convertView = cachedView;
            } else {
                if (convertView == null) {
                    convertView = View.inflate(context,R.layout.view_hotinseesin_item, null);
                    holder = new HotSessionHolder();
                    holder.bannerImage = (ImageView) convertView.findViewById(R.id.title_iv);
                    holder.productContainer = (LinearLayout) convertView.findViewById(R.id.hotsesson_gv);
                    // Product views are added when a row is freshly inflated. A recycled row has
                    // its products replaced with those of the position being bound.
                    addProductViews(sessions.get(position).getProducts(),holder.productContainer,position);
                    convertView.setTag(holder);
                } else {
                    holder = (HotSessionHolder)convertView.getTag();
                    // Clears the recycled row's old cards first; without this the new position's
                    // products would stack under the previous ones.
                    holder.productContainer.removeAllViews();
                    addProductViews(sessions.get(position).getProducts(),holder.productContainer,position);
                }
                Banner banner=sessions.get(position).getBanner();
                // The image is loaded only for a non-empty URL. An empty one leaves the image view
                // as it was.
                if(!StringUtils.isEmpty(banner.getImg())){
                    Glide.with(context).load(banner.getImg()).into(holder.bannerImage);
                }
                convertView.setOnClickListener(new BannerClickListener(this,banner));
                // Records the bound row and its position so a repeat request for this position
                // returns the row as-is.
                cachedView = convertView;
                selectedPosition = position;
            }
            return convertView;
        }

        /**
         * Inflates one card per product and appends it to the container. The loop returns right
         * after the card at index 7 is added, so at most eight are shown: with 10 products,
         * indexes 0 through 7 are added.
         */
        private void addProductViews(List<Products> products, LinearLayout productContainer,int position) {
            for (int i=0;i<products.size();i++){
                View productView=View.inflate(context,R.layout.flash_sale_item,null);
                RoundImageView productImage=(RoundImageView)productView.findViewById(R.id.productImageView1);
                ImageView productTag=(ImageView)productView.findViewById(R.id.productTag);
                CardView productCard=(CardView)productView.findViewById(R.id.card_view);
                TextView productTagTv=(TextView)productView.findViewById(R.id.productTag1);
                // Rounds the product image corners with radius 10.
                productImage.setRectAdius(10);
                TextView productTitle=(TextView)productView.findViewById(R.id.product_title1);
                TextView priceSymbol=(TextView)productView.findViewById(R.id.pricesymbol1);
                TextView productprice=(TextView)productView.findViewById(R.id.price1);
                TextView productMarketPrice=(TextView)productView.findViewById(R.id.buy_count1);
                if(!StringUtils.isEmpty(products.get(i).getThumbnail())){
                    Glide.with(context).load(products.get(i).getThumbnail()).into(productImage);
                }
                // When getIack() is 1, the name gets a trailing space and is then passed, with the
                // list and index, to IackTextViewUtils.LastIackTextView.
                if (products.get(i).getIack()== 1){
                    productTitle.setText(products.get(i).getName() + " ");
                    IackTextViewUtils.LastIackTextView(productTitle,context,products,i);
                }else {
                    productTitle.setText(products.get(i).getName());
                }

                // The promotion tag is shown only when an icon URL exists; otherwise it is set to
                // GONE.
                if(!StringUtils.isEmpty(products.get(i).getPromotionIcon())){
                    RoundedBitmapTransformation.loadViewTaget(context,productTag,products.get(i).getPromotionIcon());
                    productTag.setVisibility(View.VISIBLE);
                }else {
                    productTag.setVisibility(View.GONE);
                }
                priceSymbol.setText(products.get(i).getSymbol());
                // Parses the price as a float and truncates it toward zero, so "129.9" shows as
                // 129. A non-numeric string makes parseFloat throw.
                productprice.setText(""+(int)Float.parseFloat(products.get(i).getAoPrice()));
                productMarketPrice.getPaint().setAntiAlias(true);
                // setFlags replaces every paint flag, so anti-aliasing is set again alongside
                // strike-through.
                productMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线
                productMarketPrice.setText(products.get(i).getMarketPrice());
                // The market price is filled and styled but hidden.
                productMarketPrice.setVisibility(View.GONE);
                // The card and the whole item view get separate listeners built from the same
                // list, index and row position.
                productCard.setOnClickListener(new HotProductClickListener(this,products,i,position));
                productView.setOnClickListener(new HotProductTrackClickListener(this,products,i,position));
                productContainer.addView(productView);
                if(i>=7){
                    return;
                }
            }
        }



    }

}
