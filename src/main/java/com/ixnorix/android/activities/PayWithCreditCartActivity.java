/*
 * Collects credit card details for an order, submits them to the payment API in the background and
 * returns a result code to the screen that started it. createActivityImpl reads the "orderId"
 * extra, then builds the layout, fills the three spinners and attaches the listeners, in that
 * order. The spinner listeners keep ccType, year and mounth in step with the selection. The pay
 * button reads the two text fields, checks every value and only then starts CreditCardPayTask,
 * which reads those same fields from a worker thread. Leaving without paying goes through a
 * confirmation dialog that finishes the activity only when the user agrees.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.application.AppDataCache;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PayWithCreditCartActivity extends BaseFragmentActivity {
    Context mContext;
    private HeaderView headerView;
    private Spinner creditCartTypeSpinner;
    private Spinner creditCartYearSpinner;
    private Spinner creditCartMounthSpinner;
    private View payNowView;
    /**
     * Loading dialog created on first use by openProgressDialog and reused for any later
     * submission.
     */
    private LoadingDialog infoDialog;

    // 信用卡类型
    CheckableSpinnerAdapter cardTypeAdapter;
    // 信用卡年份适配器
    CheckableSpinnerAdapter cardYearAdapter;
    // 信用卡月份适配器
    CheckableSpinnerAdapter cardMounthAdapter;
    // 年份
    List<String> years;
    // 月份
    List<String> mounths;
    //当前年
    int cureentYear;
    //当月
    int currentMonth;

    // 卡类型
    String ccType;
    // 卡号
    String cardNo;
    // 卡持有者名字
    String ccName;
    // 有效期
    String validPeriod;

    // 年份
    String year;
    //月份
    String mounth;

    EditText creditCartNumberEditText;
    EditText creditCardNameEditTextView;

    /**
     * Order being paid; stays 0 if the launching intent has no "orderId" extra, and is passed
     * unchanged to the payment call and to both analytics events.
     */
    private long orderId = 0;

    @Override
    protected void destroyActivityImpl() {
    }

    @Override
    protected void createActivityImpl() {
        mContext = this;
        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getLongExtra("orderId", orderId);
        }

        initUI();
        initData();
        setListener();
    }

    @SuppressLint("InflateParams")
    private void initUI() {
        setContentView(getLayoutInflater().inflate(R.layout.activity_pay_with_credit_cart, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        creditCartTypeSpinner = (Spinner) findViewById(R.id.credit_card_type_spinner);
        creditCartYearSpinner = (Spinner) findViewById(R.id.credit_card_year_spinner);
        creditCartMounthSpinner = (Spinner) findViewById(R.id.credit_card_mounth_spinner);
        creditCardNameEditTextView = (EditText) findViewById(R.id.credit_card_name_edit_text);
        creditCartNumberEditText = (EditText) findViewById(R.id.credit_card_number_edit_text);
        payNowView = findViewById(R.id.pay_now_view);
        headerView = (HeaderView) findViewById(R.id.header_view);
        headerView.initForPayWithCreditCardDetail(R.string.pay_with_credit_card);
    }

    private void initData() {
        cardTypeAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item,
                AppDataCache.creditCardTypes);
        creditCartTypeSpinner.setAdapter(cardTypeAdapter);
        creditCartTypeSpinner.setSelection(0);
        // If the cached type list is empty, ccType stays null here and loadParams is only
        // requested. After that, the type spinner's selection callback or the pay button sets
        // ccType.
        if (AppDataCache.creditCardTypes.size() > 0) {
            ccType = AppDataCache.creditCardTypes.get(0).getValue();
        } else {
            AppDataCache.loadParams(mContext);
        }

        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12 to match the month labels built
        // below. Both values are used later to reject an expiry month that has already passed in
        // the current year.
        Calendar calendar=Calendar.getInstance();
        cureentYear=calendar.get(Calendar.YEAR);
        currentMonth=calendar.get(Calendar.MONTH)+1;

        years = new ArrayList<String>();
        // Offers the current year and the next 14 years, so index 0 is the current year and index
        // 14 is fourteen years ahead.
        for (int i = 0; i < 15; i++) {
            years.add(String.valueOf(cureentYear+i));
        }


        mounths = new ArrayList<String>();
        // Month labels are "1" to "12" with no leading zero, so a March expiry is sent as the year
        // followed by "-3", not "-03".
        for (int i = 0; i <12; i++) {
            mounths.add(String.valueOf(i+1));
        }


        cardYearAdapter=new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, years);
        cardMounthAdapter = new CheckableSpinnerAdapter(mContext, R.layout.spinner_item, mounths);

        creditCartYearSpinner.setAdapter(cardYearAdapter);
        creditCartMounthSpinner.setAdapter(cardMounthAdapter);

        // Presets year and mounth to the first entries so validPeriod has values even if no
        // selection callback has fired before the pay button is pressed.
        year = years.get(0);
        mounth = mounths.get(0);
        creditCartMounthSpinner.setSelection(0);
        creditCartYearSpinner.setSelection(0);

    }

    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });

        creditCartTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // The position indexes the cached type list directly, so the spinner rows must
                // match AppDataCache.creditCardTypes in order. setCurrentPosion tells the adapter
                // which row to mark as chosen.
                ccType = AppDataCache.creditCardTypes.get(position).getValue();
                cardTypeAdapter.setCurrentPosion(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        creditCartMounthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                // The position maps straight into mounths, so position 0 gives "1" and position 11
                // gives "12".
                mounth = mounths.get(position);
                cardMounthAdapter.setCurrentPosion(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        creditCartYearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @Instrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemSelected(this, parent, view, position, id);
                year = years.get(position);
                cardYearAdapter.setCurrentPosion(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // 立即支付
        payNowView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Values are copied into fields at click time because CreditCardPayTask reads them
                // from the worker thread instead of receiving them as arguments.
                cardNo = creditCartNumberEditText.getText().toString();
                ccName = creditCardNameEditTextView.getText().toString();
                // With year index 0 and month "7", this gives the current year followed by "-7".
                validPeriod = year + "-" + mounth;

                // Checks run in this order: card number, name, English-only name, expiry, then
                // card type. Only the first failing check shows its toast, and nothing is sent.
                if (TextUtils.isEmpty(cardNo)) {
                    Toast toast = Toast.makeText(mContext, R.string.please_input_credit_card_number, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else if (TextUtils.isEmpty(ccName)) {
                    Toast toast = Toast.makeText(mContext, R.string.please_input_credit_card_name, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else if (!AppUtils.isEnglish(ccName)) {
                    Toast toast = Toast.makeText(mContext, R.string.credit_card_name_must_english, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                } else {
                    // Only a past month in the current year is rejected, because the year list
                    // holds no past years and later years accept any month. With currentMonth 5 in
                    // the current year, "4" is rejected and "5" is accepted.
                    if (Integer.valueOf(year) == cureentYear && Integer.valueOf(mounth) < currentMonth) {
                        Toast toast = Toast.makeText(mContext, R.string.date_is_invalidate, Toast.LENGTH_SHORT);
                        toast.show();
                        VdsAgent.showToast(toast);
                    } else {
                        // Covers a type list that was empty at start and has since loaded: ccType
                        // can still be null then, so the first cached type is taken.
                        if (ccType == null && AppDataCache.creditCardTypes.size() > 0) {
                            ccType = AppDataCache.creditCardTypes.get(0).getValue();
                        }
                        // If the types are still unavailable, they are requested again and the
                        // user is asked to retry rather than sending a request with no type.
                        if (ccType == null) {
                            AppDataCache.loadParams(mContext);
                            Toast toast = Toast.makeText(mContext, R.string.credit_card_type_loading, Toast.LENGTH_SHORT);
                            toast.show();
                            VdsAgent.showToast(toast);
                        } else {
                            new CreditCardPayTask().execute("");
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the payment on a worker thread, with the loading dialog shown before the request and
     * the result handled on the main thread afterwards. The Boolean result is the API result's
     * success flag.
     */
    protected class CreditCardPayTask extends IxnorixAsyncTask<String, Void, Boolean> {
        private DataResult creaditCardPayResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            openProgressDialog();
        }

        @Override
        protected Boolean doInBackground(String... requests) {
            ApiDataProvider apiDataProvider = new ApiDataProvider();
            // The result is kept in a field so onPostExecute can read its error message when the
            // payment fails.
            creaditCardPayResult = apiDataProvider.creaditCardPay(mContext, orderId, ccType, cardNo, ccName,
                    validPeriod);
            return creaditCardPayResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Closing the dialog before either branch means it never stays open after the request
            // ends.
            closeProgressDialog();
            try {
                if (result) {
                    AnalyticsEvents.paySuccess("creditCard", orderId);
                    // Result code 2 tells the caller the payment succeeded and -1 that it failed.
                    // The activity finishes in both cases, so the caller decides what comes next.
                    setResult(2);
                    finish();
                } else {
                    AnalyticsEvents.payFailed("creditCard", creaditCardPayResult.getErrorMsg(), orderId);
                    setResult(-1);
                    finish();
                }
            } catch (Exception e) {
                // An exception from analytics or finishing is only logged, so super.onPostExecute
                // still runs.
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }

            super.onPostExecute(result);
        }
    }

    private void openProgressDialog() {
        if (infoDialog == null) {
            infoDialog = new LoadingDialog(mContext);
            infoDialog.setMessage(getString(R.string.loading));
            // Made non-cancelable so the user cannot dismiss it while the request is running.
            infoDialog.setCancelable(false);
        }
        infoDialog.show();
        // Reports the shown dialog to the VdsAgent instrumentation after show.
        VdsAgent.showDialog((Dialog) infoDialog);
    }

    private void closeProgressDialog() {
        if (null != infoDialog) {
            infoDialog.cancel();
        }
    }

    /**
     * Asks for confirmation before leaving. "是" finishes without setting a result; "否" has no
     * listener, so the dialog just closes and the form stays open.
     */
    final void exit() {
        MessageDialog.Builder builder = new MessageDialog.Builder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("支付未完成，是否放弃信用卡支付");
        builder.setCancelable(true);
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                finish();

            }
        });
        builder.setNegativeButton("否", null);
        builder.create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed so it shows the same confirmation as the header back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        AnalyticsFacade.countView("信用卡支付");
        super.onResume();
    }

}
