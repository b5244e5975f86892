/*
 * Builds single screen parts (an order-list row, the product filter strip and filter popup, the
 * flash-sale countdown, a product-detail day and the cash-desk pay ways) on a bare Robolectric
 * activity with no server. Each part is fed data in the server's JSON shape, or data built by
 * hand. Each test then checks what the part shows, or how it changed the data it was given. Gson
 * turns the JSON strings into the app's entity types. The filter tests read the selection back
 * from the FilterNode objects the parts change, and a stub list-screen callback takes the product
 * list's place.
 */
package com.ixnorix.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.adapter.OrderListAdapter;
import com.ixnorix.android.activities.fragment.ProductFilterFragment;
import com.ixnorix.android.activities.view.FlashSaleView;
import com.ixnorix.android.activities.view.MyTreeView;
import com.ixnorix.android.activities.view.PaymentWayView;
import com.ixnorix.android.activities.view.ProductDetailIntroduceItemView;
import com.ixnorix.android.activities.view.ProductListViews.ProductCountListener;
import com.ixnorix.android.activities.view.ProductListViews.ProductListCallback;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.IntroduceEntity;
import com.ixnorix.android.phone.provider.entity.MainData.FlashSale;
import com.ixnorix.android.phone.provider.entity.OrderEntity;
import com.ixnorix.android.phone.provider.entity.PaymentWay;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.Data;
import com.ixnorix.android.phone.provider.entity.ProductListEntity.FilterNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The rules of the screens' parts that the order, product-list, product-detail, home and pay jobs rest on, read off what each part shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScreenPartsRulesTest {

    /**
     * One Gson serves every test. It parses the single-quoted, unquoted-key JSON written below
     * because Gson.fromJson reads its input leniently.
     */
    private static final Gson GSON = new Gson();

    /**
     * setup() creates, starts and resumes a plain Activity. It serves only as a themed context
     * that inflates and hosts the parts; no activity of the app runs.
     */
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** One order-list row for an order of the server's shape. */
    private static View orderRow(Activity context, String order) {
        List<OrderEntity.OrderList> orders = new ArrayList<>();
        orders.add(GSON.fromJson(order, OrderEntity.OrderList.class));
        // The adapter gets a list of one order, so position 0 is that order. With no recycled
        // view, getView inflates a fresh row, and the FrameLayout parent supplies its layout
        // params.
        return new OrderListAdapter(context, orders, null).getView(0, null, new FrameLayout(context));
    }

    /**
     * Only attribute and the optional orderShare block vary. The total of -12.5 lets the price
     * text be checked, and a null share leaves orderShare out of the JSON altogether.
     */
    private static String order(int attribute, String share) {
        return "{orderId:'9001',status:'待付款',attribute:" + attribute + ",type:1,symbol:'$',totalAmount:-12.5,received:'100',"
                + "products:[{productId:1001,name:'悉尼歌剧院中文导览',productType:1,travelDate:'2026-12-20',productStatus:'待付款'}]"
                + (share == null ? "" : ",orderShare:" + share) + "}";
    }

    @Test
    public void orderRowPayButtonAndPriceBlocksFollowTheAttribute() {
        Activity context = activity();
        // 3: unpaid, the total and "pay"
        View unpaid = orderRow(context, order(3, null));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.payView).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.receivedPriceView).getVisibility());
        // A total of -12.5 shows as 12.5, so the sign never reaches the text.
        assertEquals("12.5", ((TextView) unpaid.findViewById(R.id.otherPriceTextView)).getText().toString());
        // 4: part paid, what was received and what is still due, and "pay"
        View due = orderRow(context, order(4, null));
        assertEquals(View.VISIBLE, due.findViewById(R.id.payView).getVisibility());
        assertEquals(View.VISIBLE, due.findViewById(R.id.receivedPriceView).getVisibility());
        assertEquals(context.getString(R.string.order_item_repay_price), ((TextView) due.findViewById(R.id.otherPriceTagView)).getText().toString());
        // 5: refund, received and the amount returned, nothing to pay
        View refund = orderRow(context, order(5, null));
        assertEquals(View.GONE, refund.findViewById(R.id.payView).getVisibility());
        assertEquals(View.VISIBLE, refund.findViewById(R.id.receivedPriceView).getVisibility());
        assertEquals(context.getString(R.string.order_item_return_price), ((TextView) refund.findViewById(R.id.otherPriceTagView)).getText().toString());
        // 1: paid, the total only
        View paid = orderRow(context, order(1, null));
        assertEquals(View.GONE, paid.findViewById(R.id.payView).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.receivedPriceView).getVisibility());
    }

    @Test
    public void orderRowShareHintShowsWhatIsLeftOfTheBonus() {
        Activity context = activity();
        // The two %s slots take canShare and acumBonus, while maxBonus stays 20 in every case.
        String poster = "poster:{symbol:'$',maxBonus:'20',acumBonus:'%s'}";
        String share = "{orderId:'9001',canShare:%s,message:{title:'砍价'}," + poster + "}";
        TextView hint = orderRow(context, order(1, String.format(share, "true", "7.5"))).findViewById(R.id.share_go);
        assertEquals(View.VISIBLE, hint.getVisibility());
        // What is left is maxBonus minus acumBonus, 20 - 7.5 = 12.5, shown with two decimals after
        // the poster's symbol.
        assertEquals("分享砍价还可以返现$12.50", hint.getText().toString());
        assertTrue(hint.hasOnClickListeners());
        // the bonus used up, or an order that may not be shared: no hint
        assertEquals(View.GONE, orderRow(context, order(1, String.format(share, "true", "20"))).findViewById(R.id.share_go).getVisibility());
        assertEquals(View.GONE, orderRow(context, order(1, String.format(share, "false", "7.5"))).findViewById(R.id.share_go).getVisibility());
    }

    /** A filter node as the server sends it. */
    private static FilterNode node(int id, String name, int multiSelect, FilterNode... children) {
        // Every node gets type 3. multiSelect 0 makes a single-choice tab and 1 lets several tags
        // stay selected. A leaf gets null children, not an empty list.
        FilterNode n = new FilterNode();
        n.setNodeId(id);
        n.setType(3);
        n.setName(name);
        n.setMultiSelect(multiSelect);
        n.setChildren(children.length == 0 ? null : new ArrayList<>(Arrays.asList(children)));
        return n;
    }

    /** The list screen as the filter parts see it: the last count listener they handed over and the count text. */
    private static final class ListScreen implements ProductListCallback {
        /**
         * A part hands this listener over through setProductCount. The test keeps it so it can
         * push a count itself, and sets countText to the text the part should then show. Every
         * other callback does nothing or returns 0.
         */
        ProductCountListener countListener;
        String countText = "";

        public int getHeaderHight() { return 0; }
        public void refreshHeader(boolean isShow) { }
        public void GrowingIoTrackTag(String tab, String extendInfo) { }
        public void setProductCount(ProductCountListener listener) { countListener = listener; }
        public void setScrollPostion(int postion) { }
        public String getProductCountString() { return countText; }
        public int getProductListItemHigh() { return 0; }
        public void setDestTitle(String dest) { }
        public void loadProductList() { }
        public void setNoFilter(boolean isNoFilter) { }
        public void ShowDestPopWindow() { }
    }

    /** Taps the tag at {@code position} of the strip, bound as the RecyclerView binds it. */
    private static void tapTag(RecyclerView.Adapter adapter, FrameLayout parent, int position) {
        // Each tap creates a fresh view-type-0 holder and binds the position again, so the click
        // acts on the node's current selection.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, 0);
        adapter.bindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.tv).performClick();
    }

    @Test
    public void filterStripSingleChoiceKeepsOneTagAndMarksItsTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FilterNode single = node(2, "一日游", 0, node(11, "亲子", 1), node(12, "自然", 1));
        FilterNode multi = node(3, "门票景点", 1, node(11, "亲子", 1), node(12, "自然", 1));
        Data data = new Data();
        data.setFilterNode(Arrays.asList(single, multi));
        // Both fragments share one Data. first gets 0 in both index arguments and second gets 1,
        // and the taps below show first acting on single and second on multi.
        ProductFilterFragment first = new ProductFilterFragment(data, 0, new ListScreen(), null, 0);
        ProductFilterFragment second = new ProductFilterFragment(data, 1, new ListScreen(), null, 1);
        // commitNow adds both fragments synchronously, so their views and tag adapters exist
        // before the first tap.
        activity.getSupportFragmentManager().beginTransaction().add(first, "a").add(second, "b").commitNow();
        FrameLayout parent = new FrameLayout(activity);

        // one choice: the second tag replaces the first; tapping it again clears the tab
        tapTag(first.getRecyclerViewAdapter(), parent, 0);
        tapTag(first.getRecyclerViewAdapter(), parent, 1);
        // After tag 0 and then tag 1 are tapped, only tag 1 stays selected. The tab's own selected
        // flag is 1 because one of its tags is chosen.
        assertEquals(0, single.getChildren().get(0).getSelected());
        assertEquals(1, single.getChildren().get(1).getSelected());
        assertEquals(1, single.getSelected());
        // Tapping the chosen tag again deselects it, and with no tag left the tab drops to 0.
        tapTag(first.getRecyclerViewAdapter(), parent, 1);
        assertEquals(0, single.getChildren().get(1).getSelected());
        assertEquals(0, single.getSelected());

        // several choices: both tags stay
        tapTag(second.getRecyclerViewAdapter(), parent, 0);
        tapTag(second.getRecyclerViewAdapter(), parent, 1);
        assertEquals(1, multi.getChildren().get(0).getSelected());
        assertEquals(1, multi.getChildren().get(1).getSelected());
        assertEquals(1, multi.getSelected());
    }

    /** The filter popup of a tab with four plain tags (two rows of three) and two groups of tags. */
    private static FilterNode treeRoot() {
        // Root 5 is single-choice. Nodes 21 to 24 are leaves; 30 and 40 are groups whose children
        // are drawn with them, not among the tag rows.
        return node(5, "目的地", 0,
                node(21, "悉尼", 0), node(22, "墨尔本", 0), node(23, "布里斯班", 0), node(24, "珀斯", 0),
                node(30, "新西兰", 0, node(31, "奥克兰", 0), node(32, "皇后镇", 0)),
                node(40, "斐济", 0, node(41, "楠迪", 0)));
    }

    @Test
    public void filterTreeShowsEachGroupOnItsOwnRowAfterTheTagRows() {
        Activity activity = activity();
        MyTreeView tree = new MyTreeView(activity, treeRoot(), new ListScreen(), 0, null, 0);
        ListView list = tree.findViewById(R.id.wanle_scree_lv);
        ListAdapter rows = list.getAdapter();
        // the "all" row, two rows of tags, one row per group
        assertEquals(5, rows.getCount());
        // bound top down, as the list lays them out
        String[] shown = new String[rows.getCount()];
        for (int i = 0; i < shown.length; i++) {
            // Each row is bound with no recycled view. texts() joins that row's visible texts, so
            // the row's content can be checked by substring.
            shown[i] = AppRun.texts(rows.getView(i, null, list));
        }
        assertTrue(shown[2], shown[2].contains("珀斯"));
        assertTrue(shown[3], shown[3].contains("新西兰") && shown[3].contains("皇后镇"));
        assertTrue(shown[4], shown[4].contains("斐济") && shown[4].contains("楠迪"));
    }

    @Test
    public void filterTreeSingleChoiceAndItsOkButtonFollowTheCount() {
        Activity activity = activity();
        FilterNode root = treeRoot();
        ListScreen screen = new ListScreen();
        MyTreeView tree = new MyTreeView(activity, root, screen, 0, null, 0);
        ListView list = tree.findViewById(R.id.wanle_scree_lv);
        // Position 1 is the first tag row. Its text1 and text2 are the first two leaves, 21 and
        // 22, which the asserts below read back as children 0 and 1.
        View firstRow = list.getAdapter().getView(1, null, list);
        firstRow.findViewById(R.id.text1).performClick();
        firstRow.findViewById(R.id.text2).performClick();
        assertEquals(0, root.getChildren().get(0).getSelected());
        assertEquals(1, root.getChildren().get(1).getSelected());
        assertEquals(1, root.getSelected());

        // the list screen's count for the choice: none found keeps OK off, some turn it on with the count's text
        screen.countListener.setCount(0);
        assertFalse(tree.findViewById(R.id.ok_btn).isEnabled());
        screen.countText = "查看3个产品";
        screen.countListener.setCount(3);
        assertTrue(tree.findViewById(R.id.ok_btn).isEnabled());
        assertEquals("查看3个产品", ((TextView) tree.findViewById(R.id.ok_tv)).getText().toString());
    }

    /**
     * Joins the hour, minutes and second fields as hh:mm:ss so a whole clock can be compared at
     * once.
     */
    private static String clock(View v) {
        return ((TextView) v.findViewById(R.id.hour)).getText() + ":" + ((TextView) v.findViewById(R.id.minutes)).getText()
                + ":" + ((TextView) v.findViewById(R.id.second)).getText();
    }

    /**
     * A flash sale with no products. Its one attr carries the time left in milliseconds as value
     * and, in name, the text shown once time is up.
     */
    private static FlashSale sale(int millisLeft) {
        return GSON.fromJson("{attrs:[{name:'已结束',value:" + millisLeft + "}],products:[]}", FlashSale.class);
    }

    @Test
    public void flashSaleCountdownSplitsTheTimeTicksDownAndShowsTheNameWhenOver() {
        Activity activity = activity();
        // 3725000 ms is 1 h, 2 min and 5 s, shown as 01:02:05.
        assertEquals("01:02:05", clock(new FlashSaleView(activity, sale(3725000))));

        // a tick borrows like a clock
        FlashSaleView hour = new FlashSaleView(activity, sale(3600000));
        assertEquals("01:00:00", clock(hour));
        // settle runs the main looper in real time for up to 5 s, so the one-second tick fires and
        // 01:00:00 borrows down to 00:59:59. The failure message shows the clock as it stood.
        assertTrue(clock(hour), AppRun.settle(() -> "00:59:59".equals(clock(hour)), 5000));

        FlashSaleView over = new FlashSaleView(activity, sale(0));
        // With 0 ms left, the countdown title is hidden and detail_2 shows the attr's name
        // instead.
        assertEquals(View.GONE, over.findViewById(R.id.title_detail).getVisibility());
        assertEquals("已结束", ((TextView) over.findViewById(R.id.detail_2)).getText().toString());
    }

    @Test
    public void introduceDayOpenedAgainWhileItClosesStaysOpen() {
        Activity activity = activity();
        ProductDetailIntroduceItemView day = new ProductDetailIntroduceItemView(activity);
        // One non-atomic day with a single itinerary item. setContentView attaches the view to a
        // window, so its clicks and animations run.
        day.initViewAndData(GSON.fromJson("{atomic:false,items:[{day:1,name:'悉尼',scheduling:'歌剧院'}]}", IntroduceEntity.class), 0);
        activity.setContentView(day);
        View toggle = day.findViewById(R.id.hide_bottom_ll);
        View body = day.findViewById(R.id.introduce_bottom_ll);
        // The first tap opens the day and idle() lets that finish; the second tap starts the 250
        // ms collapse.
        toggle.performClick();
        AppRun.idle();
        toggle.performClick();
        // a frame of the 250 ms collapse is drawn, then the day is tapped open again
        body.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
        toggle.performClick();
        AppRun.idle();
        assertEquals(View.VISIBLE, body.getVisibility());
    }

    @Test
    public void cashDeskKeepsTheKnownPayWaysAndTheTappedOneIsTheOnlyChoice() {
        Activity activity = activity();
        // payType 99 is the way the view drops, while 33 and 51 stay. Only 51 has a nonzero
        // discountAmount, and only 33 carries a promotion text.
        PaymentWay[] ways = GSON.fromJson("[{id:99,name:'积分',payType:99},{id:33,name:'微信支付',payType:33,discountAmount:'0',paymentPromotion:{desc:'立减5元'}},"
                + "{id:51,name:'银联',payType:51,discountAmount:'5'}]", PaymentWay[].class);
        PaymentWayView view = new PaymentWayView(activity);
        AtomicReference<String> discount = new AtomicReference<>();
        // The listener receives the chosen way's discountAmount as a string.
        view.setListener(discount::set);
        view.setData(new ArrayList<>(Arrays.asList(ways)));
        // a pay type the app can't take is dropped; with none marked default the first one is chosen
        assertEquals(2, view.getChildCount());
        assertEquals("微信支付", ((TextView) view.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("立减5元", ((TextView) view.getChildAt(0).findViewById(R.id.promotion)).getText().toString());
        // The first kept way, 33, becomes the choice, and getPayWay names it wxpay.
        assertEquals("wxpay", view.getPayWay());
        assertTrue(((RadioButton) view.getChildAt(0).findViewById(R.id.alipay)).isChecked());

        // Clicking row 1 picks way 51: getPayWay becomes unionPay, the listener gets the discount
        // 5, and row 0's radio is cleared, so one radio stays checked.
        view.getChildAt(1).performClick();
        assertEquals("unionPay", view.getPayWay());
        assertEquals("5", discount.get());
        assertFalse(((RadioButton) view.getChildAt(0).findViewById(R.id.alipay)).isChecked());
        assertTrue(((RadioButton) view.getChildAt(1).findViewById(R.id.alipay)).isChecked());
    }
}
