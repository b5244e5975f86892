/*
 * Builds a full-width share sheet anchored to the bottom of the screen from the share_dialog
 * layout, with up to four share targets. The builder collects one DialogInterface callback per
 * target. create() inflates the layout and attaches a View listener only to the targets whose
 * callback is set; each of those listeners dismisses the dialog before calling its callback. The
 * dialog handles the back key by calling a stored cancel callback, which create() sets to
 * ShareCancelKeyListener, and then lets Dialog run its usual key handling.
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

public class ShareDialog3 extends Dialog {

	/**
	 * Called from onKeyDown when back is pressed; when null, back gets only the default Dialog
	 * behaviour.
	 */
	private OnClickListener cancelKeyListener;
	public ShareDialog3(Context context, int theme) {
		super(context, theme);
	}
	
	public ShareDialog3(Context context) {
		super(context);
	}

	public ShareDialog3 setCancelKeyClickListener(OnClickListener cancelKeyListener) {
		this.cancelKeyListener=cancelKeyListener;
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The callback runs first, and super.onKeyDown is still called and its result returned, so
		// the default back handling follows in every case.
		if(event.getKeyCode()==android.view.KeyEvent.KEYCODE_BACK&&cancelKeyListener!=null) {
			cancelKeyListener.onClick(this, BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public static class ShareDialogBuilder {
		private Context context;
		DialogInterface.OnClickListener sinaListener ;
		DialogInterface.OnClickListener weiXinListener ;
		DialogInterface.OnClickListener smsListener ;
		DialogInterface.OnClickListener weiXinCircleListener ;
		public ShareDialogBuilder(Context context) {
			this.context=context;
		}
		
		public ShareDialogBuilder setMessage(String message) {
			
			return this;
		}
		public ShareDialogBuilder setMessage(int message) {
			
			return this;
		}

		public ShareDialogBuilder setSinaListener(DialogInterface.OnClickListener sinaListener) {
			this.sinaListener=sinaListener;
			return this;
		}
		
		public ShareDialogBuilder setSmsListener(DialogInterface.OnClickListener smsListener) {
			this.smsListener=smsListener;
			return this;
		}
		/**
		 * Unlike the other setters this returns void, so it cannot be chained.
		 */
		public void setWeiXinListener(DialogInterface.OnClickListener weiXinListener) {
			this.weiXinListener=weiXinListener;
		}
		
		public ShareDialogBuilder setWeiXinCircleListener(android.content.DialogInterface.OnClickListener weiXinCircleListener) {
			this.weiXinCircleListener=weiXinCircleListener;
			return this;
		}
		@SuppressLint("InflateParams")
		public ShareDialog3 create() {
			LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final ShareDialog3 dialog=new ShareDialog3(context, R.style.product_share_dialog);
			View layout=inflater.inflate(R.layout.share_dialog, null);
			if(weiXinListener!=null)
				layout.findViewById(R.id.dialog_weixin).setOnClickListener(new ShareWeiXinClickListener(this,dialog));
			if(sinaListener!=null) {
				layout.findViewById(R.id.dialog_sina).setOnClickListener(new ShareSinaClickListener(this,dialog));
			}
			if(smsListener!=null) {
				layout.findViewById(R.id.dialog_sms).setOnClickListener(new ShareSmsClickListener(this,dialog));
			}
			if(weiXinCircleListener!=null)
				layout.findViewById(R.id.dialog_weixin_circle).setOnClickListener(new ShareWeiXinCircleClickListener(this,dialog));
			// Installed on every call to create(), so the back key always goes through
			// ShareCancelKeyListener.
			dialog.setCancelKeyClickListener(new ShareCancelKeyListener(this));
			
			dialog.setContentView(layout);
			
			
			
			// The window is set up after setContentView. Bottom gravity, zero decor padding and a
			// MATCH_PARENT width make the sheet span the screen edge to edge at the bottom, and
			// WRAP_CONTENT lets its height follow the layout.
			Window window = dialog.getWindow();
		    window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置

		    window.getDecorView().setPadding(0, 0, 0, 0);

		    WindowManager.LayoutParams lp = window.getAttributes();
		    lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		    lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

		    // The width and height changes on lp apply only once they are written back through
		    // setAttributes.
		    window.setAttributes(lp);

			return dialog;
		}
		
	}
	
}
