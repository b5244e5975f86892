/*
 * Collects a card holder name, card number, expiry and CVV, checks them on the device, then
 * encrypts the card on a background task and submits it with the order id and currency taken from
 * the launching intent. The pay button copies the four fields into shared string fields and checks
 * them in turn, stopping with a toast at the first failure. Only when all checks pass does it
 * split the expiry into year and month and start CreditCardPayTask. The task shows a blocking
 * progress dialog, encrypts from those same fields, calls the payment provider and then, on the UI
 * thread, either finishes the screen with a result code or shows a tip dialog. Leaving the screen
 * with the header back button or the back key asks for confirmation first.
 */
package com.ixnorix.android.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorix.android.activities.base.BaseFragmentActivity;
import com.ixnorix.android.activities.dialogs.YearMonthPickerDialog;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.activities.view.LoadingDialog;
import com.ixnorix.android.activities.view.MessageDialog;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.adyen.clientencryption.CardEncrypter;
import com.ixnorix.android.phone.adyen.clientencryption.EncryptedCard;
import com.ixnorix.android.phone.adyen.clientencryption.EncrypterException;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.AnalyticsEvents;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.reyun.sdk.TrackingIO;
import com.renrovel.analytics.AnalyticsFacade;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PayAdyenActivity extends BaseFragmentActivity {

    Context mContext; // 上下文实例值
    private HeaderView headerView;// 头部视图

    EditText creditCardNameEditTextView;// 信用卡持卡人视图
    String ccName;// 信用卡持卡人姓名
    EditText cardJYMView;// 信用卡校验码
    String cardJYM; // 信用卡安全码
    EditText creditCartNumberEditText;// 信用卡号
    String cardNo; // 信用卡卡号
    EditText yearMonthEditTextView;// 信用卡有效期（年月）
    String validPeriod; // 信用卡有效期
    private View payNowView;// 立即支付按钮
    String pubKey;// 公钥
    private LoadingDialog infoDialog;// 等待框

    /**
     * Stays 0 when the intent has no "orderId" extra; it is sent to the provider as a decimal
     * string.
     */
    private long orderId = 0;// 订单号
    YearMonthPickerDialog selectDateDialog;// 选择月份的弹框
    /**
     * The pay button always reassigns year and month from the expiry text before it starts the
     * payment task, so these initial values never reach getEncrypt.
     */
    String year = "01";
    String month = "2016";

    private AppEventsLogger logger;
    /**
     * Stays null when the intent has no "currencyId" extra, and is passed to the provider
     * unchanged.
     */
    private String currencyCode;

    @Override
    protected void createActivityImpl() {
        // The extras are read first, and initUI must run before setListener because the listeners
        // attach to views that initUI looks up; initData creates the logger that the payment task
        // uses on success.
        mContext = this;

        Intent intent = getIntent();
        if (intent.hasExtra("orderId")) {
            orderId = intent.getLongExtra("orderId", orderId);
        }
        if (intent.hasExtra("currencyId")) {
            currencyCode = intent.getStringExtra("currencyId");
        }
        initUI();// 初始化UI
        initData();// 初始化数据
        setListener();// 初始化监听回调
    }

    @Override
    protected void destroyActivityImpl() {

    }

    /**
     * 初始化UI
     */
    @SuppressLint("InflateParams")
    private void initUI() {
        // The layout is inflated with no parent, which is why InflateParams is suppressed; the
        // explicit MATCH_PARENT params give the root its size.
        setContentView(getLayoutInflater().inflate(R.layout.acitivity_pay_adyen, null),
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        creditCardNameEditTextView = (EditText)findViewById(R.id.credit_card_name_edit_text);// 信用卡持卡人视图
        creditCartNumberEditText = (EditText)findViewById(R.id.credit_card_number_edit_text);// 信用卡号
        yearMonthEditTextView = (EditText)findViewById(R.id.credit_card_year_month_edit_text);// 信用卡有效期（年月）
        payNowView = findViewById(R.id.pay_now_view);// 立即支付按钮
        cardJYMView = (EditText)findViewById(R.id.credit_card_jxm);// 信用卡校验码

        headerView = (HeaderView)findViewById(R.id.header_view);// 头部视图
        headerView.initForPayWithCreditCardDetail(R.string.pay_with_credit_card);
    }

    /** 初始化数据 */
    private void initData() {
        logger = AppEventsLogger.newLogger(mContext);
    }

    /** 初始化监听回调 */
    @SuppressLint("ClickableViewAccessibility")
    private void setListener() {
        headerView.setHeaderGoBackClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });

        // The picker is opened from a touch listener that returns true for every event, so the
        // field's own touch handling never runs; only ACTION_DOWN toggles the dialog.
        yearMonthEditTextView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // A tap while the picker is open dismisses it instead of stacking a second
                    // one.
                    if (selectDateDialog != null && selectDateDialog.isShowing()) {
                        selectDateDialog.dismiss();
                    } else {
                        YearMonthPickerDialog.YearMonthPickerBuilder builder = new YearMonthPickerDialog.YearMonthPickerBuilder(mContext);
                        builder.setConfirmListener(new YearMonthPickerDialog.YearMonthConfirmListener() {

                            @Override
                            public void onConfirmClick(String year_month_day) {
                                // The confirmed text is split on "-", the first part becoming year
                                // and the second month; this expects at least two parts.
                                if (year_month_day != null) {
                                    yearMonthEditTextView.setText(year_month_day);
                                    String[] yearMonth = year_month_day.split("-");
                                    year = yearMonth[0];
                                    month = yearMonth[1];
                                }
                            }
                        });

                        // The picker offers 30 years to choose from.
                        builder.setYearCount(30);
                        String currentDate = yearMonthEditTextView.getText().toString();
                        // If the field already holds text, it is parsed as yyyy-MM to preselect
                        // the picker; Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
                        // If parsing fails, the picker opens with its own defaults.
                        if (!TextUtils.isEmpty(currentDate)) {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM", Locale.US);
                            try {
                                long time = sdf.parse(currentDate).getTime();
                                Calendar cal = Calendar.getInstance();
                                cal.setTimeInMillis(time);
                                int year = cal.get(Calendar.YEAR);
                                int month = cal.get(Calendar.MONTH) + 1;
                                builder.setYear(year);
                                builder.setMonth(month);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        // The dialog is kept in selectDateDialog so the next touch can find it and
                        // dismiss it.
                        selectDateDialog = builder.create();
                        selectDateDialog.show();
                        VdsAgent.showDialog((Dialog) selectDateDialog);
                    }
                }
                return true;
            }
        });

        payNowView.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // These shared fields are read later by getEncrypt and doInBackground on the
                // worker thread.
                cardNo = creditCartNumberEditText.getText().toString();
                ccName = creditCardNameEditTextView.getText().toString();
                validPeriod = yearMonthEditTextView.getText().toString();
                cardJYM = cardJYMView.getText().toString();
                // 先验证是否银行卡号是否正确
                if (TextUtils.isEmpty(cardNo)) {
                    Toast toast = Toast.makeText(mContext, R.string.please_input_credit_card_number, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }

                // A number that AppUtils.isValidCard rejects gets the same message as an empty
                // number.
                if (!AppUtils.isValidCard(cardNo)) {
                    Toast toast = Toast.makeText(mContext, R.string.please_input_credit_card_number, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // 持卡人姓名验证
                if (TextUtils.isEmpty(ccName)) {
                    Toast toast = Toast.makeText(mContext, R.string.please_input_credit_card_name, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // 持卡人姓名验证
                if (TextUtils.isEmpty(ccName)) {
                    Toast toast = Toast.makeText(mContext, R.string.please_input_credit_card_name, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                if (TextUtils.isEmpty(cardJYM)) {
                    Toast toast = Toast.makeText(mContext, "请输入CVV", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // Only the length is checked: 3 or 4 characters pass, and the characters
                // themselves are not checked.
                if (cardJYM.length() < 3 || cardJYM.length() > 4) {
                    Toast toast = Toast.makeText(mContext, "CVV验证失败", Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                // 有效期验证
                if (TextUtils.isEmpty(validPeriod) || validPeriod.split("-").length < 2) {
                    Toast toast = Toast.makeText(mContext, R.string.date_is_invalidate, Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return;
                }
                String[] yearMonth = validPeriod.split("-");
                year = yearMonth[0];
                month = yearMonth[1];
                CreditCardPayTask creditCardPayTask = new CreditCardPayTask();
              // doInBackground ignores its params, so the empty string only fills the varargs.
              creditCardPayTask.execute("");
            }
        });
    }

    /**
     * 打开进度对话框
     */
    private void openProgressDialog() {
        // The dialog is created once and then reused; it is not cancelable, so the user cannot
        // dismiss it while the payment runs.
        if (infoDialog == null) {
            infoDialog = new LoadingDialog(mContext);
            infoDialog.setMessage(getString(R.string.loading));
            infoDialog.setCancelable(false);
        }
        infoDialog.show();
        VdsAgent.showDialog((Dialog) infoDialog);
    }

    /**
     * 关闭进度框
     */
    private void closeProgressDialog() {
        // Does nothing if the dialog was never created.
        if (infoDialog != null) {
            infoDialog.cancel();
        }
    }

    /**
     * 获取加密后的信用卡信息
     */
    public String getEncrypt() {
        EncryptedCard card = new EncryptedCard.EncryptedCardBuilder(new Date())
                .number(cardNo)
                .cvc(cardJYM)
                .expiryMonth(month)
                .expiryYear(year)
                .holderName(ccName)
                .build();
        String encrypt = "";

        try {
            try {
                if (ItripClient.getsItripWapHostType()) {
                    pubKey = "10001|93F9C4A0F7E85211A51D2371289D4A947E9706954CC65EC6580CE1770D845D1F896CCF9F4B4A18A9CEB10416F3D6CE12608D874444FA219C6B71EE5FC0D8A057F5F3002C364CA3708467E5CEC8CEAEBD6AE8E84BE2EDF373A9917EFCB47BE16B456AB56BA0ACE683F9902E1D4524A549EFCA1D45B38F8B1C4C2F38D05845654B6681DBA460582B46EC54C585DAC46FA7735F03C5076EDEC436A2058A51B29F5D0C7907A2664A07D8A10413E9C6E20C8F7CC976E3AFAB53"
                            + "0F548DDCBCCF3B44EB21F5F07E5CD49EB62E21E4732A6DA7E7C9C44212A1E38E891DB853D997535C1F89083866A63301019D1EA1C71001753CA2E1BF7EDB28DA2C538337DC3570A3C5";
                } else {
                    pubKey = "10001|A21DC8EC14C76CBB25B81D8F550E16340F853ED859A2F93F5EF93CFAD4C8CB21A1022C620753B1176CCF00B82B7487C8A0E79B82E517DF2E590745FFBAE63E03497969D0F7838F0651FC7BE8824E6CDDCAB8597A93D14CD0369B30222D0706235947D3BCED1DAAD54D42DDCAABA43B77A785A1E1D6263A1A991C6A8BDFC809ECFB7DA2802522159CB5BAE96B2D2DCAC9CD8167E31886"
                            + "96AC9069DC52D5CFC09FCBE50A641422034ABC0D770564C1C980924B2B2E798BD20EFF1D354DCB2FF02B69B539CF0A809CC94AE452967AD8676395864EFE87988ADC8AD357F71FD2448CDD67DCC5BE7DBF39F7433164C58B3E1F2F81AF8DB1CFCB1F16B31BC27C9184EF";
                }
                CardEncrypter cardEncrypter = new CardEncrypter(pubKey);
                encrypt = cardEncrypter.encrypt(card.toString());
            } catch (EncrypterException e) {
                LogUtils.w("", e.getMessage(), e.getCause());
            }
        } catch (Throwable t) {
            // ignore it
        }
        return encrypt;
    }

    /**
     * 退出
     */
    final void exit() {
        // Confirming finishes the screen without setting a result; the negative button has no
        // listener and only closes the dialog.
        new MessageDialog.Builder(mContext).setTitle("温馨提示").setMessage("支付未完成，是否放弃信用卡支付").setCancelable(true)
                .setPositiveButton("是", new DialogInterface.OnClickListener() {

                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        finish();
                    }
                }).setNegativeButton("否", null).create().show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here, so it goes through the same confirmation as the header
        // back button.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 信用卡支付
     */
    protected class CreditCardPayTask extends IxnorixAsyncTask<String, Void, Boolean> {
        /**
         * Kept as a field so that onPostExecute can read the error code and message after
         * doInBackground returns.
         */
        private DataResult creaditCardPayResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            openProgressDialog();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            ApiDataProvider provider = new ApiDataProvider();
            String encrypt = getEncrypt();
            // The provider receives both the encrypted card and the plain card number, holder name
            // and expiry text.
            creaditCardPayResult = provider.payOrderByAdyen(mContext, orderId + "", encrypt, currencyCode, cardNo,
                ccName, validPeriod);
            // On success, two events are logged and the worker thread sleeps for 2000 ms before
            // returning, so the progress dialog stays up that much longer. An interrupt only
            // prints the stack trace.
            if (creaditCardPayResult.isSuccess()) {
                TrackingIO.setEvent("支付成功");
                logger.logEvent("支付成功");
                try{
                    Thread.sleep(2000);
                }catch(InterruptedException e){
                    e.printStackTrace();
                }

            }
            return creaditCardPayResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            // The progress dialog is closed before any branch, including the ones that keep the
            // screen open.
            closeProgressDialog();
            try {
                // On success, the result is 1 and the screen finishes. Error code 7200 records a
                // failure, sets the result to -1 and finishes. Code 504 and any other code show a
                // tip dialog and leave the screen open, so the user can pay again.
                if (isOk) {
                    AnalyticsEvents.paySuccess("creditCard", orderId);
                    setResult(1);
                    finish();
                } else {
                    if (creaditCardPayResult.getErrorCode() == 7200) {// 支付失败
                        AnalyticsEvents.payFailed("creditCard", creaditCardPayResult.getErrorMsg(), orderId);
                        setResult(-1);
                        finish();
                    } else if (creaditCardPayResult.getErrorCode() == 504) {
                        DialogUtils.showTipDialog(mContext, "请重试！");
                    } else {
                        DialogUtils.showTipDialog(mContext, creaditCardPayResult.getErrorMsg());
                    }
                }
            } catch (Exception e) {
                // An exception while handling the result is only logged at debug level, and the
                // screen stays as it is.
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(isOk);
        }
    }

    @Override
    protected void onResume() {
        // A view of this page is counted on every resume, before the superclass runs.
        AnalyticsFacade.countView("信用卡支付");
        super.onResume();
    }
}
