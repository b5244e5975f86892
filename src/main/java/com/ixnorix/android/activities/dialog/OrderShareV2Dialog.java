/*
 * Builds an order share dialog. The Builder inflates a layout, wires up to three share buttons and
 * a close button, and fills the amount and remark texts from a PosterEntity. Each share button is
 * shown only when its listener was set on the Builder and the global share controller allows that
 * channel. Clicking a share button dismisses the dialog and then calls the listener with
 * BUTTON_NEGATIVE. Setters must be called before create(), which reads the Builder fields once.
 * The product image is sized on a later layout pass, once its real width is known, and closeView's
 * tag records that this pass has run.
 */
package com.ixnorix.android.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.tp.util.TextUtil;

import java.text.DecimalFormat;

/**
 * Dialog whose back key first notifies an optional listener and then falls through to the normal
 * Dialog key handling.
 */
public class OrderShareV2Dialog extends Dialog {

	public OrderShareV2Dialog(Context context, int theme) {
        super(context, theme);
    }
	
	public OrderShareV2Dialog(Context context) {
        super(context);
    }


    
    /**
     * 点击返回键时的事件监听
     */
    private DialogInterface.OnClickListener cancelKeyClickListener;
    /**
     * 设置点击返回键事件
     * @param cancelKeyClickListener
     * @return
     */
    public OrderShareV2Dialog setCancelKeyClickListener(DialogInterface.OnClickListener cancelKeyClickListener){
        this.cancelKeyClickListener = cancelKeyClickListener;
        return this;
    }

    /**
     * 按下返回键时通知返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key triggers the listener, which gets BUTTON_NEGATIVE. The event still
        // goes to super afterwards, and the return value always comes from super, so this override
        // never consumes a key on its own.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           if(cancelKeyClickListener != null){
        	   cancelKeyClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
           }
        }
        return super.onKeyDown(keyCode, event);
    }


	/**
	 * Collects listeners and poster data for create(). Each create() call builds a new dialog,
	 * inflates a fresh layout and overwrites the view fields below with that layout's views.
	 */
	public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener weixinListener; // 分享listener
        private DialogInterface.OnClickListener weixincircleListener; // 分享listener
        private DialogInterface.OnClickListener sinaListener; // 分享listener
        /**
         * Optional. When it is null, create() leaves the amount, remark and image views as the
         * layout file defines them.
         */
        private PosterEntity poster;
        /**
         * These view fields are filled by create() and then read by setImage() and its layout
         * callback, so they are only valid after create() has looked them up.
         */
        private View closeView;
        private ImageView productImageView;
        private TextView unitShareView;
        private TextView shareMoney;
        private TextView remarkCh;
        private TextView remarkEn;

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
        		DialogInterface.OnClickListener listener) {
        	this.sinaListener = listener;
            return this;
        }

        public void setWeiXinListener(
        		DialogInterface.OnClickListener cancelButtonClickListener) {
        	this.weixinListener = cancelButtonClickListener;
        }
      
        public Builder setWeiXinCircleListener(
        		DialogInterface.OnClickListener listener) {
        	this.weixincircleListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
		public OrderShareV2Dialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final OrderShareV2Dialog dialog = new OrderShareV2Dialog(context,
                    R.style.KeFu_Dialog);
            View layout = inflater.inflate(R.layout.order_share_v2_dialog, null);
            closeView = layout.findViewById(R.id.order_xx); 
            productImageView = (ImageView) layout.findViewById(R.id.product_image);
            unitShareView = (TextView) layout.findViewById(R.id.share_give);
            shareMoney = (TextView) layout.findViewById(R.id.share_money);
            remarkCh = (TextView) layout.findViewById(R.id.remark_ch);
            remarkEn = (TextView) layout.findViewById(R.id.remark_en);
            // Both channels default to shown. A non-null share controller narrows this, and only a
            // value of exactly 1 keeps a channel: getShowWB() returning 0 or 2 hides the
            // dialog_sina button.
            boolean isShareWX = true;
            boolean isShareWB = true;
			ShareControlerEntity shareControler = AppGlobals.getShareControler();
            if(shareControler != null){
            	isShareWX = (shareControler.getShowWX() == 1)?true : false;
            	isShareWB = (shareControler.getShowWB() == 1)?true : false;
            }
            // The final dialog reference lets each click handler dismiss it. dismiss() is called
            // before the listener, so the listener runs after dismissal has been requested.
            if (weixinListener != null && isShareWX) {
                layout.findViewById(R.id.dialog_weixin)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        weixinListener.onClick(dialog,
                        		DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
            	 // divide_line1 is hidden here and again in the weixin-circle branch below, so
            	 // that line stays visible only when both weixin buttons get click handlers.
            	 layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
            	 layout.findViewById(R.id.dialog_weixin).setVisibility(View.GONE);
            }
            if (sinaListener != null && isShareWB) {
                layout.findViewById(R.id.dialog_sina)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        sinaListener.onClick(dialog,
                        		DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
            	layout.findViewById(R.id.dialog_divide_line2).setVisibility(View.GONE);
           	 	layout.findViewById(R.id.dialog_sina).setVisibility(View.GONE);
           }
            
            // Uses the same isShareWX flag as the plain weixin button, so the controller shows or
            // hides both together, while each button still needs its own listener.
            if (weixincircleListener != null && isShareWX) {
                layout.findViewById(R.id.dialog_weixin_circle)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        weixincircleListener.onClick(dialog,
                        		DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
            	layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
           	 	layout.findViewById(R.id.dialog_weixin_circle).setVisibility(View.GONE);
           }
           
            // Routes the back key through onKeyDown to a listener that dismisses this dialog.
            dialog.setCancelKeyClickListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // Besides the back key and closeView, a touch outside the content also closes the
            // dialog.
            dialog.setCanceledOnTouchOutside(true);
            if(poster != null){
            	
            	double maxBnus = 0.0;
            	double acumBonus = 0.0;
            	// Empty bonus strings count as 0.0. A non-empty value that is not a number makes
            	// Double.parseDouble throw NumberFormatException out of create().
            	if(!TextUtil.isEmpty(poster.getMaxBonus())){
            		maxBnus = Double.parseDouble(poster.getMaxBonus());
            	}
            	if(!TextUtil.isEmpty(poster.getAcumBonus())){
            		acumBonus = Double.parseDouble(poster.getAcumBonus());
            	}
            	DecimalFormat dcmFmt = new DecimalFormat("0.00");
            	// The amount shown is maxBonus minus acumBonus with two fixed decimals. For
            	// example, "50" and "12.5" give 37.5, shown as "37.50" after the symbol. If
            	// acumBonus is larger, the result is negative, such as "-2.00".
            	double db = maxBnus - acumBonus;
            	String share = dcmFmt.format(db);
            	shareMoney.setText(poster.getSymbol()+share);
            	unitShareView.setText(getUnitMoneyString(poster.getUnitBonus()));
            	remarkEn.setText(poster.getText2());
            	remarkCh.setText(poster.getText1());
            	// Must run after the view lookups above, because setImage() uses productImageView
            	// and closeView.
            	setImage();
            }
            
            closeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            
            return dialog;
        }
		/**
		 * 总共的
		 * @param moneyString
		 * @return
		 */
		private SpannableString getAllMoneyString(String moneyString){
			// Wraps the amount as 立返X元 and colors only the first occurrence of X with #ffffff. For
			// example, "20" gives "立返20元" with the span on indices 2 to 4. With
			// SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the span start joins the span and text
			// inserted at its end does not.
			String moneyUnit = "立返"+moneyString+"元";
  		  
  		 int start = moneyUnit.indexOf(moneyString);
  		 int end = start+moneyString.length();
  		 SpannableString spanText = new SpannableString(moneyUnit);
  		 spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),start , end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  		 return spanText;
		}
		
		
		/**
		 * 每位新用户可砍金额的文案，金额部分高亮
		 * @param moneyString
		 * @return
		 */
		private SpannableString getUnitMoneyString(String moneyString){
			 
  		  // Builds 每位新用户可砍X元！ and colors X plus 元 with #e33a1b. The fixed prefix is seven
  		  // characters long, so for "5" the span covers indices 7 to 9. A null amount is
  		  // concatenated as the text "null".
  		  String moneyUnit = moneyString+"元";
  		  String text = "每位新用户可砍"+moneyUnit+"！";
  		 int start = text.indexOf(moneyUnit);
  		 int end = start+moneyUnit.length();
  		 SpannableString spanText = new SpannableString(text);
  		 spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#e33a1b")),start , end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
  		 return spanText;
		}
		
		private void setImage() {
			
			// When the poster has no image, nothing is scheduled and the image view keeps the size
			// set in the layout.
			if(!TextUtil.isEmpty(poster.getImage())){
				// closeView 的 tag 标记图片是否已按宽度加载
				closeView.setTag(false);
				// The global layout listener is never removed, so it fires on every layout pass.
				// The tag check lets only a pass that sees the flag still false do the sizing
				// work.
				productImageView.getViewTreeObserver().addOnGlobalLayoutListener(  
					    new ViewTreeObserver.OnGlobalLayoutListener() {  
					        @Override  
					        public void onGlobalLayout() {
					        	if(!(boolean)closeView.getTag()){
					        		int width = productImageView.getWidth();
							        // Height follows a 600:380 ratio with integer division. For
							        // example, a width of 1080 gives 1080*380/600 = 684 pixels,
							        // and a width of 600 gives 380.
							        int height= width*380/600;
						        	if(!TextUtil.isEmpty(poster.getImage())){
						        		// Sizing parameters are appended to the image URL as a
						        		// query string; a width of 600 adds
						        		// ?imageView2/2/w/600/h/380. The full URL is stored as the
						        		// view's tag before loading.
						        		String imageSize  = "?imageView2/2/w/"+width+"/h/"+height;
						        		productImageView.setTag(poster.getImage()+imageSize);
										ImageUtil.setDrawable(productImageView,poster.getImage()+imageSize);
									}
						        	// New RelativeLayout.LayoutParams replace the view's current
						        	// ones, so only width and height are set and any rules or
						        	// margins from the layout file are not carried over.
						        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
						        	productImageView.setLayoutParams(params);
						        	// setLayoutParams requests another layout, so the flag must be
						        	// set here to keep that next pass from repeating the sizing
						        	// and reloading the image.
						        	closeView.setTag(true);
					        	}
					        }  
					    });
			}
		}
    }
}
