/*
 * A builder makes a bottom-anchored, full-width dialog with delete and cancel buttons. Each button
 * dismisses the dialog first and then calls the listener given for it, and a button whose listener
 * is not set gets no handler. The back key is routed through cancelKeyClickListener, which the
 * builder sets to a handler that dismisses the dialog.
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

public class DeletePassengerDialog extends Dialog {

	public DeletePassengerDialog(Context context, int theme) {
		super(context, theme);
	}

	public DeletePassengerDialog(Context context) {
		super(context);
	}

	/**
	 * Called when the back key goes down. The builder sets a handler that dismisses the dialog.
	 */
	private DialogInterface.OnClickListener cancelKeyClickListener;

	public DeletePassengerDialog setCancelKeyClickListener(
			DialogInterface.OnClickListener cancelKeyClickListener) {
		this.cancelKeyClickListener = cancelKeyClickListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The key code is read from the event, not from the keyCode argument. The listener runs
		// first, and the event then still reaches the superclass for the default back handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (cancelKeyClickListener != null) {
				cancelKeyClickListener
						.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class Builder {

		private Context context;
		private DialogInterface.OnClickListener deleteListener;
		private DialogInterface.OnClickListener cancelListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			return this;
		}

		public Builder setMessage(int message) {
			return this;
		}

		public Builder setDeleteListener(
				android.content.DialogInterface.OnClickListener listener) {
			this.deleteListener = listener;
			return this;
		}

		public Builder setCancelListener(
				android.content.DialogInterface.OnClickListener listener) {
			this.cancelListener = listener;
			return this;
		}

		@SuppressLint("InflateParams")
		public DeletePassengerDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is final so the click handlers can dismiss it and pass it to the
			// listeners.
			final DeletePassengerDialog dialog = new DeletePassengerDialog(
					context, R.style.product_share_dialog);
			View layout = inflater.inflate(R.layout.delete_passenger_dialog,
					null);
			if (deleteListener != null) {
				// The dialog is dismissed before the listener runs, so the listener sees a dialog
				// that is already closed.
				layout.findViewById(R.id.delete)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								dialog.dismiss();
								// Both buttons report BUTTON_NEGATIVE, so separate listeners are
								// the only way to tell them apart.
								deleteListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}
			if (cancelListener != null) {
				layout.findViewById(R.id.cancel)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								dialog.dismiss();
								cancelListener.onClick(dialog,
										DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}
			// Every created dialog gets this back-key handler, which only dismisses it.
			dialog.setCancelKeyClickListener(new DialogInterface.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(DialogInterface dialog, int which) {
					VdsAgent.onClick(this, dialog, which);
					dialog.dismiss();
				}
			});
			dialog.setContentView(layout);
			
			// Window settings come after setContentView. Bottom gravity, zero decor padding and
			// MATCH_PARENT width make the dialog span the full width at the bottom of the screen.
			Window window = dialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.getDecorView().setPadding(0, 0, 0, 0);
			android.view.WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setAttributes(lp);

			return dialog;
		}
	}
}
