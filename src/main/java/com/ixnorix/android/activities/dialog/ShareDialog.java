/*
 * Builds a full-width share sheet pinned to the bottom of the screen from the share_dialog layout,
 * and links up to four buttons to listeners the caller supplies. Callers set listeners on Builder
 * and then call create(). create() inflates the layout and adds a click handler only for each
 * listener that is non-null. It also installs a back-key listener that dismisses the dialog, then
 * sizes the window. The dialog itself keeps only that back-key listener, which onKeyDown fires.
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
public class ShareDialog extends Dialog{
		
		public ShareDialog(Context context, int theme) {
			super(context, theme);
		}
		
		public ShareDialog(Context context) {
			super(context);
		}
		
		/**
		 * Called when the back key is pressed; create() always sets it to a listener that
		 * dismisses the dialog.
		 */
		private OnClickListener cancelKeyClickListener;
		
		/**
		 * Returns this dialog so the call can be chained; passing null turns the back-key callback
		 * off.
		 */
		public ShareDialog setCancelKeyClickListener(OnClickListener cancelKeyClickListener) {
			this.cancelKeyClickListener = cancelKeyClickListener;
			return this;
		}
		
		
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	// Only the back key fires the callback, and the callback always receives
	    	// BUTTON_NEGATIVE as its which value.
	    	if (event.getKeyCode()==KeyEvent.KEYCODE_BACK) {
	    		if (cancelKeyClickListener!=null) {
	    			cancelKeyClickListener.onClick(ShareDialog.this, DialogInterface.BUTTON_NEGATIVE);
	    		}
	    	}
	    	// Returning the superclass result keeps the platform's own key handling, so the
	    	// callback runs as well as that handling, not in place of it.
	    	return super.onKeyDown(keyCode, event);
	    }
		
		
		/**
		 * 构建器类
		 */
		public static class Builder {
			/**
			 * Used both to get the inflater service and as the new dialog's context.
			 */
			private Context context;
			
			/**
			 * Each of the four listeners stays null unless its setter is called; create() links a
			 * button only when its listener is non-null, so a button whose listener was never set
			 * gets no click handler and does nothing when tapped.
			 */
			private OnClickListener weixinListener;//微信监听器
			private OnClickListener smsListener;//短信监听器
			private OnClickListener sinaListener;//微博监听器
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
			 * 设置新浪监听器
			 * @param sinaListener
			 * @return
			 */
			public Builder setSinaListener(OnClickListener sinaListener) {
				this.sinaListener = sinaListener;
				return this;
			}
			
			/**
			 * 设置短信监听器
			 * @param smsListener
			 * @return
			 */
			public Builder setSmsListener(OnClickListener smsListener) {
				this.smsListener = smsListener;
				return this;
			}
			
			/**
			 * 设置微信监听器
			 * @param cancelButtonClickListener
			 */
			public void setWeiXinListener(OnClickListener cancelButtonClickListener) {
			    // Unlike the other setters this returns nothing, so it must be called as its own
			    // statement rather than inside a call chain.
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
            public ShareDialog create() {
			    // Each call builds a new dialog and view tree from the same stored listeners, so
			    // one Builder can create several independent dialogs.
			    LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final ShareDialog dialog = new ShareDialog(context,R.style.product_share_dialog);
				// Inflated with no parent, so the root view's own layout_ attributes are not
				// applied; the window attributes set further down decide the final size.
				View layout = inflater.inflate(R.layout.share_dialog, null);
			    
				if(weixinListener!=null){
				    layout.findViewById(R.id.dialog_weixin).setOnClickListener(new View.OnClickListener() {
						
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							// The dialog is dismissed before the caller's listener runs. The
							// listener always gets BUTTON_NEGATIVE, so callers can tell the
							// buttons apart only by which listener fired.
							dialog.dismiss();
							weixinListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
				
				if(sinaListener!=null){
				    layout.findViewById(R.id.dialog_sina).setOnClickListener(new View.OnClickListener() {
						
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							dialog.dismiss();
							sinaListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
				
				if(smsListener!=null){
				    layout.findViewById(R.id.dialog_sms).setOnClickListener(new View.OnClickListener() {
						
						@Override
						@Instrumented
						public void onClick(View v) {
							VdsAgent.onClick(this, v);
							dialog.dismiss();
							smsListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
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
				

				// onKeyDown passes this same dialog to the listener, and the listener just
				// dismisses it, so the back key closes the sheet without any other callback.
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
	            // Pins the sheet to the bottom edge; clearing the decor view's padding lets it
	            // reach both sides of the screen.
	            win.setGravity(Gravity.BOTTOM);
	            win.getDecorView().setPadding(0, 0, 0, 0);
				// A MATCH_PARENT width and a WRAP_CONTENT height make the sheet span the full
				// screen width while being only as tall as its content; setAttributes applies the
				// changed params.
				WindowManager.LayoutParams lp = win.getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			    lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	            win.setAttributes(lp);
				
				return dialog;
			}

		}

	}
