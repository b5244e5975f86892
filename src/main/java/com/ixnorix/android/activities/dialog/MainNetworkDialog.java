/*
 * Builds a non-cancelable dialog from the network_error_dialog_main layout, which has confirm,
 * retry and cancel buttons. The Builder gathers listeners, and create inflates the layout, wires a
 * click handler only for each button whose listener is set, and returns the dialog. The dialog
 * itself forwards the back key to an optional listener as a negative-button click before normal
 * key handling.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.ixnorix.android.phone.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class MainNetworkDialog extends Dialog {
	/**
	 * Set only through the fluent setter below; while it is null, the back key gets only the
	 * default handling.
	 */
	private OnClickListener cancelKeyClickListener;

	public MainNetworkDialog(Context context, int theme) {
		super(context, theme);
	}

	public MainNetworkDialog(Context context) {
		super(context);
	}

	public MainNetworkDialog setCancelKeyClickListener(
			OnClickListener cancelKeyClickListener) {
		this.cancelKeyClickListener = cancelKeyClickListener;
		return this;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Tests event.getKeyCode rather than the keyCode argument; the listener runs first, and
		// the result of super is returned in both cases.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& cancelKeyClickListener != null) {
			cancelKeyClickListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
		}
		return super.onKeyDown(keyCode, event);
	}

	public static class Builder {
		private Context context;

		private DialogInterface.OnClickListener confirmButtonClickListener;
		/**
		 * The retry and cancel buttons take dismiss listeners, which create calls directly with
		 * the dialog on click; these handlers never call dismiss themselves.
		 */
		private DialogInterface.OnDismissListener retryButtonClickListener;
		private DialogInterface.OnDismissListener cancelButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			return this;
		}

		public Builder setMessage(int message) {
			return this;
		}

		public Builder setRetryButton(
				OnDismissListener retryButtonClickListener) {
			this.retryButtonClickListener = retryButtonClickListener;
			return this;
		}

		public void setCancelButtonClickListener(
				OnDismissListener cancelButtonClickListener) {
			this.cancelButtonClickListener = cancelButtonClickListener;
		}

		public Builder setConfirmButton(
				DialogInterface.OnClickListener confirmButtonClickListener) {
			this.confirmButtonClickListener = confirmButtonClickListener;
			return this;
		}

		public MainNetworkDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MainNetworkDialog dialog = new MainNetworkDialog(context,
					R.style.dialog);
			View layout = inflater.inflate(R.layout.network_error_dialog_main,
					null);

			// For a button whose listener is null, this code attaches no handler and leaves its
			// visibility unchanged.
			if (confirmButtonClickListener != null) {
				((Button) layout.findViewById(R.id.dialog_ok))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								confirmButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
							}
						});
			}

			if (retryButtonClickListener != null) {
				((Button) layout.findViewById(R.id.dialog_retry))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								retryButtonClickListener.onDismiss(dialog);
							}
						});
			}

			if (cancelButtonClickListener != null) {
				((Button) layout.findViewById(R.id.dialog_cancel))
						.setOnClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								cancelButtonClickListener.onDismiss(dialog);
							}
						});
			}
			dialog.setContentView(layout);
			// Back still reaches onKeyDown, but create never sets cancelKeyClickListener, so
			// callers must call setCancelKeyClickListener on the returned dialog for back to do
			// anything extra.
			dialog.setCancelable(false);
			return dialog;
		}
	}
}
