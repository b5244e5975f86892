/*
 * Shows the user's favorite products as swipeable rows, and each row can toggle its favorite state
 * through a background request. isCollectList holds one flag per product, by index, each starting
 * as true; the constructor, addAll and onComputeClick keep it the same length as mProductsEnties.
 * Tapping a row's delete view stores that row's holder and position in shared fields, then starts
 * FaveriteOperationTask with "remove" or "add". onPostExecute shows a toast and updates the flag
 * and the icon. Rows whose thumbnail was not in the memory cache are kept in imageMap so that
 * pageImageLoad or loadAllImage can load them later. onComputeClick then drops every product whose
 * flag is false.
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
import android.widget.Toast;

import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.activities.view.AoProgressDialog;
import com.ixnorix.android.activities.view.SliderPanel;
import com.ixnorix.android.authen.AuthenService;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ProductProvider;
import com.ixnorix.android.phone.provider.entity.ProductEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.request.IxnorixSession;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductAdapterCollect extends BaseAdapter {
	private List<ProductEntity> mProductsEnties;

	private Context mContext;

	/**
	 * Maps each image view to the position it was last bound to, only while its thumbnail is not
	 * in the memory cache; keying by view means a recycled row overwrites its entry instead of
	 * adding another.
	 */
	private volatile Map<ImageView, Integer> imageMap = new HashMap<ImageView, Integer>();
	private AoProgressDialog loadDialog;
	private DataResult faveriateDataResult;
	/**
	 * Set in onPreExecute and cleared in onPostExecute; a task started while this is true cancels
	 * itself, so only one request uses currentPos and currentHolder at a time.
	 */
	private boolean isFavoriteLoading;
	/**
	 * Set by the delete click and read by FaveriteOperationTask for the product lookup and the
	 * icon update.
	 */
	private int currentPos;
	private ViewHolder currentHolder;
	/**
	 * Read in getView: true calls RightViewMove on each bound row's panel, false calls
	 * moveToBegin; rows already on screen change only when getView runs again.
	 */
	private boolean isEditStatus = false;

	public boolean isEditStatus() {
		return isEditStatus;
	}

	public void setEditStatus(boolean isEditStatus) {
		this.isEditStatus = isEditStatus;
	}

	/**
	 * Parallel to mProductsEnties: index i is true while product i is still a favorite.
	 */
	private List<Boolean> isCollectList=new ArrayList<Boolean>();
	
	/**
	 * cmd holds the operation in progress and is compared against these two strings.
	 */
	private String ADD_CMD = "add", REMOVE_CMD = "remove";
	private String cmd = "";

	public ProductAdapterCollect(Context context, List<ProductEntity> productEnties) {
		mProductsEnties = productEnties;
		mContext = context;

		// The list must be non-null here, since size() is called; each product starts as a
		// favorite.
		for (int i = 0; i < productEnties.size(); i++) {
			isCollectList.add(true);
		}
	}

	public boolean isEmpty() {
		return getRealCount() == 0;
	}

	public int getRealCount() {
		return mProductsEnties != null ? mProductsEnties.size() : 0;
	}

	public int getCount() {
		return getRealCount();
	}

	public Object getItem(int position) {
		return getRealCount() > 0 ? mProductsEnties.get(position) : null;
	}

	public long getItemId(int position) {
		return position;
	}


	public View getView(final int position, View convertview, ViewGroup parent) {
		View mConvertView = convertview;
		
		// Any non-null recycled view is reused and its tag is cast to ViewHolder.
		if (mConvertView == null) {
			mConvertView = (LayoutInflater.from(mContext)).inflate(R.layout.product_item_for_collect, null);

			ViewHolder holder = new ViewHolder();
			holder.imageView = (ImageView) mConvertView.findViewById(R.id.productImageView);
			holder.nameTextView = (TextView) mConvertView.findViewById(R.id.productNameTextView);
			holder.productTag = (ImageView) mConvertView.findViewById(R.id.productTag);
			holder.marketPriceTextView = (TextView) mConvertView.findViewById(R.id.productMarketPriceTextView);
			holder.buerCountTextView = (TextView) mConvertView.findViewById(R.id.productBuyerCountTextView);
			holder.scoreTextView = (TextView) mConvertView.findViewById(R.id.productScoreTextView);
			holder.aoPriceTextView = (TextView) mConvertView.findViewById(R.id.productAoPriceTextView);
			holder.productBottomIcon = (ImageView) mConvertView.findViewById(R.id.productBottomIcon);
			holder.deleteView=mConvertView.findViewById(R.id.view3);
			holder.panel = (SliderPanel) mConvertView.findViewById(R.id.panel);
			holder.collectImage = (ImageView)mConvertView.findViewById(R.id.edit_image);
			holder.mainView = mConvertView.findViewById(R.id.product_item_view);
			holder.promotionPriceImage = (ImageView) mConvertView.findViewById(R.id.product_type_image);
			holder.productInventoryView = (TextView) mConvertView.findViewById(R.id.product_inventory);
			mConvertView.setTag(holder);
		}
		final ViewHolder holder = (ViewHolder) mConvertView.getTag();
		final ProductEntity product = mProductsEnties.get(position);
		final int pos=position;
		
		holder.nameTextView.setText(product.getName());
		holder.imageView.setTag(product.getThumbnail());
		// A cache hit removes the view from imageMap so pageImageLoad will not reload it; a miss
		// records the position, e.g. 7, for a later load.
		if(ImageUtil.setRamCachedDrawable(holder.imageView, product.getThumbnail())){
			imageMap.remove(holder.imageView);
		}
		else {
			imageMap.put(holder.imageView, position);
		}
		
		// A null or empty icon hides the view with INVISIBLE, which keeps its space in the layout.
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
			holder.productBottomIcon.setTag(product.getBottomIcon());
			ImageUtil.setDrawable(holder.productBottomIcon, product.getBottomIcon());
		}
		
		// Taken from the flag, not the view, so a recycled row shows this product's state.
		setCollected(holder.collectImage, isCollectList.get(pos));
		
		// Promotion type 1 shows inventory and the promotion price image, hides buyer count and
		// market price, and shows the promotion price. Other types show buyer count, a
		// struck-through market price and the ao price. Both branches set every visibility because
		// rows are recycled.
		if (product.getPromotionType() == 1) {
		    holder.productInventoryView.setVisibility(View.VISIBLE);
			holder.buerCountTextView.setVisibility(View.GONE);
			holder.marketPriceTextView.setVisibility(View.GONE);
			if(TextUtils.isEmpty(product.getPromotionPriceIcon())) {
				holder.promotionPriceImage.setVisibility(View.GONE);
			} else {
				holder.promotionPriceImage.setVisibility(View.VISIBLE);
				holder.promotionPriceImage.setTag(product.getPromotionPriceIcon());
				ImageUtil.setDrawable(holder.promotionPriceImage, product.getPromotionPriceIcon());
			}
			
			// Inventory text is filled only when getEnableInventory is 1; otherwise it is cleared
			// so a recycled row shows no old value.
			if (product.getEnableInventory() == 1) {
				String inventString = mContext.getResources().getString(R.string.jin_sheng_ji_jian, product.getInventory());
				holder.productInventoryView.setText(inventString);
			} else {
				holder.productInventoryView.setText("");
			}
			
            holder.scoreTextView.setText(getSroceString(mContext, product.getScore()));
            holder.aoPriceTextView.setText(product.getSymbol() + product.getPromotionPrice());
		}
		else {
		    holder.promotionPriceImage.setVisibility(View.GONE);
		    holder.productInventoryView.setVisibility(View.GONE);
		    holder.buerCountTextView.setVisibility(View.VISIBLE);
            holder.marketPriceTextView.setVisibility(View.VISIBLE);
		    holder.buerCountTextView.setText(getBuyerString(mContext, product.getBuyerCount()));
	        holder.scoreTextView.setText(getSroceString(mContext, product.getScore()));
	        holder.marketPriceTextView.setText(product.getSymbol() + product.getMarketPrice());
	        holder.marketPriceTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	        holder.aoPriceTextView.setText(product.getSymbol() + product.getAoPrice());
		}
		
		

		// Same pattern as the attention adapter: the id is read back from the view at click time.
		holder.mainView.setTag(R.id.productId, product.getProductId());
		holder.mainView.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				int productId = (Integer) view.getTag(R.id.productId);
				// Type 500 opens WebInfoActivity with the wap host plus "p" plus the id, e.g. id
				// 42 gives host + "p42"; other types use the itrip deep link.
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
		
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The task reads these shared fields later, so they must be set before doEditThing
				// starts it.
				currentHolder=holder;
				currentPos=pos;
				// A current flag of true sends a remove request; false sends an add request.
				doEditThing(isCollectList.get(pos));
			}
		});
		
		if (isEditStatus) {
		    holder.panel.RightViewMove();
		} else {
		    holder.panel.moveToBegin();
		}
		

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
		ImageView productBottomIcon;
		View deleteView;
		SliderPanel panel;
		ImageView collectImage;
		View mainView;
		ImageView promotionPriceImage;
		TextView productInventoryView;
	}
	
	/**
	 * Adds one true flag per new product before appending, keeping both lists aligned; the caller
	 * still has to notify the list of the change.
	 */
	public void addAll(List<ProductEntity> loadProducts) {
		for(int i=0;i<loadProducts.size();i++){
			isCollectList.add(true);
		}
		mProductsEnties.addAll(loadProducts);
	}

	/**
	 * Loads thumbnails for pending views whose stored position is within startIndex..endIndex
	 * inclusive, e.g. 3..8 loads position 5 but not 9, using the URL tag set in getView. Entries
	 * stay in the map until a later cache hit in getView removes them.
	 */
	public void pageImageLoad(int startIndex, int endIndex) {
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
	 * Same as pageImageLoad, but with no position range.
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

	/**
	 * Formats the count into the string resource, passes it through replceHighLight with the hex
	 * colour, and parses the result as HTML.
	 */
	private Spanned getBuyerString(Context context, int buyerCount) {
		String orginStr = context.getResources().getString(R.string.product_buyer_count, buyerCount);
		return Html.fromHtml(AppUtils.replceHighLight(orginStr, "#F7562B"));
	}

	private Spanned getSroceString(Context context, double score) {
		String orginStr = context.getResources().getString(R.string.product_score, score);
		return Html.fromHtml(AppUtils.replceHighLight(orginStr, "#F7562B"));
	}

	private void goToDetailActivity(int productId) {
		Intent intent = new Intent(mContext, WebInfoActivity.class);
		intent.setData(Uri.parse("itrip://productdetail?id=" + productId));
		mContext.startActivity(intent);
	}
	
	/**
	 * Removes each product whose flag is false from both lists. After a removal, --i makes the
	 * loop check again the element that shifted into index i. For example, flags [T,F,F,T] lose
	 * index 1, then the shifted F, leaving [T,T].
	 */
	public void onComputeClick() {
		for(int i=0;i<isCollectList.size();i++){
			if(!isCollectList.get(i)){
				isCollectList.remove(i);
				mProductsEnties.remove(i);
				--i;
			}
		}
	}

	/**
	 * Sends one add or remove request for the product at currentPos, with a progress dialog while
	 * it runs.
	 */
	protected class FaveriteOperationTask extends IxnorixAsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			if (!isFavoriteLoading) {
				isFavoriteLoading = true;
				loadDialog = new AoProgressDialog(mContext);

				// The message depends on cmd, which favoriteAdd and favoriteRemove set before
				// execute, because onPreExecute runs before doInBackground assigns it.
				if (ADD_CMD.equals(cmd)) {
					 loadDialog.setMessage("正在恢复收藏...");
				} else if (REMOVE_CMD.equals(cmd)) {
					 loadDialog.setMessage("正在取消收藏...");
				}

				loadDialog.setCancelable(true);
				loadDialog.show();
				super.onPreExecute();
			} else {
				this.cancel(true);
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			cmd = params[0];
			ProductProvider productProvider = new ProductProvider();
			if (ADD_CMD.equals(cmd)) {
				 // The product is looked up by currentPos when the task runs, and only its id is
				 // sent.
				 ProductEntity product= mProductsEnties.get(currentPos);
				 faveriateDataResult = productProvider.faveriteAddProduct(mContext, product.getProductId());
			} else if (REMOVE_CMD.equals(cmd)) {
				 ProductEntity product=mProductsEnties.get(currentPos);
				 faveriateDataResult = productProvider.faveriteRemoveProduct(mContext, product.getProductId());
			}
			// faveriateDataResult is assigned only for the two known commands, so any other
			// command reads the result of an earlier request.
			return faveriateDataResult.isSuccess();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			try {
				isFavoriteLoading = false;
				loadDialog.dismiss();

				// Error code 4003 logs out, with a listener that does nothing, and shows the
				// server's message. Any other failure shows a fixed toast and sets the flag and
				// icon to the state before the tap: false after a failed add, true after a failed
				// remove.
				if (result == null || !result) {
					if (faveriateDataResult.getErrorCode() == 4003) { // 帐号失效
						AuthenService.logout(mContext, new AuthenService.OnAuthenListener() {
							@Override
							public void onFinished(boolean success, String errorMsg) {
							}
						});
						if (ADD_CMD.equals(cmd) || REMOVE_CMD.equals(cmd)) {
						    Toast toast=Toast.makeText(mContext, faveriateDataResult.getErrorMsg(), Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
						        toast.show();
                            }
                            else {
                                VdsAgent.showToast(toast);
                            }
						}
					} else {
						if (ADD_CMD.equals(cmd)) {
						    Toast toast=Toast.makeText(mContext, "收藏失败！", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
						        toast.show();
                            }
                            else {
                                VdsAgent.showToast(toast);
                            }
						    isCollectList.set(currentPos, false);
							setCollected(currentHolder.collectImage, false);
						} else if (REMOVE_CMD.equals(cmd)) {
						    Toast toast=Toast.makeText(mContext, "取消收藏失败！", Toast.LENGTH_SHORT);
                            if (!(toast instanceof Toast)) {
						        toast.show();
                            }
                            else {
                                VdsAgent.showToast(toast);
                            }
							isCollectList.set(currentPos, true);
							setCollected(currentHolder.collectImage, true);
						}
					}
				} else {
					// On success the flag and icon change to the new state: true after an add,
					// false after a remove.
					if (ADD_CMD.equals(cmd)) {
					    Toast toast=Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
					        toast.show();
                        }
                        else {
                            VdsAgent.showToast(toast);
                        }
						isCollectList.set(currentPos, true);
						setCollected(currentHolder.collectImage, true);
					} else if (REMOVE_CMD.equals(cmd)) {
					    Toast toast= Toast.makeText(mContext, "取消收藏成功！", Toast.LENGTH_SHORT);
                        if (!(toast instanceof Toast)) {
					        toast.show();
                        }
                        else {
                            VdsAgent.showToast(toast);
                        }
						isCollectList.set(currentPos, false);
						setCollected(currentHolder.collectImage, false);
					}
				}
			} catch (Exception ex) {
				// Any exception in this block, for example from dismissing the dialog or updating
				// the icon, is logged, and super.onPostExecute still runs afterwards.
				LogUtils.d(this.getClass().getName(), ex.getMessage(), ex);
			}

			super.onPostExecute(result);
		}

	}
	
	/**
	 * cmd is set before execute so that onPreExecute can choose the dialog message.
	 */
	private void favoriteAdd() {
	    cmd = ADD_CMD;
        new FaveriteOperationTask().execute(ADD_CMD);
    }
	
    private void favoriteRemove() {
        cmd = REMOVE_CMD;
        new FaveriteOperationTask().execute(REMOVE_CMD);
    }

	private void doEditThing(boolean isCollent) {
		if (isCollent) {
			favoriteRemove();
		} else {
			favoriteAdd();
		}
	}
	
	/**
	 * Chooses the on or off drawable for the favorite icon.
	 */
	public void setCollected(ImageView collect,boolean collected){
		if(collected){
			collect.setImageResource(R.drawable.collect_list_on);
		}
		else {
			collect.setImageResource(R.drawable.collect_list_off);
		}
	}
	
}
