/*
 * Builds the network-error dialog from the network_error_dialog_ixnorix layout and the dialog
 * style, and wires its OK and cancel buttons to callbacks kept on the builder. create() inflates a
 * fresh layout and, for each callback present, attaches a small View listener that forwards the
 * click along with the new dialog. A button whose callback was never set gets no listener here.
 * Neither listener dismisses the dialog, so closing it is left to the callbacks.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixnorix.android.phone.R;

/**
 * 网络错误的对话框
 */
public class NetworkErrorDialog extends Dialog{
	
	public NetworkErrorDialog(Context context, int theme) {
		super(context, theme);
	}

	public NetworkErrorDialog(Context context) {
		super(context);
	};
	
	public static class NetworkErrorDialogBuilder {
		/**
		 * NetworkErrorOkClickListener reads this when the button is tapped, so it has to stay
		 * non-null after create() for the OK button to work.
		 */
		DialogInterface.OnClickListener confirmListener;
		DialogInterface.OnDismissListener cancelListener;
		
		private Context context;
		public NetworkErrorDialogBuilder(Context context) {
			this.context = context;
		}
		
		public NetworkErrorDialogBuilder setMessage(String message) {
			return this;
		}
		
		public NetworkErrorDialogBuilder setMessage(int message) {
			return this;
		}
		
		/**
		 * Despite its type, this runs when the cancel button is tapped, receiving the dialog; it
		 * is not registered as the dialog's own dismiss listener.
		 */
		public NetworkErrorDialogBuilder setcancelButton(DialogInterface.OnDismissListener cancelListener) {
			this.cancelListener = cancelListener;
			return this;
		}
		
		public NetworkErrorDialogBuilder setconfirmButton(DialogInterface.OnClickListener confirmListener) {
			this.confirmListener = confirmListener;
			return this;
		}
		
		/**
		 * Each call builds a new dialog and layout. The attached listeners read this builder's
		 * fields at click time, so a setter called later changes what an already-created dialog
		 * invokes.
		 */
		public NetworkErrorDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final NetworkErrorDialog dialog = new NetworkErrorDialog(context, R.style.dialog);
			View layout = inflater.inflate(R.layout.network_error_dialog_ixnorix, null);
			if(confirmListener != null) {
				((Button)layout.findViewById(R.id.dialog_ok)).setOnClickListener(new NetworkErrorOkClickListener(this,dialog));
			}
			if(cancelListener != null) {
				((Button)layout.findViewById(R.id.dialog_cancel)).setOnClickListener(new NetworkErrorCancelClickListener(this,dialog));
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
