/*
 * Builds a full-width bottom sheet from the share_only_wx_dialog layout offering two share
 * targets, the dialog_weixin and dialog_weixin_circle views. The builder keeps one DialogInterface
 * callback per target, and create() attaches a View listener only where a callback is set; each
 * listener dismisses the dialog before calling the callback. The back key goes through the stored
 * cancel callback, set to ShareWeiXinCancelKeyListener, and then through Dialog's own handling.
 */
package com.ixnorix.android.activities.dialogs;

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

public class ShareWeiXinDialog extends Dialog {

	/**
	 * Invoked from onKeyDown on the back key; when null, only the default back behaviour applies.
	 */
	private OnClickListener cancelKeyListener;
	public ShareWeiXinDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public ShareWeiXinDialog(Context context) {
		super(context);
	}

	public ShareWeiXinDialog setCancelKeyClickListener(OnClickListener cancelKeyListener) {
		this.cancelKeyListener=cancelKeyListener;
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The callback runs before super.onKeyDown, whose result is returned whether or not a
		// callback exists.
		if(event.getKeyCode()==android.view.KeyEvent.KEYCODE_BACK&&cancelKeyListener!=null) {
			cancelKeyListener.onClick(this, BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static class ShareWeiXinDialogBuilder {
		private Context context;
		DialogInterface.OnClickListener weiXinListener ;
		DialogInterface.OnClickListener weiXinCircleListener ;
		public ShareWeiXinDialogBuilder(Context context) {
			this.context=context;
		}
		
		public ShareWeiXinDialogBuilder setMessage(String message) {
			
			return this;
		}
		public ShareWeiXinDialogBuilder setMessage(int message) {
			
			return this;
		}
		
		/**
		 * Returns void, unlike the other setters, so it ends any chain of calls.
		 */
		public void setWeiXinListener(DialogInterface.OnClickListener weiXinListener) {
			this.weiXinListener=weiXinListener;
		}
		
		public ShareWeiXinDialogBuilder setWeiXinCircleListener(android.content.DialogInterface.OnClickListener weiXinCircleListener) {
			this.weiXinCircleListener=weiXinCircleListener;
			return this;
		}
		@SuppressLint("InflateParams")
		public ShareWeiXinDialog create() {
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ShareWeiXinDialog dialog=new ShareWeiXinDialog(context, R.style.product_share_dialog);
			// Each create() inflates its own layout, so listeners attached here belong only to
			// this dialog.
			View layout=inflater.inflate(R.layout.share_only_wx_dialog, null);
			if(weiXinListener!=null)
				layout.findViewById(R.id.dialog_weixin).setOnClickListener(new ShareWeiXinOnlyClickListener(this,dialog));
			if(weiXinCircleListener!=null)
				layout.findViewById(R.id.dialog_weixin_circle).setOnClickListener(new ShareWeiXinOnlyCircleClickListener(this,dialog));
			// Set on every create(), so back always dismisses through
			// ShareWeiXinCancelKeyListener.
			dialog.setCancelKeyClickListener(new ShareWeiXinCancelKeyListener(this));
			
			dialog.setContentView(layout);
			
			
			
			// Bottom gravity, zero decor padding and a MATCH_PARENT width stretch the sheet across
			// the screen bottom, and WRAP_CONTENT keeps its height to the layout's.
			Window window = dialog.getWindow();
		    window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

		    window.getDecorView().setPadding(0, 0, 0, 0);

		    WindowManager.LayoutParams lp = window.getAttributes();
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		    // lp only takes effect once written back with setAttributes.
		    window.setAttributes(lp);

			return dialog;
		}
		
	}
	
}
