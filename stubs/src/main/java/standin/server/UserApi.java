// Stand-in for the app's backend: accounts, SMS and picture codes, login, profile and password endpoints.
package standin.server;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.server.StandinServer.Fail;
import standin.server.StandinServer.Raw;
import standin.server.StandinServer.Req;
import standin.server.StandinServer.V1;
import standin.server.Store.Account;
import standin.server.Store.Session;

import static standin.server.StandinServer.o;

final class UserApi {
    private final Store store;

    private UserApi(Store store) {
        this.store = store;
    }

    static void register(StandinServer s) {
        UserApi u = new UserApi(s.store);
        Store st = s.store;
        s.route("login/nopwd", r -> {
            Account a = st.byPhone(r.p("phoneNum"));
            return o("registed", a != null, "hasPwd", a != null && !a.password.isEmpty());
        });
        s.route("gifVerifyCode", r -> u.picture(r.session));
        s.routeRegex("verify/verifyCode/(.*)", r -> {
            Session target = st.sessions.get(r.seg(1));
            return u.picture(target != null ? target : r.session);
        });
        s.route("register/v1/sms/sendcode", r -> v1(() -> {
            if (st.byPhone(r.p("phoneNum")) != null) {
                throw new Fail(1001, "该手机号已注册，请直接登录");
            }
            return u.sendCode(r, "phoneCode", "verifyCode");
        }));
        s.route("smsCode/sendNeedVerify", r -> v1(() -> u.sendCode(r, "phoneCode", "verifyCode")));
        s.route("login/v1/smsLogin", r -> v1(() -> u.smsLogin(r, "phoneCode", "smsCode")));
        s.route("login/sms", r -> u.smsLogin(r, "phoneCode", "smsCode"));
        s.route("loginWithoutRegister", r -> u.smsLogin(r, "phoneRegion", "smsCode"));
        s.route("login/phone/sendcode", r -> {
            st.sendSms("86", r.p("phoneNum"));
            return true;
        });
        s.route("login", r -> {
            String name = r.p("userName");
            Account a = name.contains("@") ? st.byEmail(name) : st.byPhone(name);
            if (a == null || a.password.isEmpty() || !a.password.equals(r.p("passWord"))) {
                throw new Fail(4001, "用户名或密码错误");
            }
            return u.signIn(r.session, a);
        });
        s.route("login/sdk", r -> {
            Account a = st.byOpenId(r.p("openId"));
            if (a == null) {
                a = st.create("", "", "");
                a.openId = r.p("openId");
                a.type = r.i("type", 0);
            }
            return u.signIn(r.session, a);
        });
        s.route("bindSdkInfo", r -> {
            r.user().openId = r.p("openId");
            return true;
        });
        s.route("user/relation/sdk", r -> {
            r.user().openId = r.p("openId");
            return userInfo(r.user());
        });
        s.route("user/union/sdk", r -> {
            r.user().openId = r.p("openId");
            return userInfo(r.user());
        });
        s.route("login/v1/sdkBindPhone", r -> v1(() -> {
            u.bindPhone(r, r.p("phoneCode"), r.p("smsCode"), 4402);
            return userInfo(r.user());
        }));
        s.route("user/sdkBindPhone", r -> {
            if (!r.p("pwd").equals(r.p("confirmPwd"))) {
                throw new Fail(4005, "两次输入的密码不一致");
            }
            u.bindPhone(r, r.p("regionCode"), r.p("validateCode"), 4402);
            if (!r.p("pwd").isEmpty()) {
                r.user().password = r.p("pwd");
            }
            return true;
        });
        s.route("user/relation/phonenum", r -> {
            u.bindPhone(r, r.p("phoneRegionCode"), r.p("validCode"), 4403);
            return userInfo(r.user());
        });
        s.route("user/union/phonenum", r -> {
            Account me = r.user();
            Account other = st.byPhone(r.p("phoneNum"));
            if (other != null && other != me) {
                u.merge(other, me);
            }
            me.phone = r.p("phoneNum");
            return userInfo(me);
        });
        s.route("login/webview", r -> {
            Map<String, String> cookies = new HashMap<>();
            StandinServer.parseCookies(cookies, Collections.singletonList(r.p("cookieStr")));
            Session web = st.sessions.get(cookies.getOrDefault(StandinServer.SESSION_COOKIE, ""));
            Account a = web != null && web.account != null ? web.account : r.session.account;
            if (a == null) {
                throw new Fail(4003, "请先登录");
            }
            return u.signIn(r.session, a);
        });
        s.route("login/validateLogin", r -> r.session.account != null);
        s.route("logout", r -> {
            r.session.account = null;
            return true;
        });
        s.route("register", r -> {
            String email = r.p("email");
            if (!email.contains("@") || r.p("passWord").length() < 6) {
                throw new Fail(1003, "请输入邮箱和至少6位的密码");
            }
            if (st.byEmail(email) != null) {
                throw new Fail(1001, "该邮箱已注册");
            }
            Account a = st.create("", "", email);
            a.password = r.p("passWord");
            u.signIn(r.session, a);
            return "注册成功";
        });
        s.route("register/sms/sendcode", r -> {
            if (st.byPhone(r.p("phoneNum")) != null) {
                throw new Fail(1001, "该手机号已注册，请直接登录");
            }
            u.sendCode(r, "phoneRegionCode", "verifyCode");
            return true;
        });
        s.route("register/sms", r -> {
            String phone = r.p("phoneNum");
            if (st.byPhone(phone) != null) {
                throw new Fail(1001, "该手机号已注册，请直接登录");
            }
            if (!st.takeSms(phone, r.p("validateCode"))) {
                throw new Fail(3001, "短信验证码错误");
            }
            Account a = st.create(r.p("phoneRegionCode"), phone, "");
            a.password = r.p("passWord");
            return u.signIn(r.session, a);
        });
        s.route("register/sms/countrycodes", r -> st.list("countryCodes"));
        s.route("password/add", r -> {
            r.user().password = r.p("pwd");
            if (!r.p("nickName").isEmpty()) {
                r.user().nickName = r.p("nickName");
            }
            return true;
        });
        s.route("password/modify", r -> {
            Account a = r.user();
            if (!a.password.equals(r.p("oldPwd"))) {
                throw new Fail(4001, "原密码错误");
            }
            a.password = r.p("newPwd");
            return true;
        });
        s.route("password/find/byemail", r -> {
            if (st.byEmail(r.p("email")) == null) {
                throw new Fail(4004, "该邮箱未注册");
            }
            StandinServer.log("password reset mail to " + r.p("email"));
            return true;
        });
        s.route("login/v1/password/find/checkphone", r -> v1(() -> u.findPassCode(r)));
        s.route("password/find/checkphone", r -> {
            u.findPassCode(r);
            return true;
        });
        s.route("password/find/byphone", r -> {
            Account a = st.byPhone(r.p("phoneNum"));
            if (a == null) {
                throw new Fail(4004, "该手机号未注册");
            }
            if (!st.takeSms(a.phone, r.any("validatecode", "validateCode"))) {
                throw new Fail(3001, "短信验证码错误");
            }
            a.password = r.p("newPwd");
            return true;
        });
        s.route("user", r -> userInfo(r.user()));
        s.route("profile", r -> u.profile(r));
        s.route("user/update/nickname", r -> {
            r.user().nickName = r.p("nickname");
            return true;
        });
        s.route("user/update/name/zh", r -> {
            r.user().nameZh = r.p("namezh");
            return true;
        });
        s.route("user/update/name/en", r -> {
            r.user().familyNameEn = r.p("familyName");
            r.user().givenNameEn = r.p("givenName");
            return true;
        });
        s.route("user/update/sex", r -> {
            r.user().sex = r.p("sex");
            return true;
        });
        s.route("user/update/birthday", r -> {
            r.user().birthday = r.p("birthday");
            return true;
        });
        s.route("user/update/portrait", r -> {
            r.user().avatar = r.p("newPortrait");
            return true;
        });
        // with no number given, the code goes to (and is checked against) the account's own phone
        s.route("user/update/phone/sendcode", r -> {
            String phone = r.p("phoneNum").isEmpty() ? r.user().phone : r.p("phoneNum");
            st.sendSms(r.p("phoneRegionCode"), phone);
            return true;
        });
        s.route("user/update/phone/validateCode", r -> {
            String phone = r.p("phoneNum").isEmpty() ? r.user().phone : r.p("phoneNum");
            if (!r.p("userCode").equals(st.smsCodes.get(phone))) {
                throw new Fail(3001, "短信验证码错误");
            }
            return true;
        });
        s.route("user/update/phone", r -> {
            u.bindPhone(r, r.p("phoneRegionCode"), r.any("validatecode", "validateCode"), 4402);
            return true;
        });
        s.route("user/email/send/updateEmailAddr", r -> u.setEmail(r, false));
        s.route("user/email/send/union/updateEmailAddr", r -> u.setEmail(r, true));
        s.routeRegex("push/uploadClientPushId.*", r -> true);
    }

    interface Step {
        Object run();
    }

    /** Runs a step and answers in the v1 shape, a failure keeping its code. */
    static V1 v1(Step step) {
        try {
            return new V1(0, "成功", step.run());
        } catch (Fail f) {
            return new V1(f.code, f.getMessage(), null);
        }
    }

    static JsonObject userInfo(Account a) {
        return o("userId", String.valueOf(a.id), "nickName", a.nickName, "avatar", a.avatar, "phoneNum", a.phone,
                "email", a.email, "nameZh", a.nameZh, "familyNameEn", a.familyNameEn, "givenNameEn", a.givenNameEn,
                "birthday", a.birthday, "sex", a.sex, "type", a.type, "title", a.nickName,
                "isNewUser", a.isNew ? "1" : "0", "activityUrl", "");
    }

    JsonObject signIn(Session s, Account a) {
        s.account = a;
        JsonObject info = userInfo(a);
        a.isNew = false;
        StandinServer.log("session " + s.id + " signed in as account " + a.id);
        return info;
    }

    Object sendCode(Req r, String codeParam, String verifyParam) {
        store.checkPicture(r.session, r.p(verifyParam));
        store.sendSms(r.p(codeParam), r.p("phoneNum"));
        return o("phoneNum", r.p("phoneNum"), "phoneCode", r.p(codeParam));
    }

    Object findPassCode(Req r) {
        if (store.byPhone(r.p("phoneNum")) == null) {
            throw new Fail(4004, "该手机号未注册");
        }
        return sendCode(r, "phoneCode", "verifyCode");
    }

    JsonObject smsLogin(Req r, String codeParam, String smsParam) {
        String phone = r.p("phoneNum");
        if (!store.takeSms(phone, r.p(smsParam))) {
            throw new Fail(3001, "短信验证码错误");
        }
        Account a = store.byPhone(phone);
        if (a == null) {
            a = store.create(r.p(codeParam), phone, "");
        }
        return signIn(r.session, a);
    }

    /** Links a phone to the signed-in account; a phone held by another account gives conflictCode (4403 offers a merge). */
    void bindPhone(Req r, String phoneCode, String sms, int conflictCode) {
        Account me = r.user();
        String phone = r.p("phoneNum");
        if (!store.takeSms(phone, sms)) {
            throw new Fail(3001, "短信验证码错误");
        }
        Account other = store.byPhone(phone);
        if (other != null && other != me) {
            throw new Fail(conflictCode, "该手机号已绑定其他账号");
        }
        me.phone = phone;
        if (!phoneCode.isEmpty()) {
            me.phoneCode = phoneCode;
        }
    }

    /** Links an email; one held by another account gives 4403 unless this is the merge call. */
    boolean setEmail(Req r, boolean union) {
        Account other = store.byEmail(r.p("email"));
        if (other != null && other != r.user()) {
            if (!union) {
                throw new Fail(4403, "该邮箱已注册，关联后将合并账号");
            }
            merge(other, r.user());
        }
        r.user().email = r.p("email");
        StandinServer.log("confirmation mail to " + r.p("email"));
        return true;
    }

    /** Moves what the other account holds into this one and retires the other. */
    void merge(Account from, Account into) {
        synchronized (store) {
            into.favorites.addAll(from.favorites);
            into.passengers.addAll(from.passengers);
            into.coupons.addAll(from.coupons);
            into.favoriteArticles.addAll(from.favoriteArticles);
            into.rewards.addAll(from.rewards);
            into.withdrawn += from.withdrawn;
            if (into.email.isEmpty()) {
                into.email = from.email;
            }
            for (Store.Order o : store.orders.values()) {
                if (o.userId == from.id) {
                    o.userId = into.id;
                }
            }
            from.phone = "";
            from.email = "";
            store.accounts.remove(from);
        }
    }

    Object profile(Req r) {
        Account a = r.user();
        int coupons = 0;
        for (JsonObject c : a.coupons) {
            if (OrderApi.couponState(c).equals("AVAILABLE")) {
                coupons++;
            }
        }
        int unpaid = 0;
        synchronized (store) {
            for (Store.Order o : store.orders.values()) {
                if (o.userId == a.id && Store.UNPAID.equals(o.status)) {
                    unpaid++;
                }
            }
        }
        long since = 0;
        try {
            since = Long.parseLong(r.p("msgPullTime"));
        } catch (NumberFormatException e) {
            since = 0;
        }
        boolean hasMsg = false;
        for (JsonObject m : a.messages) {
            hasMsg |= m.get("time").getAsLong() > since;
        }
        List<JsonObject> menu = new ArrayList<>();
        menu.add(o("code", "coupon", "name", "优惠券", "content", coupons + "张", "url", "itrip://couponlist"));
        menu.add(o("code", "review", "name", "我的点评", "content", "", "url", "itrip://commentlist"));
        menu.add(o("code", "win", "name", "分享赚", "content", "", "url", "itrip://win"));
        // the Me tab's banner is the last entry when it is the ticket one
        menu.add(o("code", "ticket", "name", "电子票", "content", "出行前查看电子票", "url", "itrip://ticketlist"));
        return o("userInfo", userInfo(a), "menuList", menu, "hasMsg", hasMsg, "couponNum", coupons,
                "symbol", store.symbol(), "cartLabel", String.valueOf(r.session.cart.size()),
                "orderLable", unpaid > 0 ? unpaid + "个待付款" : "", "awardNum", String.valueOf(OrderApi.useable(a)),
                "reviewLabel", "", "ticketLabel", "");
    }

    /** 3x5 pixel digits, row by row from the top left; drawn without fonts (none may be installed). */
    private static final int[] DIGITS = {0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF};

    /** A picture code drawn as blocky digits on a plain background (PNG); the code is also logged. */
    Raw picture(Session s) throws IOException {
        String code = store.newCaptcha(s);
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEEF2F7));
        g.fillRect(0, 0, 100, 40);
        g.setColor(new Color(0x1F3A93));
        for (int i = 0; i < code.length(); i++) {
            int bits = DIGITS[code.charAt(i) - '0'];
            for (int cell = 0; cell < 15; cell++) {
                if ((bits >> (14 - cell) & 1) == 1) {
                    g.fillRect(10 + i * 22 + cell % 3 * 5, 8 + cell / 3 * 5, 5, 5);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }
}
