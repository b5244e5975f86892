/*
 * Shows products two per row: row p binds the product at index 2p on the left and the one at 2p+1
 * on the right, so the row count is half the list size, rounded. A right-hand entry whose name is
 * null is treated as a banner slot and shows the image of its banner entity instead of a product
 * cell. Cell taps go to ProductClickListener on the left, RecommendProductClickListener on the
 * right and AdsClickListener on the banner, each given the row position rather than a product
 * index. pageImageLoad reloads the images recorded in imageTagMap for a range of rows.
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
import com.ixnorix.android.phone.provider.entity.MainData.Products;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.IackTextViewUtils;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.tp.common.ScreenUtils;
import datetime.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 产品列表
 */
public class ProductGridAdapter extends BaseAdapter {
	List<Products> products;
	Context context;
	/**
	 * Replaced by addAll; getView reads banner data from each entry's own banner entity instead.
	 */
	private  Banner banner;
	private final String homeLabel="首页";
	private final  String homeRecommendLabel="首页精选推荐";
	/**
	 * Scratch fields overwritten on each getView call; they hold the last bound pair, not state
	 * for any particular row.
	 */
	private Products leftProduct;
	private Products rightProduct;
	/**
	 * Maps an image view to the row index it shows; pageImageLoad reloads only views whose index
	 * lies in its range.
	 */
	private volatile Map<ImageView, Integer> imageTagMap = new HashMap<ImageView, Integer>();


	public ProductGridAdapter(List<Products> products, Context context,
                              Banner banner) {
		super();		

		this.products = products;
		this.context = context;
		this.banner=banner;
	}

	@Override
	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		// Rounds half up, e.g. 5 products give round(2.5) = 3 rows and 4 products give 2.
		return products != null ? Math.round(products.size() / 2f) : 0;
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

	class ProductViewHolder{
		private ImageView leftImage;
		private ImageView rightImage; 

		private ImageView leftTag;
		private ImageView rightTag;
		
		private ImageView leftIack;
		private ImageView rightIack;
		private TextView leftTitle;
		private TextView rightTitle;
		private TextView leftSymbol;
		private TextView rightSymbol;
		private TextView leftPrice;
		private TextView rightPrice;
		private View leftContainer;
		private View rightContainer;
		
		private TextView leftBuyCount;
		private TextView rightBuyCount;		
		
		private RoundImageView bannerImage;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ProductViewHolder holder;		
		if (convertView == null) {			
			Matrix matrix = new Matrix();
			matrix.setRotate(45);		
			holder = new ProductViewHolder();			
			convertView = View.inflate(context, R.layout.city_main_autolistview_item, null);
			
			holder.leftImage=(ImageView) convertView.findViewById(R.id.productImageView1);
			holder.rightImage=(ImageView)convertView.findViewById(R.id.productimageview2);
			holder.leftTitle=(TextView)convertView.findViewById(R.id.product_title1);
			holder.rightTitle=(TextView)convertView.findViewById(R.id.product_title2);
			holder.leftSymbol=(TextView)convertView.findViewById(R.id.pricesymbol1);
			holder.rightSymbol=(TextView)convertView.findViewById(R.id.pricesymbol2);
			holder.leftPrice=(TextView)convertView.findViewById(R.id.price1);
			holder.rightPrice=(TextView)convertView.findViewById(R.id.price2);			
			holder.leftBuyCount=(TextView)convertView.findViewById(R.id.buy_count1);
			holder.rightBuyCount=(TextView)convertView.findViewById(R.id.buy_count2);			
			holder.leftContainer=convertView.findViewById(R.id.product_item_view1);
			holder.rightContainer=convertView.findViewById(R.id.product_item_view2);			
			holder.leftTag=(ImageView)convertView.findViewById(R.id.productTag1);
			holder.rightTag=(ImageView)convertView.findViewById(R.id.productTag2);
			holder.leftIack=(ImageView)convertView.findViewById(R.id.iack1);
			holder.rightIack=(ImageView)convertView.findViewById(R.id.iack2);
			holder.bannerImage=(RoundImageView)convertView.findViewById(R.id.product_banner2);
			
			convertView.setTag(holder);
		}else {
			holder=(ProductViewHolder)convertView.getTag();
		}	
		
		
		// The pattern "0" prints no fraction digits, e.g. a price "128.6" shows as 129; a price
		// that is not a number makes parseDouble throw NumberFormatException.
		DecimalFormat df = new DecimalFormat("0");

		// Index 2p is always in range for positions below getCount, since getCount rounds half the
		// size up.
		if (position * 2 < products.size()) {
			leftProduct = products.get(position * 2);
			
			// iack为1时在名称后添加iack
			if (leftProduct.getIack() == 1) {
				// The trailing space comes before what IackTextViewUtils adds for the product at
				// this index.
				holder.leftTitle.setText(leftProduct.getName() + " ");
				// 在最后添加iack
				IackTextViewUtils.LastIackTextView(holder.leftTitle, context, products, position * 2);
				
			}else {
				holder.leftTitle.setText(leftProduct.getName());
			}
			// Empty symbols are cleared so a recycled row does not keep the previous product's
			// symbol.
			if (!StringUtils.isEmpty(leftProduct.getSymbol())) {
				holder.leftSymbol.setText(leftProduct.getSymbol());
			} else {
				holder.leftSymbol.setText("");
			}
			if (!StringUtils.isEmpty(leftProduct.getAoPrice())) {
				holder.leftPrice.setText(df.format(Double.parseDouble(leftProduct.getAoPrice())));
			} else {
				holder.leftPrice.setText("");
			}
			
			holder.leftBuyCount.setText(leftProduct.getBuyerCount());
			
			RoundedBitmapTransformation.loadGifOrJpg(context ,holder.leftImage, leftProduct.getThumbnail(), R.drawable.discover_iv_background);

			/**
			 * 有促销图标时显示图片标签
			 */
			if (!StringUtils.isEmpty(leftProduct.getPromotionIcon())) {
				holder.leftTag.setVisibility(View.VISIBLE);
				RoundedBitmapTransformation.loadViewTaget(context ,holder.leftTag, leftProduct.getPromotionIcon());
			}else {
				holder.leftTag.setVisibility(View.GONE);
			}
			
			// The listener gets the row position and resolves the left product itself as
			// position*2.
			holder.leftContainer.setOnClickListener(new ProductClickListener(this, position));			
			
		}
		
		//right
		if (position * 2 + 1 < products.size()) {
			rightProduct = products.get(position * 2 + 1);
			// A null name marks an entry made only to carry a banner, such as the one
			// HeaderProductAdapter appends.
			if (rightProduct.getName()!=null) {
				holder.rightContainer.setVisibility(View.VISIBLE);
				holder.bannerImage.setVisibility(View.GONE);	
				
				// iack为1时在名称后添加iack
				if (rightProduct.getIack() == 1) {
					holder.rightTitle.setText(rightProduct.getName() + " ");
					// 在最后添加iack
					IackTextViewUtils.LastIackTextView(holder.rightTitle, context, products, position * 2 + 1);
					
				}else {
					holder.rightTitle.setText(rightProduct.getName());
				}				
				
				holder.rightSymbol.setText(rightProduct.getSymbol());			
				if (!StringUtils.isEmpty(rightProduct.getAoPrice())) {
					holder.rightPrice.setText(df.format(Double.parseDouble(rightProduct.getAoPrice())));
				} else {
					holder.rightPrice.setText("");
				}
				
				holder.rightBuyCount.setText(rightProduct.getBuyerCount());			

				/** 当右侧标签的背景图片Url 不为空时，显示图片标签 */
				if (!StringUtils.isEmpty(rightProduct.getPromotionIcon())) {

					List<String> icons = new ArrayList<String>();
					if (rightProduct.getAdpEntity() != null) {
						icons.add("" + rightProduct.getAdpEntity().getId());
					}

					holder.rightTag.setVisibility(View.VISIBLE);
					RoundedBitmapTransformation.loadViewTaget(context ,holder.rightTag, rightProduct.getPromotionIcon());
				} else {
					holder.rightTag.setVisibility(View.GONE);
				}
				

				RoundedBitmapTransformation.loadGifOrJpg(context ,holder.rightImage, rightProduct.getThumbnail(), R.drawable.discover_iv_background);
							
				// Also receives the row position, not the product index.
				holder.rightContainer.setOnClickListener(new RecommendProductClickListener(this, position));												

			}else {
				holder.rightContainer.setVisibility(View.GONE);
				holder.bannerImage.setVisibility(View.VISIBLE);
				
				/** 设置banner图片点击事件 */
				holder.bannerImage.setOnClickListener(new AdsClickListener(this, position));

                try {
					
					// With no banner entity or an empty image URL, the banner view stays visible
					// and no new image is loaded.
					if (rightProduct.getAdpEntity()!=null) {
						if(!StringUtils.isEmpty(rightProduct.getAdpEntity().getImg())){
		
							// Sets a corner radius of 4 dp, converted to pixels, before loading
							// the banner image.
							holder.bannerImage.setRectAdius(ScreenUtils.dip2px(4));
							RoundedBitmapTransformation.loadGifOrJpg(context,holder.bannerImage,rightProduct.getAdpEntity().getImg(), R.drawable.discover_iv_background);
							holder.rightContainer.setVisibility(View.GONE);
						}
					}
                }catch (Exception e){
					// If loading the banner throws, the product container is shown in its place.
					holder.bannerImage.setVisibility(View.GONE);
					holder.rightContainer.setVisibility(View.VISIBLE);
                }
			}
		}else {
			// INVISIBLE rather than GONE keeps the empty right cell's space in the row layout.
			holder.rightContainer.setVisibility(View.INVISIBLE);
			holder.bannerImage.setVisibility(View.GONE);
		}
		
		// Taps are handled by the cell containers and the banner, not by the row itself.
		convertView.setClickable(false);
		
		return convertView;
	}
	
	public void addAll(List<Products> data ,Banner banner){
		// Appends to the same list object passed to the constructor and replaces the stored
		// banner.
		products.addAll(data);
		this.banner=banner;
	}
	
	public void pageImageLoad(int first, int last) {
		ImageView image;
		int tag;
		if (imageTagMap != null) {
			for (Iterator<ImageView> it = imageTagMap.keySet().iterator(); it
					.hasNext();) {
				image = it.next();
				if (image != null) {
					tag = imageTagMap.get(image);
					// Bounds are inclusive, e.g. first 2 and last 4 reload views for rows 2, 3 and
					// 4, each from the URL held as the view's String tag.
					if (tag >= first && tag <= last) {
						ImageUtil.setDrawable(image,
								(String) image.getTag());
					}
				}
			}
		}

	}
	
	private Spanned buyerCountText(Context context,int count){
		// Formats the count into the string resource, highlights it in #F7562B through
		// AppUtils.replceHighLight, and parses the result as HTML.
		return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_buyer_count,count), "#F7562B"));
	}
	private Spanned scoreText(Context context,double score){
		return Html.fromHtml(AppUtils.replceHighLight(context.getResources().getString(R.string.product_score,score), "#F7562B"));
	}
}
