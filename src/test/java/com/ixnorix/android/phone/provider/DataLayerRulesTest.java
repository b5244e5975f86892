/*
 * Checks how the providers turn server answers into results. Logged-in and refused calls use the
 * app run's own server, and a bare local HttpServer is used when exact status codes and hit counts
 * matter. serve() repoints the global request host at that bare server and resets the hit counter,
 * so each block that calls it counts only its own requests. The tests cover retries (three tries
 * for the profile, one for card payment), parsing of the profile and pay-success entities, and the
 * per-user records kept locally for message state, share prompts and destination history.
 */
package com.ixnorix.android.phone.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixnorix.android.AppRun;
import com.ixnorix.android.phone.db.DBHelperMethod;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.entity.MessageStatusEntity;
import com.ixnorix.android.phone.provider.entity.PaySuccessEntity;
import com.ixnorix.android.phone.provider.entity.UserCenterBaseInfoEntity;
import com.ixnorix.android.phone.provider.result.DataResult;
import com.ixnorix.android.phone.provider.result.PaySuccessResult;
import com.ixnorix.android.phone.provider.result.UserCenterBaseInfoDataResult;
import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.AppPrefs;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data layer's rules that the jobs rest on: how providers turn answers, refusals, HTTP errors and broken bodies
 * into results, their retries, the entities they parse, and the local records (message state, destination history).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerRulesTest {

    /**
     * A successful profile body that the retry test serves after two failures; that test reads its
     * nickName and couponNum.
     */
    private static final String PROFILE = "{\"success\":true,\"result\":{\"userInfo\":{\"userId\":\"7\",\"nickName\":\"amy\"},"
            + "\"menuList\":[{\"code\":\"coupon\",\"name\":\"c\"}],\"couponNum\":2,\"symbol\":\"$\"}}";

    private AppRun run;
    private HttpServer bare;
    /**
     * Counts requests answered by the bare server; the handler thread increments it while the test
     * thread reads it, hence atomic.
     */
    private final AtomicInteger hits = new AtomicInteger();

    @Before
    public void setUp() {
        // Each test gets a fresh app run, and tearDown stops it after the bare server.
        run = AppRun.start();
    }

    @After
    public void tearDown() {
        // Only tests that called serve() have a bare server to stop.
        if (bare != null) {
            bare.stop(0);
        }
        run.stop();
    }

    /** Points the app's request host at a bare server whose n-th answer is answers[n] ("status body"; the last repeats). */
    private void serve(String... answers) throws IOException {
        if (bare != null) {
            bare.stop(0);
        }
        hits.set(0);
        bare = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bare.createContext("/", exchange -> {
            // Each request takes the next answer, and once the counter passes the end the last
            // answer is reused; for example, with three answers the fifth request gets answers[2].
            String answer = answers[Math.min(hits.getAndIncrement(), answers.length - 1)];
            // Each answer is a three-digit status, one space, then the body, so the body starts at
            // index 4 and the status is the first three characters.
            byte[] body = answer.substring(4).getBytes("UTF-8");
            exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, 3)), body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        bare.start();
        // The request host is global, so every provider call after this goes to the bare server.
        ItripClient.setsItripRequestHost("http://127.0.0.1:" + bare.getAddress().getPort() + "/");
    }

    @Test
    public void profileAnswerFillsTheUserCenterAndKeepsTheUser() {
        run.loginAs("13900000311");
        // The currency is stored before the call because the request must carry it as the
        // currentCurrency cookie checked at the end.
        AppPrefs.putInt("CURRENCY", 3);
        AppPrefs.commit();
        UserCenterBaseInfoDataResult result = new UserProvider().getUserCenterBaseInfo(run.app, "0");
        assertTrue(result.getErrorMsg(), result.isSuccess());
        UserCenterBaseInfoEntity info = result.getUserCenterBaseInfo();
        assertEquals("13900000311", info.getUserInfo().getPhoneNum());
        List<String> menu = new ArrayList<>();
        for (UserCenterBaseInfoEntity.MenuEntity item : info.getMenuList()) {
            menu.add(item.getCode() + ":" + item.getName());
        }
        // Menu items are compared in order as code:name pairs, four in all.
        assertEquals(Arrays.asList("coupon:优惠券", "review:我的点评", "win:分享赚", "ticket:电子票"), menu);
        // the user is kept for the other screens
        assertEquals(info.getUserInfo().getUserId(), AppPrefs.getUserInfo().getUserId());
        // what the request carried: the pull time, the channel and the chosen currency
        Map<String, List<String>> sent = run.server.paramsOf("profile");
        // The pull time passed to the provider, here "0", is sent unchanged as the msgPullTime
        // parameter.
        assertEquals(Arrays.asList("0"), sent.get("msgPullTime"));
        assertFalse(sent.get("channel").get(0).isEmpty());
        assertEquals("3", run.server.cookiesOf("profile").get("currentCurrency"));
    }

    @Test
    public void refusalsAndBrokenBodiesComeBackAsFailures() throws IOException {
        // the stand-in refuses a profile without a login: its code and message reach the result
        UserCenterBaseInfoDataResult refused = new UserProvider().getUserCenterBaseInfo(run.app, "0");
        assertFalse(refused.isSuccess());
        assertEquals(4003, refused.getErrorCode());
        assertEquals("请先登录", refused.getErrorMsg());
        // a 200 whose body is no JSON is not retried and reads as the network error
        serve("200 <html><body>portal</body></html>");
        UserCenterBaseInfoDataResult broken = new UserProvider().getUserCenterBaseInfo(run.app, "0");
        assertFalse(broken.isSuccess());
        // A 200 whose body fails to parse is reported with code -1 and the network error message,
        // not with its HTTP status.
        assertEquals(-1, broken.getErrorCode());
        assertEquals("网络访问错误！", broken.getErrorMsg());
        // One hit shows that a 200 with a broken body ends the attempt at once.
        assertEquals(1, hits.get());
    }

    @Test
    public void failedAnswersAreRetriedTwiceThenReported() throws IOException {
        // Two server errors, then a success: the third try succeeds, so a failed status is
        // followed by up to two retries.
        serve("500 down", "503 busy", "200 " + PROFILE);
        UserCenterBaseInfoDataResult third = new UserProvider().getUserCenterBaseInfo(run.app, "0");
        assertTrue(third.isSuccess());
        assertEquals(3, hits.get());
        assertEquals("amy", third.getUserCenterBaseInfo().getUserInfo().getNickName());
        assertEquals(2, third.getUserCenterBaseInfo().getCouponNum());

        // A single answer repeats for every request, so all three tries fail.
        serve("502 bad gateway");
        UserCenterBaseInfoDataResult failed = new UserProvider().getUserCenterBaseInfo(run.app, "0");
        assertFalse(failed.isSuccess());
        // The result carries the last HTTP status as its error code.
        assertEquals(502, failed.getErrorCode());
        // Three hits: the first try plus two retries, and no fourth.
        assertEquals(3, hits.get());
    }

    @Test
    public void failedCardPaymentIsNotSentAgain() throws IOException {
        // The second answer would succeed, so a success here would mean the payment had been sent
        // twice.
        serve("502 bad gateway", "200 {\"success\":true}");
        // ApiDataProvider takes the holder name, then a number|expiry field, then the cvc;
        // ProductProvider below takes the number, holder and expiry in a different order.
        DataResult paid = new ApiDataProvider().creaditCardPay(run.app, 88, "VISA", "AMY LEE", "4111111111111111|12/30", "123");
        assertFalse(paid.isSuccess());
        assertEquals(502, paid.getErrorCode());
        // One hit: a failed card payment is reported, not repeated.
        assertEquals(1, hits.get());
        // ProductProvider's card payment is sent once too
        serve("502 bad gateway", "200 {\"success\":true,\"result\":true}");
        DataResult again = new ProductProvider().creaditCardPay(run.app, 88, "VISA", "4111111111111111", "AMY LEE", "12/30");
        assertFalse(again.isSuccess());
        assertEquals(502, again.getErrorCode());
        // serve() reset the counter, so this single hit belongs to ProductProvider alone.
        assertEquals(1, hits.get());
    }

    @Test
    public void paySuccessAnswerKeepsTheShareAndThePoster() throws IOException {
        // The pay-success body carries a share message with its mini-program fields, plus a
        // poster.
        serve("200 {\"success\":true,\"result\":{\"orderId\":\"88\",\"canShare\":true,"
                + "\"message\":{\"title\":\"t\",\"url\":\"http://127.0.0.1/p1\",\"weixinDesc\":\"d\",\"shareImage\":\"i.png\","
                + "\"wxMiniName\":\"mini\",\"wxMiniPath\":\"pages/p?id=1\",\"wxMiniImage\":\"m.png\"},"
                + "\"poster\":{\"image\":\"p.png\",\"symbol\":\"$\",\"unitBonus\":\"5\",\"maxBonus\":\"25\"}}}");
        PaySuccessResult result = new ApiDataProvider().getPaySuccessData(run.app, "88");
        assertTrue(result.isSuccess());
        PaySuccessEntity paid = result.getPaySuccess();
        assertTrue(paid.isCanShare());
        assertEquals("http://127.0.0.1/p1", paid.getMessage().getUrl());
        // the WeChat button shares a mini program only when these three came through
        assertEquals("mini", paid.getMessage().getWxMiniName());
        assertEquals("pages/p?id=1", paid.getMessage().getWxMiniPath());
        assertEquals("m.png", paid.getMessage().getWxMiniImage());
        // Poster values stay the strings that were sent, for example maxBonus "25".
        assertEquals("25", paid.getPoster().getMaxBonus());
    }

    @Test
    public void messageReadStateIsKeptOncePerUser() {
        MessageStatusEntity read = new MessageStatusEntity();
        read.setId(41);
        read.setStatus(1);
        // the screens update first and insert only what is not stored yet
        assertFalse(DBHelperMethod.updateMsg(read, "u1"));
        assertTrue(DBHelperMethod.insertMsg(read, "u1"));
        read.setStatus(0);
        // Changing the status and updating again rewrites the single row instead of adding one, as
        // the size check below confirms.
        assertTrue(DBHelperMethod.updateMsg(read, "u1"));
        List<MessageStatusEntity> stored = DBHelperMethod.getMegStsList("u1");
        assertEquals(1, stored.size());
        // The id set as the int 41 reads back as the string "41".
        assertEquals("41", stored.get(0).getId());
        assertEquals(0, stored.get(0).getStatus());
        // Rows are kept per user, so another user sees none.
        assertTrue(DBHelperMethod.getMegStsList("u2").isEmpty());
        // the share prompt after payment is remembered per user too
        assertTrue(DBHelperMethod.insertOrderShareAlertId("88", "u1"));
        assertEquals(Arrays.asList("88"), DBHelperMethod.getOrderShareAlertList("u1"));
        assertTrue(DBHelperMethod.getOrderShareAlertList("u2").isEmpty());
    }

    @Test
    public void destHistoryPutsTheLatestFirstWithoutRepeats() {
        // Ten destinations are stored, from city1 first to city10 last.
        for (int i = 1; i <= 10; i++) {
            AppPrefs.putDestHistory(dest("city" + i));
        }
        // Storing city5 again moves it to the front instead of adding a second copy.
        AppPrefs.putDestHistory(dest("city5"));
        // An empty name leaves the list unchanged.
        AppPrefs.putDestHistory(dest(""));
        List<String> names = new ArrayList<>();
        for (DestEntity d : AppPrefs.getDestHistory()) {
            names.add(d.getName() + ":" + d.getOpenUrl());
        }
        // Nine entries remain and city1, the oldest, is gone, so the history keeps at most nine
        // entries with the newest first.
        assertEquals(Arrays.asList("city5:itrip://dest/city5", "city10:itrip://dest/city10", "city9:itrip://dest/city9",
                "city8:itrip://dest/city8", "city7:itrip://dest/city7", "city6:itrip://dest/city6",
                "city4:itrip://dest/city4", "city3:itrip://dest/city3", "city2:itrip://dest/city2"), names);
    }

    private static DestEntity dest(String name) {
        DestEntity d = new DestEntity();
        d.setName(name);
        d.setOpenUrl("itrip://dest/" + name);
        return d;
    }
}
