/*
 * Builds a full-width sheet pinned to the bottom of the screen from the share_only_wx_dialog
 * layout, with two buttons linked to listeners the caller supplies. Callers set listeners on
 * Builder and then call create(). create() inflates the layout, adds a click handler for each
 * non-null listener, installs a back-key listener that dismisses the dialog, and sizes the window.
 * The dialog keeps only that back-key listener, which onKeyDown fires.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 自定义分享对话框
 */
public class ShareOnlyWXDialog extends Dialog{
		
		public ShareOnlyWXDialog(Context context, int theme) {
			super(context, theme);
		}
		
		public ShareOnlyWXDialog(Context context) {
			super(context);
		}
		
		/**
		 * Called when the back key is pressed; create() always sets it to a listener that
		 * dismisses the dialog.
		 */
		private OnClickListener cancelKeyClickListener;
		
		public ShareOnlyWXDialog setCancelKeyClickListener(OnClickListener cancelKeyClickListener) {
			this.cancelKeyClickListener = cancelKeyClickListener;
			return this;
		}
		
		
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Only the back key fires the callback, which always receives BUTTON_NEGATIVE.
	    	if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
	    		if (cancelKeyClickListener!=null) {
	    			cancelKeyClickListener.onClick(ShareOnlyWXDialog.this, DialogInterface.BUTTON_NEGATIVE);
	    		}
	    	}
	    	// The superclass handling still runs for every key, including back, after the
	    	// callback.
	    	return super.onKeyDown(keyCode, event);
	    }
		
		
		/**
		 * 构建器类
		 */
		public static class Builder {
			private Context context;
			
			/**
			 * Both listeners stay null unless set; a null listener leaves its button without a
			 * click handler.
			 */
			private OnClickListener weixinListener;//微信监听器
			private OnClickListener weixincircleListener;// 微信朋友圈监听器
			public Builder(Context context) {
				this.context = context;
			}
			
			/**
			 * Ignores the message; only returns this builder.
			 * 
			 * @param message
			 * @return
			 */
			public Builder setMessage(String message) {
				return this;
			}

			/**
			 * Ignores the message resource; only returns this builder.
			 * 
			 * @param message
			 * @return
			 */
			public Builder setMessage(int message) {
				return this;
			}
			/**
			 * 设置微信监听器
			 * @param cancelButtonClickListener
			 */
			public void setWeiXinListener(OnClickListener cancelButtonClickListener) {
			    // This setter returns nothing, so it cannot be used inside a call chain.
			    this.weixinListener = cancelButtonClickListener;
			}
			
	        /**
	         * 设置微信朋友圈监听器
	         * @param weixincircleListener
	         * @return
	         */
	        public Builder setWeiXinCircleListener(OnClickListener weixincircleListener) {
	            this.weixincircleListener = weixincircleListener;
	            return this;
	        }


			/**
			 * 创建对话框
			 */
			@SuppressLint("InflateParams")
            public ShareOnlyWXDialog create() {
			    // Each call creates a new dialog and view tree, so repeated calls give independent
			    // dialogs that share the same listeners.
			    LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final ShareOnlyWXDialog dialog = new ShareOnlyWXDialog(context,R.style.product_share_dialog);
				// Inflated with no parent; the window attributes below, not the root's layout_
				// attributes, decide the sheet's size.
				View layout = inflater.inflate(R.layout.share_only_wx_dialog, null);
			    
				if(weixinListener!=null){
				    layout.findViewById(R.id.dialog_weixin).setOnClickListener(new View.OnClickListener() {
						
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// The dialog is dismissed first and then the listener runs with
							// BUTTON_NEGATIVE, so the which value cannot tell the two buttons
							// apart.
							dialog.dismiss();
							weixinListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
				
				if(weixincircleListener!=null){
				    layout.findViewById(R.id.dialog_weixin_circle).setOnClickListener(new View.OnClickListener() {
						
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							dialog.dismiss();
							weixincircleListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
				

				// The back key hands this dialog to the listener, which only dismisses it.
				dialog.setCancelKeyClickListener(new DialogInterface.OnClickListener() {
					
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
					}
				});

				
			    dialog.setContentView(layout);
				
			    Window win = dialog.getWindow();
	            // Pins the sheet to the bottom edge, and zero decor padding lets it reach both
	            // sides of the screen.
	            win.setGravity(Gravity.BOTTOM);
	            win.getDecorView().setPadding(0, 0, 0, 0);
				WindowManager.LayoutParams lp = win.getAttributes();
				// A full-width sheet that is only as tall as its content; setAttributes applies
				// the change.
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	            win.setAttributes(lp);
				
				return dialog;
			}

		}

	}
