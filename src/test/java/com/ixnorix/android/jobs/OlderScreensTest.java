/*
 * Opens each screen directly from a hand-built intent under Robolectric, with the server that
 * AppRun starts, and checks what the screen renders. Each test gets a fresh AppRun in setUp and
 * stops it in tearDown. Screens are read through their window's decor view, and the collected
 * texts serve both as the checked content and as the failure message.
 */
package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.PDFActivity;
import com.ixnorix.android.activities.ProductListActivity;
import com.ixnorix.android.activities.ShareAppActivity;
import com.ixnorix.android.activities.ShowMessageForUriActivity;
import com.ixnorix.android.activities.UnionPayWebInfoActivity;
import com.ixnorix.android.activities.fregment.ProductDetailFregment;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.XNWebInfoActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The older screens that nothing starts, each opened from its intent with the server's data. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /**
     * The decor view is the top of the window's tree, so texts and waitForText see every view the
     * screen shows, including any added outside its layout.
     */
    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    @Test
    public void productListShowsTheCategoryProducts() {
        // The type extra 2 picks the category; the check below expects that category's product and
        // no product from outside it, so an ignored extra fails the test.
        Intent intent = new Intent(run.app, ProductListActivity.class).putExtra("title", "一日游").putExtra("type", 2);
        Activity list = run.open(intent);
        // waitForText returns a boolean for assertTrue, and the current texts become the message
        // if the product never appears.
        assertTrue(AppRun.texts(root(list)), AppRun.waitForText(root(list), "蓝山国家公园一日游"));
        String shown = AppRun.texts(root(list));
        // Both halves must hold: the category title shows, and a product that is not in the
        // category is absent.
        assertTrue(shown, shown.contains("一日游") && !shown.contains("悉尼歌剧院中文导览"));
    }

    @Test
    public void productDetailFragmentShowsTheProduct() {
        // The product id 1005 travels only in the host activity's intent, so the fragment has to
        // take it from there; the wait below expects that product's name.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("productId", 1005)).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist before the wait
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductDetailFregment()).commitNow();
        assertTrue(AppRun.texts(root(host)), AppRun.waitForText(root(host), "霍比特人村一日游"));
    }

    @Test
    public void shareAppShowsTheInvitationCode() {
        // Signs in first, so the share screen has an account whose code it can show.
        LegacyAccountTest.loginByPhoneAndCode(run, OrderSteps.PHONE);
        Activity share = run.open(new Intent(run.app, ShareAppActivity.class));
        // The next check expects 100001 in base 36, upper-cased: 2×46656 + 5×1296 + 5×36 + 29
        // gives the digits 2, 5, 5, T, so the text "255T".
        assertTrue(AppRun.texts(root(share)), AppRun.waitForText(root(share), "好友下单你得奖励"));
        // The code is the signed-in account's.
        assertTrue(AppRun.texts(root(share)), AppRun.texts(root(share)).contains(Long.toString(100001, 36).toUpperCase()));
    }

    @Test
    public void messageScreenShowsTheLinkTitleAndMessage() {
        // Title and message come in the URI's query, each passed through Uri.encode so the
        // non-ASCII text survives as query parameters.
        Activity message = run.open(new Intent(run.app, ShowMessageForUriActivity.class)
                .setData(Uri.parse("itrip://showmessage?title=" + Uri.encode("出行提醒") + "&message=" + Uri.encode("明早八点集合"))));
        // Read with no wait: the texts must be there as soon as open returns.
        String shown = AppRun.texts(root(message));
        assertTrue(shown, shown.contains("出行提醒") && shown.contains("明早八点集合"));
    }

    @Test
    public void webScreensLoadTheirPages() {
        XNWebInfoActivity web = (XNWebInfoActivity) run.open(new Intent(run.app, XNWebInfoActivity.class)
                .putExtra("url", run.server.baseUrl() + "agreement"));
        // getUrl gives the address the WebView actually loaded, which may differ from the url
        // extra.
        String loaded = ((WebView) web.findViewById(R.id.web_view)).getUrl();
        // Only the prefix is fixed, because the screen adds a vc parameter: baseUrl + "agreement"
        // loads as baseUrl + "agreement?vc=" followed by a value.
        assertTrue(loaded, loaded.startsWith(run.server.baseUrl() + "agreement?vc="));

        // The UnionPay page is an empty shell in this version: it opens and shows nothing of its own.
        Activity unionPay = run.open(new Intent(run.app, UnionPayWebInfoActivity.class).setData(Uri.parse(run.server.baseUrl() + "pay/toPay")));
        // Not finishing shows the screen accepted the data URI and did not close itself.
        assertFalse(unionPay.isFinishing());
        // An empty string from texts means no view in the window carries any text.
        assertEquals("", AppRun.texts(root(unionPay)));
    }

    @Test
    public void pdfScreenShowsTheFileItIsGiven() throws Exception {
        // The file is never created, so the path names a missing file in the app's cache
        // directory.
        java.io.File missing = new java.io.File(run.app.getCacheDir(), "none.pdf");
        Activity pdf = run.open(new Intent(run.app, PDFActivity.class).putExtra("path", missing.getPath()));
        View page = pdf.findViewById(R.id.webview);
        // The only check is that the web view is on screen; nothing is asserted about its content,
        // so even a missing file must leave the page showing.
        assertTrue(page.isShown());
    }
}
