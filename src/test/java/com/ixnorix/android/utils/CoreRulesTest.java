/*
 * Drives the app core through a running AppRun. It covers links and push payloads delivered to
 * Main and the screens they open, the two-step back exit, which settings survive AppPrefs.clear,
 * the per-user order share prompt, the cache format and NetworkHttpRequest's result codes. A bare
 * loopback server from serve() records each hit and its Host header, so tests can count what was
 * actually sent and check host mapping. Delayed work is driven by advancing Robolectric's clock
 * and idling, so results are read only after AppRun.idle.
 */
package com.ixnorix.android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.net.HttpReturn;
import com.ixnorix.android.net.NetworkHttpRequest;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.entity.PosterEntity;
import com.ixnorix.android.phone.provider.entity.ShareEntity;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.request.UserInfoRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** The app core's rules that the jobs rest on: links and pushes into Main, its exit, the settings wipe, the order share prompt, the list cache, request failures. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    /** 2037-01-01 00:00:00 GMT. */
    private static final long EXPIRES = 2114380800000L;

    private AppRun run;
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    /**
     * Volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String lastHost;

    @Before
    public void setUp() {
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        // Only tests that called serve() have a server to stop.
        if (server != null) {
            server.stop(0);
        }
        run.stop();
    }

    /** A bare server: "portal" answers a 308 title page, "fresh" an answer with an Expires header. */
    private String serve() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            lastHost = exchange.getRequestHeaders().getFirst("Host");
            String path = exchange.getRequestURI().getPath();
            // Paths ending in portal get an HTML page titled 308 under an HTTP 200, and the client
            // reports 308 for it below, so that code comes from the page and not from the status;
            // every other path gets a small JSON success body.
            byte[] body = (path.endsWith("portal") ? "<html><title>308</title></html>" : "{\"success\":true}").getBytes("UTF-8");
            if (path.endsWith("fresh")) {
                // This date is the same instant as EXPIRES, which the client must turn into
                // HttpReturn.time.
                exchange.getResponseHeaders().add("Expires", "Thu, 01 Jan 2037 00:00:00 GMT");
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            // close() ends the exchange after the write; the body stream is not closed separately.
            exchange.close();
        });
        server.start();
        // Returns the base URL with a trailing slash, so callers just append a path.
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Main is singleTask: a link the manifest gives it arrives as a new intent. */
    private static void deliver(Main main, Intent intent) {
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Pause, new intent, resume is the order in which a running activity receives a new
        // intent; idling afterwards runs the work Main posts.
        system.callActivityOnPause(main);
        system.callActivityOnNewIntent(main, intent);
        system.callActivityOnResume(main);
        AppRun.idle();
    }

    /** Hands a push payload to Main and returns what it opens after its one-second delay. */
    private static Intent pushed(Main main, String payload) {
        main.parseData(main, payload);
        // 1100 ms passes the one-second delay with some margin, and idle then runs the posted
        // start.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        AppRun.idle();
        // Null when the payload opened nothing.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainLinkOpensTheTabItNames() {
        Main main = run.launchToMain();
        ViewPager tabs = main.findViewById(R.id.viewpager);
        deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://main?page=my")));
        // page=my selects tab index 4, and page=dest below selects index 1.
        assertEquals(4, tabs.getCurrentItem());
        // the launcher icon again (no link) keeps the tab the user is on
        deliver(main, run.launcherIntent());
        assertEquals(4, tabs.getCurrentItem());
        deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://main?page=dest")));
        assertEquals(1, tabs.getCurrentItem());
        // a page it does not know opens the home tab
        deliver(main, new Intent(Intent.ACTION_VIEW, Uri.parse("itrip://main?page=nowhere")));
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void pushPayloadOpensTheScreenItNames() {
        Main main = run.launchToMain();
        // Drains every start from the launch, so each later getNextStartedActivity returns only
        // what a push opened.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        Intent product = pushed(main, "{\"id\":\"1\",\"openType\":2001,\"openAddr\":\"1002\"}");
        // openType 2001 builds a productdetail link that uses openAddr as its id.
        assertEquals("itrip://productdetail?id=1002", product.getDataString());
        assertEquals("com.ixnorix.android.activities.ProductDetailActivity",
                run.app.getPackageManager().queryIntentActivities(product, 0).get(0).activityInfo.name);
        // a link goes to the web page screen, its address in base64
        String page = run.server.baseUrl() + "agreement";
        Intent web = pushed(main, "{\"id\":\"2\",\"openType\":1000,\"openAddr\":\"" + page + "\"}");
        assertEquals("com.ixnorix.android.activities.WebInfoActivity",
                run.app.getPackageManager().queryIntentActivities(web, 0).get(0).activityInfo.name);
        // The page address travels base64-encoded in the url query parameter and decodes back to
        // exactly the text sent.
        assertEquals(page, new String(Base64.decode(web.getData().getQueryParameter("url"), Base64.DEFAULT)));
        // an unknown type, and a payload without its address, open nothing
        assertNull(pushed(main, "{\"id\":\"3\",\"openType\":1999,\"openAddr\":\"1002\"}"));
        assertNull(pushed(main, "{\"id\":\"4\",\"openType\":2001}"));
    }

    @Test
    public void backOnceWarnsAndBackTwiceLeaves() {
        Main main = run.launchToMain();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed (returns true) and only shows a toast.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        boolean told = false;
        for (Intent sent : Shadows.shadowOf(run.app).getBroadcastIntents()) {
            // Any broadcast with the exit action counts.
            told |= "exit_ixnorix".equals(sent.getAction());
        }
        assertTrue("the other screens are told to close", told);
        // Removes the delayed kill that the exit schedules, so it cannot run during later tests.
        AppGlobals.getBusinessHandler().removeCallbacks(AppGlobals.killRunnable);
    }

    @Test
    public void clearKeepsOnlyTheSettingsItNames() {
        // The visitor id is read first because clear must leave it unchanged.
        String visitor = AppPrefs.getVisitUserId();
        AppPrefs.putInt(AppPrefs.CURRENCY_KEY, 2);
        AppPrefs.putString(AppPrefs.CURRENCY_TYPE_KEY, "NZ$");
        AppPrefs.putInt(AppPrefs.BEFORE_EXISTDESTPAGE_NAME_KEY, 1);
        AppPrefs.putString(AppPrefs.BEFORE_DEST_SPELLING_NAME_KEY, "aodaliya");
        // putMarketCount stores both a time and a count; 5000 reads back as the time and 1 as the
        // count.
        AppPrefs.putMarketCount(5000L);
        AppPrefs.putBoolean("show_dest", true);
        AppPrefs.putLogin(true);
        AppPrefs.putProductId("1001");

        AppPrefs.clear();

        assertEquals(visitor, AppPrefs.getVisitUserId());
        // Each default differs from the stored value, so a key lost by clear would fail its
        // assertion.
        assertEquals(2, AppPrefs.getInt(AppPrefs.CURRENCY_KEY, 12));
        assertEquals("NZ$", AppPrefs.getString(AppPrefs.CURRENCY_TYPE_KEY, "¥"));
        assertEquals(1, AppPrefs.getInt(AppPrefs.BEFORE_EXISTDESTPAGE_NAME_KEY, 0));
        assertEquals("aodaliya", AppPrefs.getString(AppPrefs.BEFORE_DEST_SPELLING_NAME_KEY, ""));
        assertEquals(1, AppPrefs.getInt(AppPrefs.market_count_key, 0));
        assertEquals(5000L, AppPrefs.getLong(AppPrefs.market_time_key, 0));
        assertTrue(AppPrefs.getBoolean("show_dest", false));
        // everything else goes: the login and the product history among it
        assertFalse(AppPrefs.isLogin());
        assertTrue(AppPrefs.getProductHistory().isEmpty());
    }

    @Test
    public void orderSharePromptComesOncePerUserADay() {
        PaySuccessEntity paid = new PaySuccessEntity();
        paid.setMessage(new ShareEntity());
        paid.setPoster(new PosterEntity());
        paid.setCanShare(true);
        paid.setOrderId("7001");
        UserInfoEntity user = new UserInfoEntity();
        user.setUserId("100001");
        AppPrefs.saveUserInfo(user);
        // A share-enabled payment with an order id is offered to a user who has not yet been
        // prompted for it.
        assertTrue(OrderShareHandleUtil.isCanShare(paid));
        OrderShareHandleUtil.handleOrderShareAlert(run.app, paid.getMessage(), paid.getPoster(), paid.getOrderId());
        // Showing the prompt records the order for this user, so the same check now fails.
        assertFalse(OrderShareHandleUtil.isCanShare(paid));
        // another user on the same phone still gets it
        user.setUserId("100002");
        AppPrefs.saveUserInfo(user);
        assertTrue(OrderShareHandleUtil.isCanShare(paid));
        // without an order there is nothing to share
        paid.setOrderId("");
        // An empty order id refuses sharing even for a user who has not been prompted.
        assertFalse(OrderShareHandleUtil.isCanShare(paid));
    }

    @Test
    public void cachedListComesBackWithoutItsExpiry() {
        // The cache needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        byte[] answer = "{\"success\":true,\"result\":[]}".getBytes();
        // The expiry is stored together with the bytes, and getExpireTime and
        // getCacheDataWithOutExpire split them apart again below.
        assertTrue(CacheManager.writeCacheByteArrayData("getOrderList10012", EXPIRES, answer));
        byte[] kept = CacheManager.readCacheByteArrayData("getOrderList10012");
        assertEquals(EXPIRES, CacheManager.getExpireTime(kept));
        assertArrayEquals(answer, CacheManager.getCacheDataWithOutExpire(kept));
        // only the user's own lists are served from the cache
        assertTrue(CacheManager.writeCacheByteArrayData("getRecommentBannerListResult", EXPIRES, answer));
        // The write succeeds but the read returns null for this key, so which keys are served from
        // the cache is decided when reading.
        assertNull(CacheManager.readCacheByteArrayData("getRecommentBannerListResult"));
    }

    @Test
    public void requestFailuresComeBackAsCodes() throws IOException {
        Context app = run.app;
        String base = serve();
        HttpReturn fresh = NetworkHttpRequest.executeHttpGet(app, base + "fresh");
        assertEquals(200, fresh.code);
        // The Expires header becomes time in milliseconds, equal to EXPIRES.
        assertEquals(EXPIRES, fresh.time);
        assertEquals(308, NetworkHttpRequest.executeHttpGet(app, base + "portal").code);
        // A path with a space comes back as 400 without reaching the server, as the hit count
        // below shows.
        assertEquals(400, NetworkHttpRequest.executeHttpGet(app, base + "a b").code);
        // Nothing answers on port 1 here, and the failed connection becomes -1.
        assertEquals(-1, NetworkHttpRequest.executeHttpGet(app, "http://127.0.0.1:1/x").code);
        // Only the fresh and portal requests reached the server.
        assertEquals(2, hits.get());
        // offline: nothing is sent and the answer carries the network error text
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ItripClient.setsItripRequestHost(base);
        UserInfoRequest request = new UserInfoRequest(app);
        request.setData();
        HttpReturn offline = ItripClient.execute(app, request);
        assertEquals(-1, offline.code);
        assertEquals(app.getString(R.string.network_error), offline.err);
        // Still two hits: the offline request never reached the server.
        assertEquals(2, hits.get());
    }

    @Test
    public void unresolvableHostIsRetriedAtItsMappedAddress() throws IOException {
        serve();
        // Maps the unresolvable name to loopback; names under .invalid never resolve, so the first
        // attempt must fail and fall back to the mapping.
        AppGlobals.paramsMap.put("shop.invalid", "127.0.0.1");
        try {
            HttpReturn ret = NetworkHttpRequest.executeHttpGet(run.app,
                    "http://shop.invalid:" + server.getAddress().getPort() + "/fresh", false);
            assertEquals(200, ret.code);
            // The Host header keeps the original name even though the connection went to the
            // mapped address.
            assertEquals("shop.invalid", lastHost);
            // later requests go through the mapping at once
            assertTrue(AppGlobals.useHostMapping);
        } finally {
            // The map and the flag are global, so they are reset even when an assertion fails.
            AppGlobals.paramsMap.remove("shop.invalid");
            AppGlobals.useHostMapping = false;
        }
    }
}
