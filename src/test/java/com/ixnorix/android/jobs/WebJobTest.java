package com.ixnorix.android.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.activities.JDPayWebInfoActivity;
import com.ixnorix.android.activities.PDFActivity;
import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.SecondKillWebViewActivity;
import com.ixnorix.android.activities.ShowMessageForUriActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.activities.view.MySelfView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.XNWebInfoActivity;
import com.ixnorix.android.phone.provider.ApiDataProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** Web content in WebInfoActivity with its JavaScript bridge "itripapp", and the other web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebJobTest {

    private AppRun run;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    /** The system web view inside the activity's (X5 SDK) web view. */
    static ShadowWebView web(Activity activity) {
        android.webkit.WebView view = PassengerJobTest.find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        return Shadows.shadowOf(view);
    }

    @Test
    public void webPagesLoadAndCallTheBridge() {
        Main main = run.launchToMain();
        PassengerJobTest.login(run, "13800000043");
        MySelfView me = PassengerJobTest.meTab(main);
        // the cart from the Me tab is a web page of the wap host
        me.findViewById(R.id.user_center_menu_cart_view).performClick();
        WebInfoActivity cart = run.openNext(main);
        assertTrue(web(cart).getLastLoadedUrl(), web(cart).getLastLoadedUrl().startsWith(run.server.baseUrl() + "cart"));

        // an itrip://webinfo link carries the page address in base64
        String article = run.server.baseUrl() + "article/301";
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://webinfo?url="
                + Base64.encodeToString(article.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE)));
        WebInfoActivity page = (WebInfoActivity) run.open(link);
        assertTrue(web(page).getLastLoadedUrl(), web(page).getLastLoadedUrl().startsWith(article));

        // the article page calls the bridge as its script does: Collection('0', id) puts the
        // heart in the header; a tap on it collects the article on the server, a second tap removes it
        WebInfoActivity bridge = (WebInfoActivity) web(page).getJavascriptInterface("itripapp");
        bridge.Collection("0", "301");
        AppRun.idle();
        page.findViewById(R.id.header_collection).performClick();
        assertTrue(PassengerJobTest.pass(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        ApiDataProvider provider = new ApiDataProvider();
        assertEquals(1, provider.getCollectedArticlesResult(run.app, 0, 10).getDataList().size());
        page.findViewById(R.id.header_collection).performClick();
        assertTrue(PassengerJobTest.pass(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(0, provider.getCollectedArticlesResult(run.app, 0, 10).getDataList().size());

        // a message from the page shows in the app's tip dialog
        bridge.showMessage("已复制到剪贴板以外的提示");
        AppRun.idle();
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("已复制到剪贴板以外的提示"));

        // openUri hands an itrip link to the app; closePage ends the page
        bridge.openUri("itrip://productdetail?id=1002");
        Intent next = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(),
                run.app.getPackageManager().queryIntentActivities(next, 0).get(0).activityInfo.name);
        bridge.closePage();
        assertTrue(page.isFinishing());
    }

    /** Runs a bridge call on a thread of its own, as the web view calls the page script's bridge; rethrows what it threw. */
    static void fromPage(Runnable call) throws Throwable {
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        AppRun.idle();
    }

    @Test
    public void flashSaleLinkOpensOnlyWapHostPages() {
        String list = run.server.baseUrl() + "snap/list";
        Activity sale = run.open(new Intent(run.app, SecondKillWebViewActivity.class)
                .setData(Uri.parse("itrip://secondkill?url=" + Uri.encode(list))));
        assertTrue(web(sale).getLastLoadedUrl(), web(sale).getLastLoadedUrl().startsWith(list + "?vc="));
        // a link to another site's page is not loaded, also for a signed-in user
        PassengerJobTest.login(run, "13800000045");
        Activity other = run.open(new Intent(run.app, SecondKillWebViewActivity.class)
                .setData(Uri.parse("itrip://secondkill?url=" + Uri.encode("https://www.example.com/sale"))));
        assertNull(web(other).getLastLoadedUrl());
    }

    @Test
    public void xnWebPageCallsTheBridgeFromItsThread() throws Throwable {
        XNWebInfoActivity page = (XNWebInfoActivity) run.open(new Intent(run.app, XNWebInfoActivity.class)
                .putExtra("url", run.server.baseUrl() + "agreement"));
        XNWebInfoActivity bridge = (XNWebInfoActivity) web(page).getJavascriptInterface("itripapp");
        fromPage(bridge::refreshWeb);
        assertTrue(web(page).getLastLoadedUrl(), web(page).getLastLoadedUrl().startsWith(run.server.baseUrl() + "agreement?vc="));
        fromPage(() -> bridge.setProgressBarCanShow(false));
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
        fromPage(() -> bridge.showMessage("请先阅读条款"));
        assertTrue(PassengerJobTest.dialogTexts(), PassengerJobTest.dialogTexts().contains("请先阅读条款"));
        // openWeb opens the next page with the title and the form the script gives
        bridge.openWeb("服务条款", run.server.baseUrl() + "agreement", "agree=1");
        Activity terms = run.openNext(page);
        assertTrue(AppRun.texts(terms.getWindow().getDecorView()), AppRun.texts(terms.getWindow().getDecorView()).contains("服务条款"));
        assertNull(web(terms).getLastLoadedUrl());
        // an app link with no app installed for it: the page's tip, and the page stays
        Shadows.shadowOf(run.app).checkActivities(true);
        fromPage(() -> bridge.openOutWeb("weixin://dl/business"));
        assertEquals(page.getString(R.string.ixnorix_schama_error), ShadowToast.getTextOfLatestToast());
        // a page of another site opens without the bridge
        XNWebInfoActivity other = (XNWebInfoActivity) run.open(new Intent(run.app, XNWebInfoActivity.class)
                .putExtra("url", "https://www.example.com/help"));
        assertNotNull(web(other).getLastLoadedUrl());
        assertNull(web(other).getJavascriptInterface("itripapp"));
    }

    @Test
    public void jdPayPdfAndMessagePages() {
        run.launchToMain();
        // the JD pay page adds version and channel to its address; its script's doAfterJDPay(false) ends it with -1
        Intent jd = new Intent(run.app, JDPayWebInfoActivity.class).putExtra("url", run.server.baseUrl() + "agreement");
        JDPayWebInfoActivity pay = (JDPayWebInfoActivity) run.open(jd);
        String loaded = web(pay).getLastLoadedUrl();
        assertTrue(loaded, loaded.startsWith(run.server.baseUrl() + "agreement?vc=") && loaded.contains("&channel="));
        ((JDPayWebInfoActivity) web(pay).getJavascriptInterface("itripapp")).doAfterJDPay(false);
        AppRun.idle();
        assertTrue(pay.isFinishing());
        assertEquals(-1, Shadows.shadowOf(pay).getResultCode());

        // a PDF path that cannot be read shows an empty page
        PDFActivity pdf = (PDFActivity) run.open(new Intent(run.app, PDFActivity.class).putExtra("path", "/no/such/file.pdf"));
        String html = web(pdf).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.startsWith("<html><body") && !html.contains("<img"));

        // the message page reads its title and text from the link
        ShowMessageForUriActivity message = (ShowMessageForUriActivity) run.open(new Intent(run.app, ShowMessageForUriActivity.class)
                .setData(Uri.parse("itrip://showmessage?title=" + Uri.encode("通知") + "&message=" + Uri.encode("明天出发"))));
        String shown = AppRun.texts(message.getWindow().getDecorView());
        assertTrue(shown, shown.contains("通知") && shown.contains("明天出发"));
    }
}
