/*
 * Builds a share dialog for an order poster. The Builder collects per-channel click listeners and
 * an optional PosterEntity. create inflates order_share_dialog and shows each channel only if it
 * has a listener and the share controller in AppGlobals allows it; it then fills the bonus texts
 * and image from the poster. A channel click dismisses the dialog before calling its listener, and
 * the back key, the close view and an outside touch also dismiss it. setPoster must come before
 * create, which reads the poster then.
 */
package com.ixnorix.android.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.phone.provider.entity.ShareControlerEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.tp.util.TextUtil;

public class OrderShareDialog extends Dialog {
	/**
	 * When set, onKeyDown calls it with BUTTON_NEGATIVE before the default back-key handling;
	 * create installs one that dismisses.
	 */
	private OnClickListener cancelKeyClickListener;

	public OrderShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public OrderShareDialog(Context context) {
		super(context);
	}

	public OrderShareDialog setCancelKeyClickListener(
			OnClickListener cancelKeyClickListener) {
		this.cancelKeyClickListener = cancelKeyClickListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& cancelKeyClickListener != null) {
			cancelKeyClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class Builder {
		private Context context;

		private DialogInterface.OnClickListener sinaListener;
		private DialogInterface.OnClickListener weixinListener;
		private DialogInterface.OnClickListener weixincircleListener;
		private View closeView;
		private ImageView productImageView;
		private TextView unitShareView;
		private TextView allShareView;
		private TextView remarkCh;
		private TextView remarkEn;
		/**
		 * Read by create and later by the layout callback in setImage; if it is null, all poster
		 * text and the image are skipped.
		 */
		private PosterEntity poster;

		public PosterEntity getPoster() {
			return poster;
		}

		public void setPoster(PosterEntity poster) {
			this.poster = poster;
		}

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			return this;
		}

		public Builder setMessage(int message) {
			return this;
		}

		public Builder setSinaListener(
				DialogInterface.OnClickListener sinaListener) {
			this.sinaListener = sinaListener;
			return this;
		}

		public void setWeiXinListener(
				OnClickListener cancelButtonClickListener) {
			weixinListener = cancelButtonClickListener;
		}

		public Builder setWeiXinCircleListener(
				DialogInterface.OnClickListener weixincircleListener) {
			this.weixincircleListener = weixincircleListener;
			return this;
		}

		@SuppressLint("InflateParams")
		public OrderShareDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final OrderShareDialog dialog = new OrderShareDialog(context,R.style.KeFu_Dialog);
			View layout = inflater.inflate(R.layout.order_share_dialog, null);
			closeView = layout.findViewById(R.id.order_xx);
			productImageView=(ImageView)layout.findViewById(R.id.product_image);
			unitShareView=(TextView)layout.findViewById(R.id.share_give);
			allShareView=(TextView)layout.findViewById(R.id.share_all);
			remarkCh=(TextView)layout.findViewById(R.id.remark_ch);
			remarkEn=(TextView)layout.findViewById(R.id.remark_en);
			// If there is no share controller, the weixin channels are shown and sina is hidden;
			// otherwise a value of 1 enables a channel and any other value disables it.
			boolean isShareWX = true;
			boolean isShareWB = false;
			ShareControlerEntity shareControler = AppGlobals.getShareControler();
			if(shareControler!=null){
				isShareWX = shareControler.getShowWX() == 1 ? true : false;
				isShareWB = shareControler.getShowWB() == 1 ? true : false;
			}
			if (weixinListener != null && isShareWX) {
				layout.findViewById(R.id.dialog_weixin)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								// The dialog is dismissed first, so the listener runs with the
								// dialog already closing.
								dialog.dismiss();
								weixinListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			} else {
				// The weixin branch and the weixin circle branch both hide dialog_divide_line1, so
				// this code leaves that line visible only when both channels are shown.
				layout.findViewById(R.id.dialog_divide_line1).setVisibility(
						View.GONE);
				layout.findViewById(R.id.dialog_weixin).setVisibility(
						View.GONE);
			}
			if (sinaListener != null && isShareWB) {
				layout.findViewById(R.id.dialog_sina)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								dialog.dismiss();
								sinaListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			} else {
				layout.findViewById(R.id.dialog_divide_line2).setVisibility(
						View.GONE);
				layout.findViewById(R.id.dialog_sina).setVisibility(View.GONE);
			}
			
			if (weixincircleListener != null && isShareWX) {
				layout.findViewById(R.id.dialog_weixin_circle)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								dialog.dismiss();
								weixincircleListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			} else {
				layout.findViewById(R.id.dialog_divide_line1).setVisibility(
						View.GONE);
				layout.findViewById(R.id.dialog_weixin_circle).setVisibility(View.GONE);
			}

			// The callback's dialog parameter shadows the outer one, but both are this instance,
			// because onKeyDown passes this.
			dialog.setCancelKeyClickListener(new DialogInterface.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			
			if(poster!=null)
			{
				// A null bonus amount throws NullPointerException in the formatters below, since
				// they call money.length().
				allShareView.setText(getAllMoneyString(poster.getMaxBonus()));
				unitShareView.setText(getUnitMoneyString(poster.getUnitBonus()));
				remarkEn.setText(poster.getText2());
				remarkCh.setText(poster.getText1());
				setImage();
			}
			closeView.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					dialog.dismiss();
				}
			});
			return dialog;
		}

		/**
		 * Wraps the amount in fixed text and colours only the amount: indexOf finds where the
		 * amount starts, and the span covers money.length() characters. For money "5", the span
		 * covers index 2 to 3.
		 */
		private SpannableString getAllMoneyString(String money)
		{
			String all="立返"+money+"元";
			int cpyStart=all.indexOf(money);
			int cpyEnd=cpyStart+money.length();
			SpannableString cpyText = new SpannableString(all);
			cpyText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),cpyStart, cpyEnd,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return cpyText;
		}
		
		private SpannableString getUnitMoneyString(String money)
		{
			// The unit is appended to money before the search, so the coloured span includes it.
			// With money "5", a 7-character prefix comes first, so the span runs from 7 to 9.
			money+="元";
			String unit="每位新用户可砍"+money+"！";
			int cpyStart=unit.indexOf(money);
			int cpyEnd=cpyStart+money.length();
			SpannableString cpyText = new SpannableString(unit);
			cpyText.setSpan(new ForegroundColorSpan(Color.parseColor("#e33a1b")),cpyStart, cpyEnd,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return cpyText;
		}
		private void setImage(){
			// The tag starts false, so the layout callback sizes the image once; the listener is
			// never removed, and later layout passes return at once.
			closeView.setTag(false);
			productImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// the close view's tag marks that the image has already been sized
					if(!(Boolean) closeView.getTag()){
						int width=productImageView.getWidth();
						// Height keeps a 600:380 ratio to the measured width: width 600 gives 380,
						// and width 1080 gives 684 after integer division.
						int height=width*380/600;
						if(TextUtil.isEmpty(poster.getImage())==false){
							// The measured size is appended to the image URL as a query string,
							// and the full URL is stored as the image view's tag before loading.
							String hostParams="?imageView2/2/w/"+width+"/h/"+height;
							productImageView.setTag(poster.getImage()+hostParams);
							ImageUtil.setDrawable(productImageView, poster.getImage()+hostParams);
						}
						// These layout params are applied even when the poster has no image, so
						// the box takes the computed size in both cases.
						RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(width,height);
						productImageView.setLayoutParams(lp);
						closeView.setTag(true);
					}
				}
			});
		}
	}
}
