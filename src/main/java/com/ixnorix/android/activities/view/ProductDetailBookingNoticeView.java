/*
 * Loads a product's booking information once and shows it in up to four sections: booking remind,
 * cancel notice, booking notice, and a numbered list of booking steps. Construction inflates the
 * layout and looks up the child views. Then init(productId) starts a BookingNoticeLoadTask and
 * attaches the checkbox and refresh listeners. The task shares three things with the outer view:
 * the loading flag, the productId it reads, and dataResult, which the background step writes and
 * onPostExecute reads. On success showBookingNotice fills the sections; on failure the refresh
 * view is shown in place of new content.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.BookingNoticeEntity;
import com.ixnorix.android.phone.provider.result.ProductDetailBookingNoticeDataResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

import java.util.List;

public class ProductDetailBookingNoticeView extends FrameLayout {
    /**
     * Each view instance creates its own provider, which the load task calls with the stored
     * context and productId.
     */
    private ApiDataProvider provider = new ApiDataProvider();

    private View bookingStepAll;

    private View bookingNoticeAll;
    private View cancelNoticeAll;
    private View bookingRemindAll;

    private View loadingView;
    private View refreshView;

    TextView bookingNoticeText;
    TextView bookingRemindText;
    TextView cancelNoticeText;
    LinearLayout bookingStepLayout;

    private CheckBox stepHideCheckBox;
    private CheckBox detailHideCheckBox;
    private CheckBox unsubHideCheckBox;
    private CheckBox noticeHideCheckBox;

    /**
     * Written by doInBackground and read afterwards by onPostExecute; it holds the last response,
     * whether it succeeded or not.
     */
    private ProductDetailBookingNoticeDataResult dataResult;

    private BookingNoticeEntity bookingNotice;

    private Context context;

    private int productId;

    /**
     * True from a task's onPreExecute until its onPostExecute finishes, so a second task started
     * in that window cancels itself instead of showing the spinner again.
     */
    private boolean loading;

    /**
     * Set on the first init call. Later calls, such as repeated tab switches, do nothing, and the
     * productId from that first call is kept.
     */
    private boolean initialized;

    public ProductDetailBookingNoticeView(Context context) {
        super(context);
        this.context = context;
        // Every constructor inflates the layout, so the child views exist before init is called;
        // init relies on the fields that findViews sets.
        createView();
    }

    public ProductDetailBookingNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public ProductDetailBookingNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        createView();
    }

    public void init(int productId) {
        if (!initialized) {
            initialized = true;
            this.productId = productId;
            // The load starts before the listeners are bound; both use views that findViews set
            // during construction.
            loadNotice();
            bindListeners();
        }
    }

    final void loadNotice() {
        new BookingNoticeLoadTask().execute();
    }

    public void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // Passing this with attach set to true makes the inflated views children of this
            // FrameLayout, so findViews can locate them through findViewById on this.
            inflater.inflate(R.layout.product_detail_booking_notice, this, true);
            // Any exception from inflation or from the lookups is printed and swallowed, and any
            // field not yet reached stays null.
            findViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        // Each of the four section checkboxes gets its own listener class, and each is constructed
        // with this view.
        stepHideCheckBox.setOnCheckedChangeListener(new BookingNoticeFCheckedListener(this));
        detailHideCheckBox.setOnCheckedChangeListener(new BookingNoticeCCheckedListener(this));
        unsubHideCheckBox.setOnCheckedChangeListener(new BookingNoticeECheckedListener(this));
        noticeHideCheckBox.setOnCheckedChangeListener(new BookingNoticeDCheckedListener(this));

        refreshView.setOnClickListener(new BookingNoticeClickListener(this));
    }

    private void findViews() {
        bookingNoticeText = (TextView) findViewById(R.id.booking_notice_tv);
        bookingRemindText = (TextView) findViewById(R.id.booking_remind_tv);
        cancelNoticeText = (TextView) findViewById(R.id.unsub_detail_tv);
        bookingStepLayout = (LinearLayout) findViewById(R.id.booking_step_ll);
        bookingStepAll = findViewById(R.id.booking_step_all);
        bookingNoticeAll = findViewById(R.id.booking_notice_all);
        cancelNoticeAll = findViewById(R.id.booking_unsub_all);
        bookingRemindAll = findViewById(R.id.booking_remind_all);

        stepHideCheckBox = (CheckBox) findViewById(R.id.step_hide_button);
        detailHideCheckBox = (CheckBox) findViewById(R.id.detail_hide_button);
        unsubHideCheckBox = (CheckBox) findViewById(R.id.unsub_hide_button);
        noticeHideCheckBox = (CheckBox) findViewById(R.id.notice_hide_button);

        loadingView = findViewById(R.id.page_loading3);
        refreshView = findViewById(R.id.refresh_page3);
    }

    /**
     * Called only after a successful load, once bookingNotice is set. A text section shows its
     * text only when the string is neither null nor empty; otherwise its whole container is
     * hidden.
     */
    private void showBookingNotice() {
        /**
         * Booking Remind
         */
        if (!TextUtils.isEmpty(bookingNotice.getBookingRemind())) {
            bookingRemindText.setText(bookingNotice.getBookingRemind());
            bookingRemindAll.setVisibility(View.VISIBLE);
        } else {
            bookingRemindAll.setVisibility(View.GONE);
        }

        /**
         * Cancel Notice
         */
        if (!TextUtils.isEmpty(bookingNotice.getCancelNotice())) {
            cancelNoticeText.setText(bookingNotice.getCancelNotice());
            cancelNoticeAll.setVisibility(View.VISIBLE);

        } else {
            cancelNoticeAll.setVisibility(View.GONE);
        }

        /**
         * Booking Notice
         */
        if (!TextUtils.isEmpty(bookingNotice.getBookingNotice())) {
            bookingNoticeText.setText(bookingNotice.getBookingNotice());
            bookingNoticeAll.setVisibility(View.VISIBLE);
        } else {
            bookingNoticeAll.setVisibility(View.GONE);
        }

        /**
         * Booking Flows
         */

        List<String> bookingFlows = bookingNotice.getBookingFlows();
        ProductDetailBookingNoticeStepLineView stepLineView;
        // An empty flow list hides the step section. With three flows, step rows are built with
        // (1, 3), (2, 3) and (3, 3): a one-based index, the total count, and the step text. They
        // are appended to bookingStepLayout in list order.
        if (bookingFlows.size() > 0) {
            for (int i = 0; i < bookingFlows.size(); i++) {
                String flow = bookingFlows.get(i);
                stepLineView = new ProductDetailBookingNoticeStepLineView(context);
                stepLineView.initViewAndData(i + 1, bookingFlows.size(), flow);
                bookingStepLayout.addView(stepLineView);
            }
            bookingStepAll.setVisibility(View.VISIBLE);
        } else {
            bookingStepAll.setVisibility(View.GONE);
        }

    }

    protected class BookingNoticeLoadTask extends IxnorixAsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            // Another task is still running, so this one cancels itself and leaves the loading and
            // refresh views as they are.
            if (loading) {
                cancel(true);
            } else {
                refreshView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                loading = true;
                super.onPreExecute();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            dataResult = provider.getProductDetailBookingNotice(context, productId);
            // The success flag becomes the task result, while the full response stays in
            // dataResult for onPostExecute.
            return dataResult.isSuccess();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            try {
                // A null result counts as failure, which also avoids unboxing a null Boolean.
                if (result != null && result.booleanValue()) {
                    bookingNotice = dataResult.getBookingNotice();
                    showBookingNotice();
                    refreshView.setVisibility(View.GONE);
                } else {
                    // On failure the content sections keep whatever they showed before, and the
                    // refresh view becomes visible.
                    refreshView.setVisibility(View.VISIBLE);

                }

                loadingView.setVisibility(View.GONE);

                loading = false;
            } catch (Exception e) {
                // An exception thrown while rendering is logged at debug level and not rethrown;
                // the remaining steps in this block are skipped.
                LogUtils.debug(getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(result);
        }
    }

}
