// Stand-in for the app's backend: the server's state (catalogue from catalogue.json, accounts, sessions, orders).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import standin.server.StandinServer.Fail;

import static standin.server.StandinServer.o;

final class Store {
    static final String UNPAID = "待付款";
    static final String PAID = "已付款";
    static final String CANCELLED = "已取消";
    static final String REFUNDING = "待退款";

    final String base;
    final JsonObject cat;
    final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    final Map<String, Session> sessions = new ConcurrentHashMap<>();
    final List<Account> accounts = new ArrayList<>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Integer> reviewLikes = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final AtomicLong ids = new AtomicLong(100000);
    /** Days the server's calendar is ahead of the machine's clock (StandinServer.passDays). */
    int daysAhead;
    private final SecureRandom random = new SecureRandom();

    static final class Session {
        final String id;
        Account account;
        String captcha;
        int smsSends;
        final List<JsonObject> cart = new ArrayList<>();

        Session(String id) {
            this.id = id;
        }
    }

    static final class Account {
        long id;
        String phoneCode = "86";
        String phone = "";
        String email = "";
        String password = "";
        String nickName = "";
        String nameZh = "";
        String familyNameEn = "";
        String givenNameEn = "";
        String birthday = "";
        String sex = "";
        String avatar = "";
        String openId = "";
        int type;
        boolean isNew = true;
        final Set<Integer> favorites = new LinkedHashSet<>();
        final Set<Long> favoriteArticles = new LinkedHashSet<>();
        final LinkedList<Integer> history = new LinkedList<>();
        final List<JsonObject> passengers = new ArrayList<>();
        /** Owned coupons: {couponId, def(catalogue coupon), used, begin, end}. */
        final List<JsonObject> coupons = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> rewards = new ArrayList<>();
        double withdrawn;
        final List<JsonObject> withdrawals = new ArrayList<>();
    }

    static final class Order {
        long id;
        long userId;
        int productId;
        String date;
        /** Lines: {itemId, packageId, name, qty, price, status}. */
        final List<JsonObject> items = new ArrayList<>();
        double total;
        double discount;
        String couponId = "";
        String status = UNPAID;
        JsonObject contact = new JsonObject();
        long created = System.currentTimeMillis();
        boolean reviewed;
        String review = null;

        double due() {
            return Math.max(0, total - discount);
        }
    }

    Store(String base) {
        this.base = base;
        String text = resource("catalogue.json").replace("{base}", base);
        cat = new JsonParser().parse(text).getAsJsonObject();
        for (JsonElement e : cat.getAsJsonArray("products")) {
            products.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : cat.getAsJsonArray("cities")) {
            cities.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    static String resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream("/standin/server/" + name)) {
            if (in == null) {
                throw new IllegalStateException("missing resource " + name);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    JsonArray list(String name) {
        return cat.getAsJsonArray(name);
    }

    /** The objects of a catalogue list, those whose field equals value when a field is given. */
    List<JsonObject> objs(String name, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : cat.getAsJsonArray(name)) {
            if (field == null || e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    List<JsonObject> objs(String name) {
        return objs(name, null, null);
    }

    static List<JsonObject> objs(JsonArray array) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : array) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    List<JsonObject> citiesIn(Object countryId) {
        return objs("cities", "countryId", countryId);
    }

    String countryName(Object countryId) {
        List<JsonObject> c = objs("countries", "id", countryId);
        return c.isEmpty() ? "" : c.get(0).get("name").getAsString();
    }

    String symbol() {
        return cat.get("symbol").getAsString();
    }

    /** The server's day: travel dates before it have passed. */
    LocalDate date() {
        return LocalDate.now().plusDays(daysAhead);
    }

    static String today(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    String token(int len) {
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    Session session(String id) {
        Session s = id == null ? null : sessions.get(id);
        if (s == null) {
            s = new Session(token(24));
            sessions.put(s.id, s);
        }
        return s;
    }

    JsonObject product(int id) {
        JsonObject p = products.get(id);
        if (p == null) {
            throw new Fail(6000, "产品已下线");
        }
        return p;
    }

    JsonObject city(int id) {
        JsonObject c = cities.get(id);
        return c == null ? new JsonObject() : c;
    }

    synchronized Account byPhone(String phone) {
        for (Account a : accounts) {
            if (!phone.isEmpty() && a.phone.equals(phone)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byEmail(String email) {
        for (Account a : accounts) {
            if (!email.isEmpty() && a.email.equalsIgnoreCase(email)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byOpenId(String openId) {
        for (Account a : accounts) {
            if (!openId.isEmpty() && a.openId.equals(openId)) {
                return a;
            }
        }
        return null;
    }

    synchronized Account byId(long id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    synchronized Account create(String phoneCode, String phone, String email) {
        Account a = new Account();
        a.id = ids.incrementAndGet();
        a.phoneCode = phoneCode.isEmpty() ? "86" : phoneCode;
        a.phone = phone;
        a.email = email;
        a.nickName = !phone.isEmpty() ? "用户" + phone.substring(Math.max(0, phone.length() - 4)) : email;
        accounts.add(a);
        message(a, 0, "", "欢迎注册，新人优惠券已可领取。");
        StandinServer.log("account " + a.id + " created for " + (phone.isEmpty() ? email : phone));
        return a;
    }

    /** Makes and keeps a 6-digit SMS code for a phone number and prints it to the log. */
    String sendSms(String phoneCode, String phone) {
        if (phone.isEmpty()) {
            throw new Fail(1002, "请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        StandinServer.log("SMS to +" + (phoneCode.isEmpty() ? "86" : phoneCode) + " " + phone + ": code " + code);
        return code;
    }

    /** True when the code matches the last one sent; a matching code is used up. */
    boolean takeSms(String phone, String code) {
        String kept = smsCodes.get(phone);
        if (kept != null && kept.equals(code)) {
            smsCodes.remove(phone);
            return true;
        }
        return false;
    }

    /** The picture code that SMS sends ask for from the third send of a session on (3500 missing, 3501 wrong). */
    void checkPicture(Session s, String verifyCode) {
        s.smsSends++;
        if (s.smsSends < 3) {
            return;
        }
        if (s.captcha == null || verifyCode.isEmpty()) {
            newCaptcha(s);
            throw new Fail(3500, "请输入图片验证码");
        }
        if (!s.captcha.equalsIgnoreCase(verifyCode)) {
            newCaptcha(s);
            throw new Fail(3501, "图片验证码错误");
        }
        s.captcha = null;
        s.smsSends = 0;
    }

    String newCaptcha(Session s) {
        s.captcha = String.format("%04d", random.nextInt(10000));
        StandinServer.log("picture code for session " + s.id + ": " + s.captcha);
        return s.captcha;
    }

    /** A message of the user's list; openType as the app opens it (0 nothing, 2000 the itrip link in openAddr). */
    void message(Account a, int openType, String openAddr, String text) {
        a.messages.add(0, o("id", ids.incrementAndGet(), "openType", openType, "openAddr", openAddr,
                "fromName", "小助手", "fromHeaderIcon", base + "img/avatar-helper.png",
                "sendDate", today(System.currentTimeMillis(), "yyyy-MM-dd HH:mm"), "contentText", text,
                "contentImg", "", "contentImgWidth", 0, "contentImgHeight", 0, "time", System.currentTimeMillis()));
    }

    synchronized Order order(long id, Account a) {
        Order o = orders.get(id);
        if (o == null || (a != null && o.userId != a.id)) {
            throw new Fail(404, "订单不存在");
        }
        return o;
    }

    /** The payment provider's confirmation, reached only from a test's own call. */
    synchronized void markPaid(long orderId) {
        Order o = order(orderId, null);
        if (!UNPAID.equals(o.status)) {
            return;
        }
        o.status = PAID;
        for (JsonObject item : o.items) {
            item.addProperty("status", PAID);
        }
        Account a = byId(o.userId);
        if (a != null) {
            double bonus = Math.round(o.due() * cat.get("shareBonusRate").getAsDouble() * 100) / 100.0;
            a.rewards.add(o("orderId", o.id, "source", product(o.productId).get("name").getAsString(),
                    "acumBonus", bonus, "maxBonus", bonus, "getTime", today(System.currentTimeMillis(), "yyyy-MM-dd"),
                    "pending", false));
            message(a, 2000, "itrip://orderdetail?id=" + o.id, "订单 " + o.id + " 已支付成功。");
        }
        StandinServer.log("order " + orderId + " marked paid");
    }
}
