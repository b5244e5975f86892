/*
 * Builds a share sheet anchored to the bottom edge and spanning the screen width, with up to two
 * weixin share buttons. The Builder stores listeners, and create() inflates the layout and hides
 * each button whose listener is null. Each shown button dismisses the dialog before calling its
 * listener with BUTTON_NEGATIVE. The back key goes through onKeyDown to a listener that only
 * dismisses the dialog.
 */
package com.ixnorix.android.activities.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixnorix.android.phone.R;

/**
 * Dialog that tells an optional listener about the back key before the usual Dialog handling runs.
 */
public class ProductShareDialog extends Dialog {

	public ProductShareDialog(Context context, int theme) {
        super(context, theme);
    }
	
	public ProductShareDialog(Context context) {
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
    public ProductShareDialog setCancelKeyClickListener(DialogInterface.OnClickListener cancelKeyClickListener){
        this.cancelKeyClickListener = cancelKeyClickListener;
        return this;
    }

    /**
     * 按下返回键时通知返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key other than back goes straight to super. For back, the listener runs first with
        // BUTTON_NEGATIVE, and the return value still comes from super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           if(cancelKeyClickListener != null){
        	   cancelKeyClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
           }
        }
        return super.onKeyDown(keyCode, event);
    }


	/**
	 * Listener setters must be called before create(), which reads the fields once. Each create()
	 * returns a new dialog with its own inflated layout.
	 */
	public static class Builder {
        private Context context;
        private DialogInterface.OnClickListener weixinListener; // 分享listener
        private DialogInterface.OnClickListener weixincircleListener; // 分享listener
        private DialogInterface.OnClickListener sinaListener; // 分享listener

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
		public ProductShareDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final ProductShareDialog dialog = new ProductShareDialog(context,
                    R.style.product_share_dialog);
            View layout = inflater.inflate(R.layout.product_detail_share_dialog, null);

            // When weixinListener is null, the button and divide_line1 are hidden instead of
            // getting a click handler.
            if (weixinListener != null) {
                layout.findViewById(R.id.dialog_weixin)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                        weixinListener.onClick(dialog,
                        		DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }else{
            	 layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
            	 layout.findViewById(R.id.dialog_weixin).setVisibility(View.GONE);
            }
            
            // Either branch that finds a missing listener hides divide_line1, so that line stays
            // visible only when both weixin listeners are set.
            if (weixincircleListener != null) {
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
           
            // Makes the back key dismiss the dialog through the onKeyDown hook above.
            dialog.setCancelKeyClickListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // The window is configured after setContentView, and Gravity.BOTTOM pins the dialog to
            // the bottom edge of the screen.
            final Window window = dialog.getWindow();  
            window.setGravity(Gravity.BOTTOM);
            // 去掉window四个角的padding,layout中自己设置
            window.getDecorView().setPadding(0, 0, 0, 0);
            // The attributes object is changed in place and then handed back through
            // setAttributes, which applies the new width and height.
            WindowManager.LayoutParams lp = window.getAttributes();  
            // 以下这两句是为了保证按钮可以水平满屏
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;  
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
             // 设置窗口高度为包裹内容
            window.setAttributes(lp); 
            return dialog;
        }
    }
}
