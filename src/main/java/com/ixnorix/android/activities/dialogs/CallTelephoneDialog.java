/*
 * Shows one telephone entry, a country title and its first number, in a small dialog with cancel
 * and call views. The views are bound in onCreate, so initData must run after the dialog has been
 * shown; it stores the entry, which CallTelephoneCallClickListener later reads through the
 * package-visible field, and attaches both click listeners.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.KefuEntity;

public class CallTelephoneDialog extends Dialog {
	private View cancelView;
	private View callView;
	private TextView titleView,numberView;

  /**
   * Package-visible so the call listener can read the country and number; null until initData
   * runs.
   */
  KefuEntity.TelPhoneEntity telephoneEntity;

	public CallTelephoneDialog(Context context, int themeResId) {
    super(context, themeResId);

	}

  protected CallTelephoneDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
    super(context, cancelable, cancelListener);
  }

  public CallTelephoneDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_telephone_dialog);
		cancelView = findViewById(R.id.cancel_view);
		callView = findViewById(R.id.call_view);
		titleView = (TextView) findViewById(R.id.call_telephone_title_view);
		numberView = (TextView) findViewById(R.id.call_telephone_number_view);
	}

  public void initData(KefuEntity.TelPhoneEntity telephoneEntity) {
    this.telephoneEntity = telephoneEntity;
    // The title is the call_telephone_pre string followed directly by the country, with no
    // separator added.
    String preName = getContext().getResources().getString(R.string.call_telephone_pre);
    titleView.setText(preName + telephoneEntity.getCountry());
    numberView.setText(telephoneEntity.getTelephones().get(0));
    setListener();
  }

  public void setListener(){
    cancelView.setOnClickListener(new CallTelephoneCancelClickListener(this));
    callView.setOnClickListener(new CallTelephoneCallClickListener(this));

  }
}
