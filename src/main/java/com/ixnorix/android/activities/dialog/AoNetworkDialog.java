/*
 * A builder assembles a dialog from the network-error layout with the R.style.dialog theme. The
 * confirm and cancel buttons get click handlers only when a listener was supplied for them.
 * Neither handler dismisses the dialog; each only forwards the tap, so the caller's listener
 * decides whether the dialog closes. The message setters return the builder so calls can be
 * chained.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AoNetworkDialog extends Dialog {

    public AoNetworkDialog(Context context, int theme) {
        super(context, theme);
    }

    public AoNetworkDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;
        /**
         * Stored as a dismiss listener but called directly from the cancel button. It is not
         * registered as the dialog's own dismiss listener, so it does not run when the dialog is
         * dismissed some other way.
         */
        private DialogInterface.OnDismissListener cancelButtonClickListener;
        private DialogInterface.OnClickListener confirmButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            return this;
        }

        public Builder setMessage(int message) {
            return this;
        }

        public Builder setcancelButton(DialogInterface.OnDismissListener listener) {
            this.cancelButtonClickListener = listener;
            return this;
        }

        public Builder setconfirmButton(
                DialogInterface.OnClickListener listener) {
            this.confirmButtonClickListener = listener;
            return this;
        }

        public AoNetworkDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Declared final so the button handlers can pass this same dialog instance to the
            // listeners.
            final AoNetworkDialog dialog = new AoNetworkDialog(context, R.style.dialog);
            View layout = inflater.inflate(R.layout.network_error_dialog_ixnorix, null);
            // When no listener was set, the button is left without a click handler from this
            // builder.
            if(confirmButtonClickListener != null){
                Button confirmBut = (Button) layout.findViewById(R.id.dialog_ok);
                confirmBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener receives the dialog and DialogInterface.BUTTON_NEGATIVE as
                        // the which value.
                        confirmButtonClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            if(cancelButtonClickListener != null){
                Button cancelBut = (Button) layout.findViewById(R.id.dialog_cancel);
                cancelBut.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The listener is called directly; the dialog stays showing unless the
                        // listener dismisses it.
                        cancelButtonClickListener.onDismiss(dialog);
                    }
                });
            }

            dialog.setContentView(layout);
            return dialog;
        }
    }
}
