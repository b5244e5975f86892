/*
 * Shows a bottom sheet with an AirPortTimePicker and returns the chosen date-time text. The
 * Builder collects lag, a day count, and safetyHour and safetyMin values, and create() hands all
 * four to the picker in one call before wiring the buttons. The ok button dismisses the dialog and
 * passes timePicker.getDateTimeString() to the ConfirmListener. The cancle button and the back key
 * only dismiss. The window sits at the bottom edge at full width.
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
import com.tp.timepicker.AirPortTimePicker;

/**
 * Dialog that notifies an optional listener on the back key before the normal Dialog handling
 * runs.
 */
public class SelectTimeDialog extends Dialog {

	public SelectTimeDialog(Context context, int theme) {
        super(context, theme);
    }
	
	public SelectTimeDialog(Context context) {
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
    public SelectTimeDialog setCancelKeyClickListener(DialogInterface.OnClickListener cancelKeyClickListener){
        this.cancelKeyClickListener = cancelKeyClickListener;
        return this;
    }

    /**
     * 按下返回键时通知返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back calls the listener, with BUTTON_NEGATIVE. Every key still reaches super, which
        // supplies the return value.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           if(cancelKeyClickListener != null){
        	   cancelKeyClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
           }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the picker's date-time string exactly as getDateTimeString() returns it.
     */
    public interface ConfirmListener{
    	void onConfirmClick(String time);
    }
	public static class Builder {
        private Context context;
        private ConfirmListener confirmListener; // 确认时间listener
        /**
         * Defaults used unless changed before create(): dayCount 180, safetyHour 50, safetyMin 0
         * and a null lag, all passed to the picker as they stand.
         */
        private int dayCount = 180;
        private String lag;
        private int safetyMin = 0;
        private int safetyHour = 50;
        
        
        public ConfirmListener getConfirmListener() {
			return confirmListener;
		}

		public void setConfirmListener(ConfirmListener confirmListener) {
			this.confirmListener = confirmListener;
		}

		public int getDayCount() {
			return dayCount;
		}

		public void setDayCount(int dayCount) {
			this.dayCount = dayCount;
		}
		
		public void setLag(String lag) {
			this.lag = lag;
		}

		public void setSafetyHour(int safetyHour) {
			this.safetyHour = safetyHour;
		}

		public void setSafetyMin(int safetyMin) {
			this.safetyMin = safetyMin;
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
        @SuppressLint("InflateParams")
		public SelectTimeDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectTimeDialog dialog = new SelectTimeDialog(context,
                    R.style.product_share_dialog);
            View layout = inflater.inflate(R.layout.select_time_layout, null);
            final AirPortTimePicker timePicker = (AirPortTimePicker) layout.findViewById(R.id.time_picker);
            // All four values are read here only once, so setters called after create() do not
            // affect this dialog.
            timePicker.setLagAndDayCount(lag,dayCount,safetyHour,safetyMin);
            // Without a confirmListener, this code attaches no click handler to the ok button.
            if (confirmListener != null) {
                layout.findViewById(R.id.ok)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // dismiss() is called before the picker's string is read and passed to the
                        // listener.
                        dialog.dismiss();
                        String time = timePicker.getDateTimeString();
                        
                        confirmListener.onConfirmClick(time);
                    }
                });
            }

            // Cancel only dismisses, and no listener is told that no time was chosen.
            layout.findViewById(R.id.cancle)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            
            // Makes the back key dismiss the dialog through onKeyDown, the same as the cancle
            // button.
            dialog.setCancelKeyClickListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
           
            dialog.setContentView(layout);
            // Gravity.BOTTOM, zero decor padding and a MATCH_PARENT width make the sheet fill the
            // screen width at the bottom edge, with its height wrapping the layout.
            final Window window = dialog.getWindow();  
            window.setGravity(Gravity.BOTTOM);
            // 去掉window四个角的padding,layout中自己设置
            window.getDecorView().setPadding(0, 0, 0, 0);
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
