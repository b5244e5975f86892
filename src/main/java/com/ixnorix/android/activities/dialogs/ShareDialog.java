/*
 * Builds the order share dialog. ShareDialogBuilder collects up to three share callbacks and a
 * PosterEntity. create() then inflates the layout, keeps only the share buttons that have a
 * callback and that AppGlobals' share controller allows, and fills the bonus texts from the
 * poster. The click listeners read the builder's callback fields, dismiss the dialog and then
 * forward the click. Every setter and setPoster must be called before create(), which reads them
 * once. When a poster is set, PosterLayoutListener later sizes and loads the product image through
 * the builder's closeView and productImage fields.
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

public class ShareDialog extends Dialog {

	/**
	 * Set by create() to a CancelKeyListener; while it is null, the back key gets only Dialog's
	 * default handling.
	 */
	private DialogInterface.OnClickListener cancelKeyListener;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public ShareDialog(Context context) {
		super(context);

	}

	public ShareDialog setCancelKeyClickListener(DialogInterface.OnClickListener listener) {
		this.cancelKeyListener = listener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Calls the listener with BUTTON_NEGATIVE and still passes the event on, so Dialog's own
		// back handling runs as well.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
			cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class ShareDialogBuilder {
		private Context context;
		/**
		 * Besides closing the dialog, its tag serves as the run-once flag that
		 * PosterLayoutListener reads.
		 */
		View closeView;
		ImageView productImage;
		private TextView shareAllText;
		private TextView shareGiveText;
		private TextView remarkChText;
		private TextView remarkEnText;

		/**
		 * Read by the share click listeners. Each must be set before create(), which hides the
		 * matching button when the field is null.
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

		public ShareDialogBuilder(Context context) {
			this.context = context;
		}

		public ShareDialogBuilder setMessage(String message) {
			return this;
		}

		public ShareDialogBuilder setMessage(int message) {
			return this;
		}

		public ShareDialogBuilder setSinaListener(DialogInterface.OnClickListener listener) {
			this.sinaListener = listener;
			return this;
		}

		/**
		 * Returns void, unlike the other setters, so it cannot be chained.
		 */
		public void setWeiXinListener(DialogInterface.OnClickListener listener) {
			this.weiXinListener = listener;
		}



		public ShareDialogBuilder setWeiXinCircleListener(DialogInterface.OnClickListener listener) {
			this.weiXinCircleListener = listener;
			return this;
		}

		@SuppressLint("InflateParams")
		public ShareDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final ShareDialog dialog = new ShareDialog(context, R.style.KeFu_Dialog);
			View layout = inflater.inflate(R.layout.order_share_dialog, null);
			closeView = layout.findViewById(R.id.order_xx);
			productImage = (ImageView) layout.findViewById(R.id.product_image);
			shareGiveText = (TextView)layout.findViewById(R.id.share_give);
			shareAllText = (TextView)layout.findViewById(R.id.share_all);
			remarkChText = (TextView)layout.findViewById(R.id.remark_ch);
			remarkEnText = (TextView)layout.findViewById(R.id.remark_en);
			//根据控制位来确定是否需要显示
			ShareControlerEntity shareControler = AppGlobals.getShareControler();
			// With no share controller, the WeiXin buttons may show and the sina button is hidden.
			// With a controller, a flag of 1 keeps a button, so hideWeixin being true means
			// visible.
			boolean hideWeixin = true;
			boolean hideWeibo = false;
			if (shareControler != null) {
				hideWeixin = shareControler.getShowWX() == 1;
				hideWeibo = shareControler.getShowWB() == 1;
			}
			//set the dialog Weixin
			if(weiXinListener != null && hideWeixin == true) {
				layout.findViewById(R.id.dialog_weixin).setOnClickListener(new WeiXinClickListener(this,dialog));
			} else {
				// Hiding a button also hides its divider. dialog_divide_line1 disappears when
				// either WeiXin button is hidden, and dialog_divide_line2 only with the sina
				// button.
				layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_weixin).setVisibility(View.GONE);
			}
			if(sinaListener != null && hideWeibo == true) {
				layout.findViewById(R.id.dialog_sina).setOnClickListener(new SinaClickListener(this,dialog));
			} else {
				layout.findViewById(R.id.dialog_divide_line2).setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_sina).setVisibility(View.GONE);
			}
			//set the dialog Weixin Circle
			if(weiXinCircleListener != null && hideWeixin == true) {
				layout.findViewById(R.id.dialog_weixin_circle).setOnClickListener(new WeiXinCircleClickListener(this,dialog));
			} else {
				layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
				layout.findViewById(R.id.dialog_weixin_circle).setVisibility(View.GONE);
			}
			// Routes the back key to CancelKeyListener through onKeyDown.
			dialog.setCancelKeyClickListener(new CancelKeyListener(this));
			dialog.setContentView(layout);
			dialog.setCanceledOnTouchOutside(true);
			// Without a poster, the texts keep their layout values and no image listener is
			// registered. With one, getMaxBonus and getUnitBonus must be non-null for the span
			// builders.
			if(poster != null) {
				shareAllText.setText(buildMaxBonusText(poster.getMaxBonus()));
				shareGiveText.setText(buildUnitBonusText(poster.getUnitBonus()));
				remarkEnText.setText(poster.getText2());
				remarkChText.setText(poster.getText1());
				initImageLayoutListener();
			}
			closeView.setOnClickListener(new CloseOrderListener(this, dialog));
			return dialog;
		}

		/**
		 * Wraps the amount as "立返<bonus>元" and colours only the amount white. For example, bonus
		 * "20" gives a span from 2 to 4. A null bonus throws.
		 */
		private SpannableString buildMaxBonusText(String bonus) {
			String text = "立返"+bonus+"元";
			int bindex = text.indexOf(bonus);
			int eindex = bonus.length() + bindex;
			SpannableString span = new SpannableString(text);
			span.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),bindex,eindex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			return span;
		}

		/**
		 * Builds "每位新用户可砍<bonus>元！" with the amount and its unit in red. The seven-character
		 * prefix puts the span start at 7, so bonus "5" gives 7 to 9.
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
			// Resets the flag before registering, so each create() sizes the image on its next
			// layout pass. The listener stays registered but returns early after that.
			closeView.setTag(false);
			productImage.getViewTreeObserver().addOnGlobalLayoutListener(new PosterLayoutListener(this));
		}
	}
}
