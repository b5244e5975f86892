/*
 * Shows discover news items in a ListView and puts a banner slot inside every tenth row, fed from
 * a banner list that gains at most one entry per loaded page. getView inflates and sets up a row
 * once per recycled view. Each bind then picks a three-image strip or a single image, sets the
 * booking and top labels and the likes count, and decides whether this row carries a banner.
 * banners and context are package-visible because BannerClickListener and NewsClickListener read
 * them when a row or banner is tapped. Banner p is shown on row p*10+9 when it exists.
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

import com.ixnorix.android.activities.view.RoundImageView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.DiscoverNewsEntity.News;
import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiscoverNewsAdapter extends BaseAdapter {

    private Products products;

    private Products otherProducts;

    /**
     * Maps image views to row positions for pageImageLoad and loadAllImage; volatile covers only
     * the field reference, not the map's contents.
     */
    private volatile Map<ImageView, Integer> imageIndexMap = new HashMap<ImageView, Integer>();

    /**
     * Starts with the constructor's banner when one is given; addAll appends one more for each
     * page that brings a banner.
     */
    List<Banner> banners = new ArrayList<Banner>();

    private List<News> news;

    Context context;

    public DiscoverNewsAdapter(List<News> news, Context context, Banner banner) {
        this.news = news;
        this.context = context;
        if (banner != null) {
            this.banners.add(banner);
        }
    }

    @Override
    public boolean isEmpty() {
        return getRealCount() == 0;
    }

    public int getRealCount() {
        // A null news list counts as empty. Banners add no rows to the count because they are
        // drawn inside item rows.
        return news != null ? news.size() : 0;
    }

    @Override
    public int getCount() {
        return getRealCount();
    }

    @Override
    public Object getItem(int location) {
        // location is not range-checked when the list has items.
        return getRealCount() > 0 ? news.get(location) : null;
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(int location, View convertView, ViewGroup arg2) {
        NewsViewHolder newsViewHolder = null;
        if (convertView == null) {
            Matrix matrix = new Matrix();
            matrix.setRotate(45);
            newsViewHolder = new NewsViewHolder();
            convertView = View.inflate(context, R.layout.discover_news_item, null);
            // Each child is looked up once and kept in the tag. The round images get a corner
            // radius of 10, and only the three strip images also get setWH(true).
            newsViewHolder.topLabel = (TextView) convertView.findViewById(R.id.tv_zhiding);
            newsViewHolder.bookingLabel = (TextView) convertView.findViewById(R.id.tv_keding);
            newsViewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
            newsViewHolder.authorText = (TextView) convertView.findViewById(R.id.tv_author);
            newsViewHolder.likesText = (TextView) convertView.findViewById(R.id.tv_likes);
            newsViewHolder.bannerTitle = (TextView) convertView.findViewById(R.id.banner_title);
            newsViewHolder.singleImage = (RoundImageView) convertView.findViewById(R.id.single_iv);
            newsViewHolder.infoImage1 = (RoundImageView) convertView.findViewById(R.id.info_iv1);
            newsViewHolder.infoImage2 = (RoundImageView) convertView.findViewById(R.id.info_iv2);
            newsViewHolder.infoImage3 = (RoundImageView) convertView.findViewById(R.id.info_iv3);
            newsViewHolder.bannerImage = (ImageView) convertView.findViewById(R.id.banner_iv);
            newsViewHolder.picLayout = convertView.findViewById(R.id.pic_ll);
            newsViewHolder.bannerLayout = convertView.findViewById(R.id.banner_rl);
            newsViewHolder.bannerDivider = convertView.findViewById(R.id.view2);
            newsViewHolder.infoImage1.setRectAdius(10);
            newsViewHolder.infoImage1.setWH(true);
            newsViewHolder.infoImage2.setRectAdius(10);
            newsViewHolder.infoImage2.setWH(true);
            newsViewHolder.infoImage3.setRectAdius(10);
            newsViewHolder.infoImage3.setWH(true);
            newsViewHolder.singleImage.setRectAdius(10);
            newsViewHolder.likeIcon = convertView.findViewById(R.id.like_iv);
            convertView.setTag(newsViewHolder);
        } else {
            newsViewHolder = (NewsViewHolder) convertView.getTag();
            // A recycled row hides its single image first; the image branch below decides its
            // visibility again.
            newsViewHolder.singleImage.setVisibility(View.GONE);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0");
        final News newsEntity = news.get(location);
        // Banner index for this row: rows 0 to 9 give 0, rows 10 to 19 give 1, and so on.
        int p = location / 10;
        //加载图片
        if (newsEntity.getImages().size() > 2) {
            // More than two images fills the strip with the first three. Exactly two falls to the
            // single-image branch, so at least one image must exist because index 0 is read there.
            newsViewHolder.picLayout.setVisibility(View.VISIBLE);
            newsViewHolder.singleImage.setVisibility(View.GONE);
            newsViewHolder.infoImage1.setVisibility(View.VISIBLE);
            newsViewHolder.infoImage2.setVisibility(View.VISIBLE);
            newsViewHolder.infoImage3.setVisibility(View.VISIBLE);
            RoundedBitmapTransformation.loadGifOrJpg(context, newsViewHolder.infoImage1, newsEntity.getImages()
                    .get(0), R.drawable.discover_iv_background);
            RoundedBitmapTransformation.loadGifOrJpg(context, newsViewHolder.infoImage2, newsEntity.getImages()
                    .get(1), R.drawable.discover_iv_background);
            RoundedBitmapTransformation.loadGifOrJpg(context, newsViewHolder.infoImage3, newsEntity.getImages()
                    .get(2), R.drawable.discover_iv_background);
        } else {
            // Single-image path: a list of two URLs shows only the first.
            newsViewHolder.picLayout.setVisibility(View.GONE);
            newsViewHolder.infoImage1.setVisibility(View.GONE);
            newsViewHolder.infoImage2.setVisibility(View.GONE);
            newsViewHolder.infoImage3.setVisibility(View.GONE);
            newsViewHolder.singleImage.setVisibility(View.VISIBLE);
            RoundedBitmapTransformation.loadGifOrJpg(context, newsViewHolder.singleImage, newsEntity.getImages()
                    .get(0), R.drawable.discover_iv_background);
        }

        if (newsEntity.getIsBooking() == 1) {
            newsViewHolder.bookingLabel.setVisibility(View.VISIBLE);
            // Each visible label puts seven spaces ahead of the title, so with both labels the
            // title text starts after fourteen spaces.
            newsViewHolder.bookingPrefix = "       ";
        } else {
            newsViewHolder.bookingLabel.setVisibility(View.GONE);
            newsViewHolder.bookingPrefix = "";
        }

        //置顶
        if (newsEntity.getIsTop() == 1) {
            newsViewHolder.topLabel.setVisibility(View.VISIBLE);
            newsViewHolder.topPrefix = "       ";
        } else {
            newsViewHolder.topLabel.setVisibility(View.GONE);
            newsViewHolder.topPrefix = "";
        }
        //set title
        newsViewHolder.titleText.setText("");
        // Both prefixes are reassigned on every bind, so a recycled holder never keeps the spacing
        // of an earlier row.
        newsViewHolder.titleText.setText(newsViewHolder.topPrefix + newsViewHolder.bookingPrefix
                + newsEntity.getTitle());
        newsViewHolder.authorText.setText(newsEntity.getAuthor());
        // A count of 0 or less hides both the count text and the like icon.
        if (newsEntity.getLikes() > 0) {
            newsViewHolder.likesText.setText("" + newsEntity.getLikes());
            newsViewHolder.likesText.setVisibility(View.VISIBLE);
            newsViewHolder.likeIcon.setVisibility(View.VISIBLE);
        } else {
            newsViewHolder.likesText.setVisibility(View.GONE);
            newsViewHolder.likeIcon.setVisibility(View.GONE);
        }
        //每隔10个显示一个banner
        if ((location % 10 == 9) && (banners != null) && (banners.size() != 0)) {
            // Row 9 shows banner 0 only if at least one banner exists; row 29 needs three banners.
            // Otherwise the slot and its divider are hidden.
            if (banners.size() - 1 >= p) {
                newsViewHolder.bannerLayout.setVisibility(View.VISIBLE);
                newsViewHolder.bannerTitle.setText(banners.get(p).getTitle());
                // Loads the banner image as a GIF through Glide, caching the source data on disk.
                Glide.with(context).load(banners.get(p).getImg()).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(newsViewHolder.bannerImage);
                newsViewHolder.bannerDivider.setVisibility(View.VISIBLE);
            } else {
                newsViewHolder.bannerLayout.setVisibility(View.GONE);
                newsViewHolder.bannerDivider.setVisibility(View.GONE);
            }
        } else {
            newsViewHolder.bannerLayout.setVisibility(View.GONE);
            newsViewHolder.bannerDivider.setVisibility(View.GONE);
        }
        //文章item的点击事件
        convertView.setOnClickListener(new NewsClickListener(this, newsEntity));
        //banner的点击事件
        newsViewHolder.bannerLayout.setOnClickListener(new BannerClickListener(this, p));
        // The row and banner click listeners set just above are rebuilt on each bind, so a
        // recycled row opens its current item and banner index.
        return convertView;
    }

    /**
     * 新增数据
     */
    public void addAll(List<News> news, Banner mbanner) {
        // Appends to the list given to the constructor, which must not be null, and calls no
        // notifyDataSetChanged. A null mbanner adds nothing, so the banner of a later page takes
        // the next free index.
        this.news.addAll(news);
        if (mbanner != null) {
            this.banners.add(mbanner);
        }
    }

    /**
     * Refreshes pending images whose recorded row lies within first..last inclusive, loading the
     * URL kept in each view's tag.
     */
    public void pageImageLoad(int first, int last) {
        if (imageIndexMap != null) {
            Iterator<ImageView> iter = imageIndexMap.keySet().iterator();
            while (iter.hasNext()) {
                ImageView imageView = iter.next();
                if (imageView != null) {
                    Integer value = imageIndexMap.get(imageView);
                    if (value >= first && value <= last) { // 有需要的滚动过去
                        ImageUtil.setDrawable(imageView, (String) imageView.getTag());
                    }
                }
            }
        }
    }

    /**
     * 加载所有图片
     */
    public void loadAllImage() {
        // Loads every pending image, whatever its row.
        if (imageIndexMap != null) {
            Iterator<ImageView> iter = imageIndexMap.keySet().iterator();
            while (iter.hasNext()) {
                ImageView imageView = iter.next();
                if (imageView != null) {
                    ImageUtil.setDrawable(imageView, (String) imageView.getTag());
                }
            }
        }
    }

    /**
     * 用于显示已经购买产品个数字符串
     */
    private Spanned buyerCountText(Context context, int product_number) {
        // Formats product_buyer_count with the number, passes it through AppUtils.replceHighLight
        // with colour #F7562B, and lets Html.fromHtml turn the result into styled text.
        return Html.fromHtml(AppUtils.replceHighLight(
                context.getResources().getString(R.string.product_buyer_count, product_number), "#F7562B"));
    }

    /**
     * 用于显示产品评分字符串
     */
    private Spanned scoreText(Context context, double score) {
        // Same steps as buyerCountText, but formats the score into product_score.
        return Html.fromHtml(AppUtils.replceHighLight(context.getResources()
                .getString(R.string.product_score, score), "#F7562B"));
    }

    /**
     * Cached child views for one row, plus the two title prefixes that are rebuilt on each bind.
     */
    class NewsViewHolder {
        private TextView topLabel;
        private TextView bookingLabel;
        private TextView titleText;
        private TextView authorText;
        private TextView likesText;
        private TextView bannerTitle;
        private RoundImageView singleImage;
        private RoundImageView infoImage1;
        private RoundImageView infoImage2;
        private RoundImageView infoImage3;
        private ImageView bannerImage;
        private View picLayout;
        private View bannerLayout;
        private View bannerDivider;
        private View likeIcon;
        private String bookingPrefix = "";
        private String topPrefix = "";

    }
}
