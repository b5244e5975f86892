/*
 * FrameLayout that builds an account application form from a WinAccountRequest.Account and submits
 * it. setAccount stores the account and rebuilds the form: each param becomes a picker spinner
 * row, a credit-card expiry row with year and month spinners, or a text row, and a submit footer
 * is added last. Text inputs, expiry choices and the picker attribute live in package-visible
 * fields that the listener classes share. ApplyAccountTask sends requestParams in the background
 * and reports the outcome in a tip dialog.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.CheckableSpinnerAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.UserProvider;
import com.ixnorix.android.phone.provider.result.WinApplyDataResult;
import com.ixnorix.android.request.WinAccountRequest;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;

public class WinAccountView extends FrameLayout {
    /**
     * Text inputs for the text rows, in form order, each tagged with its AccountParam;
     * populateParams replaces the whole list.
     */
    List<EditText> editTexts;
    /**
     * ApplyAccountTask sends this list as it stands. Nothing in this class assigns it, so it must
     * be filled before the task runs.
     */
    List<NameValuePair> requestParams;
    Context context;
    /**
     * Reset to null each time the form is rebuilt.
     */
    String pendingText = null;
    /**
     * Set when some param has input type 3. If there are several, creditParam holds the last one.
     */
    boolean hasCreditCard = false;
    WinAccountRequest.Account account;
    WinAccountRequest.AccountParam creditParam;
    /**
     * showResult dismisses this dialog, so it must be set before a submit completes.
     */
    LoadingDialog loadingDialog;
    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    /**
     * True while an apply request is running; showResult clears it.
     */
    boolean submitting = false;
    // 信用卡有效期
    String expiryYear;
    String expiryMonth;
    int selectedYear;
    int selectedMonth;
    /**
     * The attr of the picker param. With several picker rows, the last one's value is kept.
     */
    String attribute;

    public WinAccountView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public WinAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public WinAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // If inflation throws, the trace is printed and contentLayout is left unset.
        try {
            inflater.inflate(R.layout.win_account_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        contentLayout = (LinearLayout) findViewById(R.id.account_content);
    }

    @SuppressLint("InflateParams")
    private void populateParams() {
        // Old rows and the credit-card state are cleared so each setAccount rebuilds from scratch.
        contentLayout.removeAllViews();
        hasCreditCard = false;
        creditParam = null;
        pendingText = null;
        List<WinAccountRequest.AccountParam> params = account.getParams();
        editTexts = new ArrayList<>();
        // The footer is inflated without a parent and added after all param rows, so the submit
        // button always comes last.
        View footerView = inflater.inflate(R.layout.win_account_submit, null, false);
        View submit = footerView.findViewById(R.id.submit_apply);
        for (int i = 0; i < params.size(); i++) {
            WinAccountRequest.AccountParam param = params.get(i);
            View v;
            // Input type 2 gives a picker row and 3 the expiry row. Any other value gives a text
            // row, and type 1 also gets a numeric keyboard.
            if (param.getInputType() == 2) {
                v = inflater.inflate(R.layout.win_account_item1, null, false);
                // Only the first row gets the start-border background, whichever kind of row it
                // is.
                if (i == 0)
                    v.setBackgroundResource(R.drawable.win_account_param_border_start);
                ((TextView) v.findViewById(R.id.account_title)).setText(param.getShow() + ":");
                Spinner spinner = (Spinner) v.findViewById(R.id.name_spinner);
                ArrayList<WinAccountRequest.PickerData> pickerDataArr = param.getPickerDataArr();
                List<String> list = new ArrayList<String>();
                // A null or empty picker list leaves the spinner with no entries.
                if (pickerDataArr != null && pickerDataArr.size() > 0) {
                    for (WinAccountRequest.PickerData pickerData : pickerDataArr) {
                        list.add(pickerData.getName());
                    }
                }
                attribute = param.getAttr();
                CheckableSpinnerAdapter select = new CheckableSpinnerAdapter(
                        context, R.layout.spinner_item, list);
                spinner.setAdapter(select);
                spinner.setSelection(0);
                // The listener receives the picker data and the adapter so it can map a chosen
                // position back to its entry.
                spinner.setOnItemSelectedListener(new WinAccountTypeSelectListener(this, pickerDataArr, select));
            } else if (param.getInputType() == 3) {
                hasCreditCard = true;
                creditParam = param;
                v = inflater.inflate(R.layout.win_account_param_cridit_card_you_xiao_qi, null, false);
                if (i == 0)
                    v.setBackgroundResource(R.drawable.win_account_param_border_start);
                ((TextView) v.findViewById(R.id.account_title)).setText(param.getShow() + ":");
                Spinner yearSpinner = (Spinner) v.findViewById(R.id.credit_card_year_spinner);
                Spinner mounthSpinner = (Spinner) v.findViewById(R.id.credit_card_mounth_spinner);
                Calendar calendar = Calendar.getInstance();
                selectedYear = calendar.get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, hence the +1; March gives 3.
                selectedMonth = calendar.get(Calendar.MONTH) + 1;
                List<String> yearList = new ArrayList<String>();
                // Fifteen years starting with the current one, so a current year of Y yields Y
                // through Y+14.
                for (int j = 0; j < 15; j++)
                    yearList.add(String.valueOf(selectedYear + j));
                List<String> monthList = new ArrayList<String>();
                // Months 1 to 12 as strings, without zero padding.
                for (int j = 0; j < 12; j++)
                    monthList.add(String.valueOf(j + 1));
                CheckableSpinnerAdapter yearAdaptor = new CheckableSpinnerAdapter(context, R.layout.spinner_item, yearList);
                CheckableSpinnerAdapter mounthAdaptor = new CheckableSpinnerAdapter(context, R.layout.spinner_item, monthList);
                yearSpinner.setAdapter(yearAdaptor);
                mounthSpinner.setAdapter(mounthAdaptor);
                // These defaults match position 0 of each spinner: the current year and month "1",
                // not the current month held in selectedMonth.
                expiryYear = yearList.get(0);
                expiryMonth = monthList.get(0);
                mounthSpinner.setSelection(0);
                yearSpinner.setSelection(0);
                // Each listener gets its list and adapter so it can turn a selected position back
                // into text.
                mounthSpinner.setOnItemSelectedListener(new WinAccountSecondSpinnerListener(this, monthList, mounthAdaptor));
                yearSpinner.setOnItemSelectedListener(new WinAccountThirdSpinnerListener(this, yearList, yearAdaptor));
            } else {
                v = inflater.inflate(R.layout.win_account_item, null, false);
                if (i == 0)
                    v.setBackgroundResource(R.drawable.win_account_param_border_start);
                ((TextView) v.findViewById(R.id.account_title)).setText(param.getShow() + ":");
                EditText input = (EditText) v.findViewById(R.id.account_detail);
                input.setText(param.getValue());
                input.setHint(param.getHolder());
                // The tag lets code that walks editTexts pair each input with its param.
                input.setTag(param);
                // Non-editable fields cannot take focus, so they cannot be typed into, and they
                // get a WinAccountLongClickConsumer for long clicks.
                if (!param.isEditable()) {
                    input.setFocusable(false);
                    input.setFocusableInTouchMode(false);
                    input.setOnLongClickListener(new WinAccountLongClickConsumer(this));
                }
                // Only text rows are collected here; picker and expiry choices are kept in fields
                // instead.
                editTexts.add(input);
                if (param.getInputType() == 1)
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            contentLayout.addView(v);
        }
        submit.setOnClickListener(new WinAccountSubmitClickListener(this));
        contentLayout.addView(footerView);
    }

    /**
     * data must be non-null with a params list; every call discards the previous form.
     */
    public void setAccount(WinAccountRequest.Account data) {
        this.account = data;
        populateParams();
    }

    /**
     * Background submit. onPreExecute marks a request as running. doInBackground posts
     * requestParams through UserProvider. onPostExecute shows either the server's result text or
     * its error message.
     */
    protected class ApplyAccountTask extends IxnorixAsyncTask {
        final WinAccountView winAccountView = WinAccountView.this;
        private WinApplyDataResult result;

        @Override
        protected Object doInBackground(Object[] data) {
            return applyAccount((String[]) data);
        }

        @Override
        protected void onPostExecute(Object v) {
            showResult((Boolean) v);
        }

        @Override
        protected void onPreExecute() {
            // A task that starts while another submit is running asks to cancel itself.
            if (submitting)
                cancel(true);
            submitting = true;
            super.onPreExecute();
        }

        /**
         * The string arguments are not read; the request uses the view's context and
         * requestParams.
         */
        protected Boolean applyAccount(String... params) {
            UserProvider provider = new UserProvider();
            result = provider.winApplyAccountResult(context, requestParams);
            // The whole result is kept so showResult can read its message text.
            return result.isSuccess();
        }

        protected void showResult(Boolean result) {
            try {
                // submitting is cleared and the dialog dismissed before any message is shown. An
                // exception while showing the result is logged rather than rethrown.
                submitting = false;
                loadingDialog.dismiss();
                // A null result counts as failure. On success, the tip dialog's finish listener is
                // given this task.
                if (result != null && result) {
                    DialogUtils.showTipDialog(context, this.result.getResult(),
                            new WinAccountDialogFinishListener(this));
                } else {
                    DialogUtils.showTipDialog(context, this.result.getErrorMsg());
                }
            } catch (Exception e) {
                LogUtils.d(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }
}
