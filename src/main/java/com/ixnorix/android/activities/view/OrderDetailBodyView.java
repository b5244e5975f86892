/*
 * Shows one order's detail page. initData stores the order id, binds the child widgets and starts
 * OrderDetailTask, which fetches the detail on a background thread. On success, bindOrderDetail
 * fills the product, contact, share, status and price sections and then starts ProductListTask,
 * whose result either fills the product list or hides the how-to-pay section. The loading flag
 * makes a detail task that starts while another is open cancel itself, and the loading and refresh
 * pages swap around each load. A failed load leaves the refresh page showing; error code 4003 also
 * calls reLogin.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnorix.android.account.LoginLauncher;
import com.ixnorix.android.activities.adapter.OrderProductListAdapter;
import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.ApiDataProvider;
import com.ixnorix.android.phone.provider.entity.OderProductListEntity.Result;
import com.ixnorix.android.phone.provider.entity.OrderDetailEntity;
import com.ixnorix.android.phone.provider.entity.OrderDetailProductEntity;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.OrderShareInfoEntity;
import com.ixnorix.android.phone.provider.result.OrderDetailDataResult;
import com.ixnorix.android.phone.provider.result.OrderProductListResult;
import com.ixnorix.android.utils.IxnorixAsyncTask;
import com.ixnorix.android.utils.LogUtils;

import java.util.Calendar;
import java.util.List;

public class OrderDetailBodyView extends FrameLayout {

    // 调用者 Activity
    Context context;

    // 订单 ID
    private long orderId = 0;

    private TextView totalPriceSymbolView;

    private TextView totalPriceCountView;

    private Button copyOrderButton;

    private Button modifyOrderInfoButton;

    private LinearLayout howToPayLayout;

    private ScrollView scrollView;

    // loading 页面
    private View loadingView;

    // 刷新按钮
    private View refreshButton;
    // 提交按钮
    private View payNowView;

    private View contactPersonLayout;

    private TextView contactPersonView;

    private MyListView productListView;

    private TextView payLabelView;


    // 刷新页面（含刷新按钮）
    private View refreshView;

    /**
     * True from an accepted onPreExecute until showOrderDetail finishes, whether it succeeds,
     * fails or throws; only OrderDetailTask reads it.
     */
    private boolean loading;

    /**
     * Written on the background thread by fetchOrderDetail and read on the UI thread in
     * showOrderDetail.
     */
    private OrderDetailDataResult orderDetailResult;
    // 订单信息相关
    OrderDetailEntity orderDetail;
    // 产品信息相关
    private List<OrderDetailProductEntity> products;
    /**
     * Written by fetchProductList; resultList below holds its results and is the only part
     * showProductList checks.
     */
    private OrderProductListResult productListResult;
    private List<Result> resultList;

    // 订单列表相关域
    private TextView orderIdView;

    private TextView orderDateView;

    private TextView bottomPriceView;

    private ImageView payStatusIcon;

    private TextView payStatusText;

    private TextView orderIdTitleView;

    TextView orderIdTextView;

    private TextView tipsView;

    private TextView payTotalPriceView;

    private View payBottomView;

    /**
     * bindOrderDetail sets this only for attribute values 3, 4 and 5, and for 5 it stores the
     * absolute value. Other attributes leave the previous value in place.
     */
    double needPay;

    // 产品相关域
    private OrderDetailProductsView productsView;

    // 联系方式相关域
    private OrderDetailPersonInfoView personInfoView;

    // 订单分享相关域
    private OrderDetailShareOwnView shareView;

    public OrderDetailBodyView(Context context) {
        super(context);
        this.context = context;
        createView();
    }

    public OrderDetailBodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        createView();
    }

    public OrderDetailBodyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        createView();
    }

    /**
     * Inflates order_detail_body into this frame with attachToRoot true, so findViews can look up
     * the child ids directly on this view. An inflation failure is only printed.
     */
    public void createView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        try {
            inflater.inflate(R.layout.order_detail_body, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: orderId must be set before the fetch reads it, and findViews must run
     * before loadOrderDetail because the task's onPreExecute touches loadingView and refreshView.
     */
    public void initData(long orderId, List<OrderEntity.Products> listProducts) {
        this.orderId = orderId;
        findViews();
        loadOrderDetail();
        refreshButton.setOnClickListener(new OrderDetailToggleClickListener(this));
    }

    /**
     * Called at the end of every bindOrderDetail, so the pay view has no listener until a detail
     * has been bound.
     */
    private void setPayNowListener() {
        payNowView.setOnClickListener(new OrderDetailPayClickListener(this));

    }

    private void findViews() {
        scrollView = (ScrollView) findViewById(R.id.orderdetail_scroll_view);

        // page
        loadingView = findViewById(R.id.page_loading);
        // The page starts in its loading state even before the task's onPreExecute runs.
        loadingView.setVisibility(View.VISIBLE);

        refreshView = findViewById(R.id.refresh_page);
        // refresh button
        refreshButton = refreshView.findViewById(R.id.refresh);

        payNowView = findViewById(R.id.pay_now_view);
        payNowView.setBackgroundColor(getResources().getColor(R.color.itrip_red_color));

        payBottomView = findViewById(R.id.pay_bottom_view);

        orderIdView = (TextView) findViewById(R.id.order_id_text_view);
        orderDateView = (TextView) findViewById(R.id.order_date_text_view);

        bottomPriceView = (TextView) findViewById(R.id.order_detail_bottom_price_text_view);

        productsView = (OrderDetailProductsView) findViewById(R.id.order_detail_products_view);
        personInfoView = (OrderDetailPersonInfoView) findViewById(R.id.order_detail_person_info_view);

        // 分享
        shareView = (OrderDetailShareOwnView) findViewById(R.id.order_share);

        // 订单列表相关
        payLabelView = (TextView) findViewById(R.id.pay_total_price_tv);
        payStatusIcon = (ImageView) findViewById(R.id.pay_stats_iv);
        payStatusText = (TextView) findViewById(R.id.pay_stats_tv);
        totalPriceSymbolView = (TextView) findViewById(R.id.pay_total_price_symbol);
        totalPriceCountView = (TextView) findViewById(R.id.pay_total_price_count_tv);
        copyOrderButton = (Button) findViewById(R.id.copy_order_bt);
        orderIdTitleView = (TextView) findViewById(R.id.order_id_title_text_view);
        orderIdTextView = (TextView) findViewById(R.id.order_id_text_view);
        tipsView = (TextView) findViewById(R.id.tips_tv);
        contactPersonView = (TextView) findViewById(R.id.contact_person_tv);
        contactPersonLayout = findViewById(R.id.contact_person_ll);
        productListView = (MyListView) findViewById(R.id.order_product_list);
        copyOrderButton.setOnClickListener(new CopyTextClickListener(this));
        modifyOrderInfoButton = (Button) findViewById(R.id.modify_oder_info_bt);
        howToPayLayout = (LinearLayout) findViewById(R.id.how_paly_ll);
        modifyOrderInfoButton.setOnClickListener(new BookAgainClickListener(this));


    }

    /**
     * The argument must be a String[]: doInBackground receives it as its varargs array and casts
     * params back to String[].
     */
    final void loadOrderDetail() {
        new OrderDetailTask().execute(new String[]{""});
    }

    private void showShareInfo(OrderDetailEntity detail) {
        // Sharing needs all of these: the AppConfig switch, a non-null detail that allows sharing,
        // and share info with both a poster and a message. On any early return the share view
        // keeps the visibility set by the layout.
        if (!AppConfig.shareEnabled || detail == null || !detail.isCanShare())
            return;

        OrderShareInfoEntity shareInfos = detail.getOrderShareInfos();

        if (shareInfos == null || shareInfos.getPoster() == null || shareInfos.getMessage() == null)
            return;


        shareView.setVisibility(View.VISIBLE);
        // The order id is turned into text by concatenating it with an empty string.
        shareView.setData(shareInfos, "" + detail.getOrderId());
    }

    protected class OrderDetailTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return fetchOrderDetail((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showOrderDetail((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            // If a load is already marked in progress, this task asks to cancel itself and leaves
            // the views alone. Otherwise it claims the flag and swaps the refresh page for the
            // loading page.
            if (loading) {
                cancel(true);
            } else {
                loading = true;
                loadingView.setVisibility(VISIBLE);
                refreshView.setVisibility(GONE);
                super.onPreExecute();
            }
        }

        /**
         * Runs on the background thread and keeps the whole result, so the UI-thread side can read
         * both the detail and the error code.
         */
        protected Boolean fetchOrderDetail(String... params) {
            ApiDataProvider myDataProvider = new ApiDataProvider();
            orderDetailResult = myDataProvider.getOrderDetail(context, orderId);
            return orderDetailResult.isSuccess();
        }

        protected void showOrderDetail(Boolean success) {
            // Any exception while binding ends up in the catch, which shows the refresh page as a
            // failed fetch does. For example, a null status string reaching equals in
            // bindOrderDetail.
            try {
                // A null Boolean counts as failure.
                if (success != null && success) {
                    orderDetail = orderDetailResult.getOrderDetail();
                    products = orderDetail.getProducts();

                    // setData only records the list; productsView.init, called inside
                    // bindOrderDetail, builds the rows.
                    if (products != null && products.size() > 0) {
                        productsView.setData(products);
                    }

                    bindOrderDetail();

                    // The product list is fetched only after a successful detail bind.
                    new ProductListTask().execute(new String[0]);

                    refreshView.setVisibility(View.GONE);

                    scrollView.scrollTo(0, 0);

                } else {
                    refreshView.setVisibility(View.VISIBLE);
                    // Error code 4003 also calls reLogin; other failures only show the refresh
                    // page.
                    if (orderDetailResult.getErrorCode() == 4003) {
                        reLogin();
                    }
                }
                loadingView.setVisibility(View.GONE);
                // Cleared on every path so that the next detail task is accepted.
                loading = false;
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
                refreshView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                loading = false;
            }
            super.onPostExecute(success);
        }

    }

    /**
     * Runs on the UI thread once orderDetail is set. It fills the header and the sections, then
     * decides which actions and which pay bar to show.
     */
    private void bindOrderDetail() {
        orderDateView.setText(orderDetail.getBookingDate());
        orderIdView.setText(String.valueOf(orderId));
        showShareInfo(orderDetail);
        productsView.init(orderDetail.getProducts());
        personInfoView.init(orderDetail.getPersonInfo());
        // Status strings are matched exactly. 待退款, 已付款 and 已退款 label the price 实付, while 无需付款 and
        // 待付款 label it 总价. Any other status leaves the icon and labels unchanged.
        if (orderDetail.getStatus().equals("待退款")) {
            payStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.dtk));
            payStatusText.setText("待退款");
            payLabelView.setText("实付");
        } else if (orderDetail.getStatus().equals("无需付款")) {
            payStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.wxfk));
            payStatusText.setText("无需付款");
            payLabelView.setText("总价");
        } else if (orderDetail.getStatus().equals("已付款")) {
            payStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.yfk));
            payStatusText.setText("已付款");
            payLabelView.setText("实付");
        } else if (orderDetail.getStatus().equals("已退款")) {
            payStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.ytk));
            payStatusText.setText("已退款");
            payLabelView.setText("实付");
        } else if (orderDetail.getStatus().equals("待付款")) {
            payStatusIcon.setImageDrawable(getResources().getDrawable(R.drawable.dfk));
            payStatusText.setText("待付款");
            payLabelView.setText("总价");
        }

        totalPriceSymbolView.setText(orderDetail.getSymbol());
        totalPriceCountView.setText("" + orderDetail.getTotalPrice());
        // The notice is parsed as HTML, so any tags in it become formatting.
        tipsView.setText(Html.fromHtml(orderDetail.getNotice()));
        contactPersonView.setText(orderDetail.getContactPersonText());


        // 非待付款/已付款不显示，已过入住时间不显示，显示动作根据情况显示

        if (orderDetail.getStatus().equals("待付款") || orderDetail.getStatus().equals("已付款")) {
            Calendar cal = Calendar.getInstance();

            // Date.getYear counts from 1900 and getMonth from zero, hence the +1900 and +1, which
            // make these comparable with the parsed string fields.
            int currentyear = cal.getTime().getYear() + 1900;
            int currentmonth = cal.getTime().getMonth() + 1;
            int currentday = cal.getTime().getDate();

            // The end time must have at least ten characters: year at 0-3, month at 5-6 and day at
            // 8-9. A shorter or non-numeric value throws, and the caller then shows the refresh
            // page.
            int endyear = Integer.parseInt(orderDetail.getCheckinEndTime().substring(0, 4));
            int endmonth = Integer
                    .parseInt(orderDetail.getCheckinEndTime().substring(5, 7));
            int endday = Integer.parseInt(orderDetail.getCheckinEndTime().substring(8, 10));

            // Compares year, then month, then day. For example, with the same year and month and
            // today's day one past the end day, the third branch hides the button and the contact
            // row. On the end day itself the button stays visible, and the else branch leaves the
            // contact row as it was.
            if (currentyear > endyear) {
                modifyOrderInfoButton.setVisibility(View.GONE);
                contactPersonLayout.setVisibility(View.GONE);
            } else if (currentyear == endyear && currentmonth > endmonth) {
                modifyOrderInfoButton.setVisibility(View.GONE);
                contactPersonLayout.setVisibility(View.GONE);
            } else if (currentyear == endyear && currentmonth == endmonth && currentday > endday) {
                modifyOrderInfoButton.setVisibility(View.GONE);
                contactPersonLayout.setVisibility(View.GONE);
            } else {
                modifyOrderInfoButton.setVisibility(View.VISIBLE);
            }
        } else {
            modifyOrderInfoButton.setVisibility(View.GONE);

            contactPersonLayout.setVisibility(View.GONE);
        }

        // Values 1, 2, 6 and 7 hide the pay bar; 3 shows it with the total price; 4 shows it with
        // needPay; 5 stores needPay but hides the bar. Any other value leaves the bar unchanged.
        if (orderDetail.getAttribute() == 1) {
            payBottomView.setVisibility(View.GONE);

        } else if (orderDetail.getAttribute() == 2) {
            payBottomView.setVisibility(View.GONE);
        } else if (orderDetail.getAttribute() == 3) {
            payBottomView.setVisibility(View.VISIBLE);
            needPay = orderDetail.getNeedPay();
            bottomPriceView.setText(orderDetail.getSymbol() + " " + orderDetail.getTotalPrice());
        } else if (orderDetail.getAttribute() == 4) {
            needPay = orderDetail.getNeedPay();
            bottomPriceView.setText(orderDetail.getSymbol() + " " + needPay);
            payBottomView.setVisibility(View.VISIBLE);
        } else if (orderDetail.getAttribute() == 5) {
            // A negative need-pay value such as -30.0 is stored as 30.0.
            needPay = Math.abs(orderDetail.getNeedPay());
            payBottomView.setVisibility(View.GONE);
        } else if (orderDetail.getAttribute() == 6) {
            payBottomView.setVisibility(View.GONE);
        } else if (orderDetail.getAttribute() == 7) {
            payBottomView.setVisibility(View.GONE);
        }

        setPayNowListener();
    }

    protected class ProductListTask extends IxnorixAsyncTask {
        @Override
        protected Object doInBackground(Object... params) {
            return fetchProductList((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showProductList((Boolean) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * getResults is read before success is checked, so resultList is set whatever the outcome.
         */
        protected Boolean fetchProductList(String... params) {
            ApiDataProvider myDataProvider = new ApiDataProvider();
            productListResult = myDataProvider.getOrderProductList(context, orderId);
            resultList = productListResult.getResults();
            return productListResult.isSuccess();
        }

        protected void showProductList(Boolean success) {
            try {
                // Only resultList decides here. A non-empty list fills the list view even if
                // isSuccess was false, while a null or empty list hides the how-to-pay section.
                // Exceptions are only logged.
                if (resultList != null && resultList.size() > 0) {
                    productListView.setAdapter(new OrderProductListAdapter(context, resultList));
                    scrollView.scrollTo(0, 0);
                } else {
                    howToPayLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.debug(this.getClass().getName(), e.getMessage(), e);
            }
            super.onPostExecute(success);
        }

    }

    public void reLogin() {
        // Logs out through LoginLauncher, passing a callback that holds this view.
        LoginLauncher.logout(context, new LoginFlowCallback(this));
    }

}
