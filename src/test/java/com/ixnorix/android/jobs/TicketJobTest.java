package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.TicketDetailActivity;
import com.ixnorix.android.activities.TicketListActivity;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** My e-tickets, one per item of each paid order, and a ticket's picture. */
@RunWith(RobolectricTestRunner.class)
public class TicketJobTest {

    private AppRun run;
    private Main main;

    @Before
    public void setUp() {
        run = OrderSteps.start();
        main = run.launchToMain();
        OrderSteps.login(run, main);
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void paidOrdersShowTheirTickets() {
        long a = OrderSteps.placeOrder(run, OrderSteps.cart(1001, 1, 2));
        long b = OrderSteps.placeOrder(run, OrderSteps.cart(1006, 1, 1));
        // Only a and b are marked paid below, so this third order is the one whose number must not
        // appear in the list.
        long unpaid = OrderSteps.placeOrder(run, OrderSteps.cart(1002, 1, 1));
        run.server.markPaid(a);
        run.server.markPaid(b);

        Activity list = run.open(new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://ticketlist")));
        assertEquals(TicketListActivity.class, list.getClass());
        View root = list.getWindow().getDecorView();
        assertTrue(AppRun.texts(root), AppRun.waitForText(root, "天空塔观景台门票"));
        String shown = AppRun.texts(root);
        assertTrue(shown, shown.contains(String.valueOf(b)) && shown.contains("已付款"));
        assertFalse(shown, shown.contains(String.valueOf(unpaid)));
        // One row per paid order: the list holds both.
        android.widget.ListView rows = list.findViewById(R.id.listView);
        // getCount also counts header and footer views, so they are subtracted; with the two paid
        // orders, the rows left must number exactly 2.
        assertEquals(2, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());

        // The row's button (labelled 点评 by the layout) opens the ticket's picture.
        OrderSteps.all(root, R.id.comment_btn_view).get(0).performClick();
        Intent next = Shadows.shadowOf(list).peekNextStartedActivity();
        // The "pic" extra must start with the server's base URL followed by img/eticket, so the
        // picture is fetched from the server this run talks to.
        assertTrue(next.getStringExtra("pic"), next.getStringExtra("pic").startsWith(run.server.baseUrl() + "img/eticket"));
        Activity ticket = run.openNext(list);
        assertEquals(TicketDetailActivity.class, ticket.getClass());
        // The picture arrives later, so settle polls for up to 10000 ms until the ImageView holds
        // a drawable.
        assertTrue(AppRun.settle(() -> ((android.widget.ImageView) ticket.findViewById(R.id.ticketImageView)).getDrawable() != null, 10000));
    }
}
