/*
 * Builds a bottom-anchored, full-width confirmation dialog with delete and cancel buttons.
 * DeletePassengerDialogBuilder collects the two callbacks, then create() inflates the layout,
 * wires each button only if its callback was set, and attaches a back-key listener that dismisses
 * the dialog. The dialog forwards back presses from onKeyDown to that listener before the
 * platform's own handling, so callers must set the callbacks before calling create().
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

public class DeletePassengerDialog extends Dialog {


    /**
     * Called on a back press; create() always sets it to a listener that just dismisses the
     * dialog.
     */
    private OnClickListener cancelKeyListener;

    public DeletePassengerDialog setCancelKeyClickListener(OnClickListener cancelKeyListener) {
        this.cancelKeyListener = cancelKeyListener;
        return this;
    }

    public DeletePassengerDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checks the event's key code rather than the keyCode argument; the super call runs
        // whether or not the listener fired, so the default back handling is kept.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
            cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        return super.onKeyDown(keyCode, event);
    }

    public DeletePassengerDialog(Context context) {
        super(context);
    }

    public static class DeletePassengerDialogBuilder {
        private Context context;
        OnClickListener deleteListener;
        OnClickListener cancelListener;


        public DeletePassengerDialogBuilder(Context context) {
            this.context = context;
        }


        public DeletePassengerDialogBuilder setMessage(String message) {
            return this;
        }

        public DeletePassengerDialogBuilder setMessage(int message) {
            return this;
        }

        public DeletePassengerDialogBuilder setDeleteListener(OnClickListener listener) {
            this.deleteListener = listener;
            return this;
        }

        public DeletePassengerDialogBuilder setCancelListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public DeletePassengerDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final DeletePassengerDialog dialog = new DeletePassengerDialog(context, R.style.product_share_dialog);
            // Inflated without a parent, which is what the InflateParams suppression covers.
            View layout = inflater.inflate(R.layout.delete_passenger_dialog, null);
                // A button whose callback is null gets no click listener, so tapping it does
                // nothing.
                if(deleteListener!=null){
                    layout.findViewById(R.id.delete).setOnClickListener(new DeletePassengerDeleteClickListener(this, dialog));
                }
                if(cancelListener!=null){
                    layout.findViewById(R.id.cancel).setOnClickListener(new DeletePassengerCancelClickListener(this, dialog));
                }
                dialog.setCancelKeyClickListener(new DeletePassengerKeyCancelListener(this));

            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Anchors the window to the bottom edge, removes the decor view's padding and
            // stretches it to full screen width with content height, so the sheet spans edge to
            // edge.
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            return dialog;
        }
    }
}
