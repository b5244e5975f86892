/*
 * Builds a non-cancelable network error dialog whose confirm, retry and cancel buttons each report
 * to a callback given to NetworkErrorDialogBuilder. create() inflates the layout and attaches a
 * click listener only to buttons whose callback is set; none of those listeners dismiss the
 * dialog, so closing it is left to the callbacks. A back-key listener, if set on the dialog, runs
 * from onKeyDown.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixnorix.android.phone.R;

public class NetworkErrorDialog2 extends Dialog {

    /**
     * Runs on a back press even though create() makes the dialog non-cancelable; create() never
     * sets it, so it only fires when the caller sets it.
     */
    private OnClickListener cancelKeyListener;

    public NetworkErrorDialog2 setCancelKeyClickListener(OnClickListener cancelKeyListener) {
        this.cancelKeyListener = cancelKeyListener;
        return this;
    }

    public NetworkErrorDialog2(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Tests the event's key code; super still runs afterwards, but with cancelable false a
        // back press does not cancel the dialog.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
            cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        return super.onKeyDown(keyCode, event);
    }

    public NetworkErrorDialog2(Context context) {
        super(context);
    }

    public static class NetworkErrorDialogBuilder {
        private Context context;
        /**
         * Retry and cancel take OnDismissListener, so their click handlers call onDismiss with the
         * dialog even though it has not been dismissed.
         */
        OnDismissListener retryListener;
        OnDismissListener cancelListener;
        OnClickListener confirmListener;


        public NetworkErrorDialogBuilder(Context context) {
            this.context = context;
        }


        public NetworkErrorDialogBuilder setMessage(String message) {
            return this;
        }

        public NetworkErrorDialogBuilder setMessage(int message) {
            return this;
        }

        public NetworkErrorDialogBuilder setRetryButton(OnDismissListener retryListener) {
            this.retryListener = retryListener;
            return this;
        }


        /**
         * Returns void, so unlike the other setters it cannot be chained.
         */
        public void setCancelButtonClickListener(OnDismissListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        public NetworkErrorDialogBuilder setConfirmButton(OnClickListener confirmListener) {
            this.confirmListener = confirmListener;
            return this;
        }

        public NetworkErrorDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final NetworkErrorDialog2 dialog = new NetworkErrorDialog2(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.network_error_dialog_main, null);
            if (confirmListener != null) {
                ((Button) layout.findViewById(R.id.dialog_ok)).setOnClickListener(new NetworkErrorConfirmClickListener(this, dialog));
            }
            if (retryListener != null) {
                ((Button) layout.findViewById(R.id.dialog_retry)).setOnClickListener(new NetworkErrorRetryClickListener(this, dialog));
            }
            if (cancelListener != null) {
                ((Button) layout.findViewById(R.id.dialog_cancel)).setOnClickListener(new NetworkErrorCancelClickListener2(this, dialog));
            }
            dialog.setContentView(layout);
            // Back presses and outside touches do not cancel it, so the button callbacks are the
            // path to closing it.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
