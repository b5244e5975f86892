/*
 * Shows a bottom sheet where the user picks adult, child and baby counts with a PeoplePicker. The
 * Builder holds starting counts and a ConfirmListener, and create() seeds the picker from those
 * counts. The ok button dismisses the dialog and reports the picker's current counts, while the
 * cancle button and the back key only dismiss it. The window is pinned to the bottom edge at full
 * screen width.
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
import com.tp.timepicker.PeoplePicker;

/**
 * Dialog that lets an optional listener react to the back key before the normal Dialog handling.
 */
public class SelectPeopleDialog extends Dialog {

	public SelectPeopleDialog(Context context, int theme) {
        super(context, theme);
    }
	
	public SelectPeopleDialog(Context context) {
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
    public SelectPeopleDialog setCancelKeyClickListener(DialogInterface.OnClickListener cancelKeyClickListener){
        this.cancelKeyClickListener = cancelKeyClickListener;
        return this;
    }

    /**
     * 按下返回键时通知返回键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back calls the listener, with BUTTON_NEGATIVE. super still handles every key, back
        // included, and supplies the return value.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
           if(cancelKeyClickListener != null){
        	   cancelKeyClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
           }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Receives the three counts read from the picker at the moment ok is tapped.
     */
    public interface ConfirmListener{
    	void onConfirmClick(int adult,int child,int baby);
    }
	public static class Builder {
        private Context context;
        private ConfirmListener confirmListener; // 确认人数listener
        private int numCount = -1;
        /**
         * Starting counts for the picker: one adult and no children or babies, unless initValue()
         * replaces them before create().
         */
        private int adult = 1;
        private int child = 0;
        private int baby = 0;
        public ConfirmListener getConfirmListener() {
			return confirmListener;
		}

		public void setConfirmListener(ConfirmListener confirmListener) {
			this.confirmListener = confirmListener;
		}

		public int getNumCount() {
			return numCount;
		}

		public void setNumCount(int dayCount) {
			this.numCount = dayCount;
		}

		
		/**
		 * Stores the values as given, without range checks. They take effect only if called before
		 * create(), which passes them to numPicker.initData().
		 */
		public void initValue(int adult,int child,int baby){
			this.adult = adult;
			this.child = child; 
			this.baby = baby;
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
		public SelectPeopleDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final SelectPeopleDialog dialog = new SelectPeopleDialog(context,
                    R.style.product_share_dialog);
            View layout = inflater.inflate(R.layout.select_people_layout, null);
            final PeoplePicker numPicker = (PeoplePicker) layout.findViewById(R.id.num_picker);
            // The picker is seeded before the buttons are wired, so it already shows the Builder's
            // counts when the dialog appears.
            numPicker.initData(adult, child, baby);
            // Without a confirmListener, this code attaches no click handler to the ok button.
            if (confirmListener != null) {
                layout.findViewById(R.id.ok)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // dismiss() is called first, and the counts are then read from the picker
                        // and passed on in adult, child, baby order.
                        dialog.dismiss();
                        int adult = numPicker.getAdultNum();
                        int child = numPicker.getChildNum();
                        int baby = numPicker.getBabyNum();
                        confirmListener.onConfirmClick(adult, child, baby);
                    }
                });
            }

            // Cancel only dismisses, so no listener is told that the selection was abandoned.
            layout.findViewById(R.id.cancle)
                    .setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
            
            // Makes the back key dismiss the dialog through onKeyDown, matching the cancle button.
            dialog.setCancelKeyClickListener(new OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
           
            dialog.setContentView(layout);
            // Gravity.BOTTOM, zero decor padding and MATCH_PARENT width together make the sheet
            // span the full width at the bottom, while its height wraps the layout.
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
