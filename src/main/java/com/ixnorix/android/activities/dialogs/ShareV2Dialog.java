/*
 * Builds a second variant of the order share dialog. ShareV2DialogBuilder gathers share callbacks
 * and a PosterEntity. create() inflates order_share_v2_dialog, keeps only the share buttons that
 * have a callback and that the AppGlobals share controller allows, and shows the poster's
 * remaining bonus as a formatted amount. onKeyDown hands the back key to the cancel listener with
 * BUTTON_NEGATIVE and then to Dialog. The setters and setPoster must come before create(), which
 * reads them once. closeView and productImage stay package-visible for the layout listener that
 * sizes the image.
 */
package com.ixnorix.android.activities.dialogs;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.phone.provider.entity.ShareControlerEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.tp.util.StringUtils;

import java.text.DecimalFormat;

public class ShareV2Dialog extends Dialog {

	/**
	 * Set by create() to a DialogCancelClickListener; while it is null, the back key gets only
	 * Dialog's default handling.
	 */
	private DialogInterface.OnClickListener cancelKeyListener;

	public ShareV2Dialog(Context context, int theme) {
		super(context, theme);
	}

	public ShareV2Dialog(Context context) {
		super(context);
	}

	public ShareV2Dialog setCancelKeyClickListener(DialogInterface.OnClickListener listener) {
		this.cancelKeyListener = listener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The event still reaches Dialog after the listener runs, so the default back handling
		// follows.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
			cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class ShareV2DialogBuilder {
		private Context context;
		/**
		 * Its tag is the run-once flag for the image layout listener. The tag is set only when the
		 * poster has an image.
		 */
		View closeView;
		ImageView productImage;
		private TextView shareMoneyText;
		private TextView shareGiveText;
		private TextView remarkChText;
		private TextView remarkEnText;

		/**
		 * Each must be set before create(). A null field hides the matching button and its
		 * divider.
		 */
		DialogInterface.OnClickListener weiXinListener;
		DialogInterface.OnClickListener weiXinCircleListener;
		DialogInterface.OnClickListener sinaListener;
		PosterEntity poster;

		public PosterEntity getPoster() {
			return poster;
		}

		public void setPoster(PosterEntity poster) {
			this.poster = poster;
		}

		public ShareV2DialogBuilder(Context context) {
			this.context = context;
		}

		public ShareV2DialogBuilder setMessage(String message) {
			return this;
		}

		public ShareV2DialogBuilder setMessage(int message) {
			return this;
		}

		public ShareV2DialogBuilder setSinaListener(DialogInterface.OnClickListener listener) {
			this.sinaListener = listener;
			return this;
		}

		/**
		 * Returns void, unlike the other setters, so it cannot be chained.
		 */
		public void setWeiXinListener(DialogInterface.OnClickListener listener) {
			this.weiXinListener = listener;
		}



		public ShareV2DialogBuilder setWeiXinCircleListener(DialogInterface.OnClickListener listener) {
			this.weiXinCircleListener = listener;
			return this;
		}

		@SuppressLint("InflateParams")
		public ShareV2Dialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShareV2Dialog dialog = new ShareV2Dialog(context, R.style.KeFu_Dialog);
			View layout = inflater.inflate(R.layout.order_share_v2_dialog, null);
			closeView = layout.findViewById(R.id.order_xx);
			productImage = (ImageView) layout.findViewById(R.id.product_image);
			shareGiveText = (TextView)layout.findViewById(R.id.share_give);
			shareMoneyText = (TextView)layout.findViewById(R.id.share_money);
			remarkChText = (TextView)layout.findViewById(R.id.remark_ch);
			remarkEnText = (TextView)layout.findViewById(R.id.remark_en);
			//根据控制位来确定是否需要显示
			ShareControlerEntity shareControler = AppGlobals.getShareControler();
			// With no share controller, every button that has a listener is shown. With one, a
			// flag of 1 keeps a button and any other value hides it.
			boolean hideWeixin = true;
			boolean hideWeibo = true;
			if (shareControler != null) {
				hideWeixin = shareControler.getShowWX() == 1;
				hideWeibo = shareControler.getShowWB() == 1;
			}
			//set the dialog Weixin
			if(weiXinListener != null && hideWeixin == true) {
				layout.findViewById(R.id.dialog_weixin).setOnClickListener(new DialogWeixinClickListener(this,dialog));
			} else {
				// dialog_divide_line1 goes away when either WeiXin button is hidden;
				// dialog_divide_line2 goes only with the sina button.
				layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_weixin).setVisibility(View.GONE);
			}
			if(sinaListener != null && hideWeibo == true) {
				layout.findViewById(R.id.dialog_sina).setOnClickListener(new DialogSinaClickListener(this,dialog));
			} else {
				layout.findViewById(R.id.dialog_divide_line2).setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_sina).setVisibility(View.GONE);
			}
			//set the dialog Weixin Circle
			if(weiXinCircleListener != null && hideWeixin == true) {
				layout.findViewById(R.id.dialog_weixin_circle).setOnClickListener(new DialogWeixinCircleClickListener(this,dialog));
			} else {
				layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_weixin_circle).setVisibility(View.GONE);
			}
			// The back key reaches this listener through onKeyDown.
			dialog.setCancelKeyClickListener(new DialogCancelClickListener(this));
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			if(poster != null) {
				// Bonus strings that StringUtils.isEmpty accepts count as zero. Non-numeric text
				// makes parseDouble throw NumberFormatException.
				double acumBonus = 0;
				double maxBonus = 0;
				if(!StringUtils.isEmpty(poster.getMaxBonus()))
					maxBonus = Double.parseDouble(poster.getMaxBonus());
				if(!StringUtils.isEmpty(poster.getAcumBonus()))
					acumBonus = Double.parseDouble(poster.getAcumBonus());

				// Shows the remaining amount with two decimals after the poster's symbol. For
				// example, max "30" and accumulated "12.5" give "17.50", and a larger accumulated
				// value gives a negative amount.
				DecimalFormat df = new DecimalFormat("0.00");
				String shareText = df.format(maxBonus - acumBonus);
				shareMoneyText.setText(poster.getSymbol()+shareText);
				// getUnitBonus must be non-null; the span builder reads its length.
				shareGiveText.setText(buildUnitBonusText(poster.getUnitBonus()));
				remarkEnText.setText(poster.getText2());
				remarkChText.setText(poster.getText1());
				initImageLayoutListener();
			}
			closeView.setOnClickListener(new DialogDismissClickListener(this, dialog));
			return dialog;
		}

		private SpannableString buildMaxBonusText(String bonus) {
			String text = "立返"+bonus+"元";
			int bindex = text.indexOf(bonus);
			int eindex = bonus.length() + bindex;
			SpannableString span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),bindex,eindex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return span;
		}

		/**
		 * Builds "每位新用户可砍<bonus>元！" and colours the amount and its unit red. The seven-character
		 * prefix puts the span at 7 to 9 for bonus "5".
		 */
		private SpannableString buildUnitBonusText(String bonus) {
			String unit = bonus +"元";
			String text = "每位新用户可砍"+unit+"！";
			int bindex = text.indexOf(unit);
			int eindex = unit.length() + bindex;
			SpannableString span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#e33a1b")),bindex,eindex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return span;
		}

		private void initImageLayoutListener() {
			// Without a poster image no listener is added and closeView's tag is left untouched,
			// so the product image keeps its layout size.
			if(!StringUtils.isEmpty(poster.getImage())) {
				closeView.setTag(false);
				productImage.getViewTreeObserver().addOnGlobalLayoutListener(new ImageLayoutListener(this));
			}
		}
	}
}
