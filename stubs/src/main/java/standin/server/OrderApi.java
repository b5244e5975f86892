// Stand-in for the app's backend: orders, cash desk (always unpaid unless a test marks it paid), coupons, passengers, reviews, rewards, messages, airport transfer.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.server.StandinServer.Body;
import standin.server.StandinServer.Fail;
import standin.server.StandinServer.Raw;
import standin.server.StandinServer.Req;
import standin.server.Store.Account;
import standin.server.Store.Order;

import static standin.server.StandinServer.arr;
import static standin.server.StandinServer.o;
import static standin.server.StandinServer.page;

final class OrderApi {
    private static final long DAY = 86400000L;
    private final Store st;
    private final ShopApi shop;

    private OrderApi(Store st, ShopApi shop) {
        this.st = st;
        this.shop = shop;
    }

    static OrderApi register(StandinServer s) {
        Store st = s.store;
        OrderApi a = new OrderApi(st, s.shop);
        s.route("order/baseInfo", r -> o("selectTab", 0, "orderTypes", arr(List.of(o("name", "全部", "value", 0),
                o("name", "待付款", "value", 1), o("name", "已付款", "value", 2), o("name", "已取消", "value", 3)))));
        s.route("order/categories", r -> arr(List.of(o("name", "旅游订单", "value", 0, "url", "", "originPage", true),
                o("name", "酒店订单", "value", 1, "url", s.baseUrl + "hotel/orders#/orderlistPage", "originPage", false))));
        s.route("order/listV1", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Order o : page(a.orders(r.user(), r.i("type", 0)), r.i("page", 0), r.i("limit", 10))) {
                out.add(a.listEntry(o));
            }
            return o("orderList", out, "banner", null);
        });
        s.route("order/detail", r -> a.detail(st.order(r.l("orderId"), r.user())));
        s.route("order/detail/recommands", r -> new Body(o("success", true, "result", a.recommends(r, st.order(r.l("orderId"), r.user())))));
        s.route("pay/recommands", r -> new Body(o("success", true, "result", a.recommends(r, st.order(r.l("orderId"), r.user())))));
        s.routeRegex("order/(\\d+)", r -> {
            JsonObject c = st.order(Long.parseLong(r.seg(1)), r.user()).contact;
            return o("contactPersonName", str(c, "nameZh"), "contactPhone", str(c, "contactPhone"), "receiveEmail", str(c, "email"));
        });
        s.route("order/cancelOption", r -> {
            List<JsonObject> tips = new ArrayList<>();
            for (JsonElement t : st.list("cancelTips")) {
                tips.add(o("tipContent", t));
            }
            return o("tipList", tips, "reasonList", st.list("cancelReasons"));
        });
        s.route("order/cancelItem", a::cancel);
        s.routeRegex("queryOrderContact/(\\d+)", r -> {
            Order o = st.order(Long.parseLong(r.seg(1)), r.user());
            JsonObject c = o.contact.deepCopy();
            c.addProperty("orderId", String.valueOf(o.id));
            return c;
        });
        s.routeRegex("updateOrderContact/(\\d+)", r -> {
            Order o = st.order(Long.parseLong(r.seg(1)), r.user());
            for (String k : new String[] {"nameEn", "phoneCode", "contactPhone", "standbyPhoneCode", "foreignPhone", "email", "nameZh"}) {
                if (r.params.containsKey(k)) {
                    o.contact.addProperty(k, r.p(k));
                }
            }
            return true;
        });
        s.route("eticket/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Order o : a.orders(r.user(), 2)) {
                List<JsonObject> tickets = new ArrayList<>();
                for (JsonObject item : o.items) {
                    tickets.add(o("checkInTime", o.date, "productName", item.get("productName"), "status", item.get("status"),
                            "ticketImgUrl", a.shop.img("eticket", item.get("itemId")),
                            "thumbnail", a.shop.img("product", item.get("productId"))));
                }
                out.add(o("orderId", o.id, "eticketList", tickets));
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        s.route("orderShare/alert", r -> {
            List<String> shown = r.ids("exOrderIds");
            for (Order o : a.orders(r.user(), 2)) {
                if (!shown.contains(String.valueOf(o.id))) {
                    return a.shareInfo(o);
                }
            }
            return null;
        });
        s.route("orderShare/req", r -> a.shareInfo(st.order(r.l("orderId"), r.user())));
        // payment: the stand-in never takes money; only StandinServer.markPaid (a test's call) pays an order
        s.route("pay/cashDesk", a::cashDesk);
        // Unlike a live Alipay order string, this one carries only a fixed app_id, the order id
        // and the amount due, with no signature, so no real Alipay payment can follow from it.
        // payable runs before each value is read, so a paid order gets 6101 and any other
        // non-unpaid order gets 6102, as with every pay route here.
        s.route("pay/alipay", r -> "app_id=standin&biz_content=" + a.payable(r).id + "&total_amount=" + a.payable(r).due());
        // Unlike a real WeChat Pay request, the app and partner ids are the fixed text "standin"
        // and the sign field is empty, so the app gets the fields it reads but no payment can
        // complete.
        s.route("pay/wxPay", r -> o("appid", "standin", "partnerid", "standin", "prepayid", "wx" + a.payable(r).id,
                "noncestr", st.token(16), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "package", "Sign=WXPay", "sign", "").toString());
        s.route("pay/unionPay", r -> "tn" + a.payable(r).id);
        // Card and Adyen payments never succeed in this stub, unlike a real payment service. The
        // 6101 and 6102 checks in payable still run first, so only an unpaid order reaches the
        // 7200 failure.
        s.route("pay/creditcard", r -> a.refuse(r));
        s.route("pay/adyen", r -> a.refuse(r));
        s.route("pay/creditcard_types", r -> st.list("cardTypes"));
        s.route("order/currencylist", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.objs("currencies")) {
                out.add(o("id", c.get("id"), "code", c.get("code"), "name", c.get("name")));
            }
            return out;
        });
        // coupons
        s.route("user/coupon/config", r -> o("types", arr(List.of(o("name", "优惠券", "config", o("link", s.baseUrl + "static/agreement"))))));
        s.route("coupon/list/v3", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.user().coupons) {
                if (r.p("type").isEmpty() || r.p("type").equals(couponState(c))) {
                    out.add(a.coupon(c));
                }
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        s.route("coupon/add", r -> {
            a.claim(r.user(), r.p("code"));
            return true;
        });
        // passengers
        s.route("fqt/list", r -> page(r.user().passengers, r.i("page", 0), r.i("limit", 10)));
        s.route("fqt/add", r -> {
            JsonObject p = a.passenger(r, new JsonObject());
            p.addProperty("id", st.ids.incrementAndGet());
            r.user().passengers.add(p);
            return true;
        });
        s.route("fqt/update", r -> {
            a.passenger(r, a.findPassenger(r.user(), r.p("id")));
            return true;
        });
        s.route("fqt/delete", r -> r.user().passengers.remove(a.findPassenger(r.user(), r.p("id"))));
        // my reviews
        s.route("review/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (Order o : a.orders(r.user(), 2)) {
                int status = r.i("status", 0);
                if (status == 0 || (status == 1) != o.reviewed) {
                    out.add(a.comment(o));
                }
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        s.route("review/praise", r -> {
            st.reviewLikes.merge(r.l("reviewId"), 1, Integer::sum);
            return true;
        });
        s.routeRegex("review/(\\d+)", r -> {
            Order o = st.order(Long.parseLong(r.seg(1)), r.user());
            if (o.review == null) {
                throw new Fail(404, "尚未点评");
            }
            return StandinServer.GSON.fromJson(o.review, JsonObject.class);
        });
        s.route("review/submit", a::submitReview);
        s.routeRegex("(.*/)?uploadpic2", r -> {
            String id = st.token(10);
            st.uploads.put(id, r.body);
            return s.baseUrl + "upload/" + id;
        });
        s.routeRegex("upload/(\\w+)", r -> {
            byte[] b = st.uploads.get(r.seg(1));
            return b == null ? new Raw(404, "text/plain", new byte[0]) : new Raw(200, "image/jpeg", b);
        });
        // rewards
        s.route("reward", r -> a.rewards(r.user()));
        s.route("reward/accounts", r -> a.winAccounts(r.user()));
        s.route("reward/apply", a::withdraw);
        // messages
        s.route("message/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            long after = r.i("after", 0);
            for (JsonObject m : r.user().messages) {
                if ((r.p("msgId").isEmpty() || (after == 1) == (m.get("id").getAsLong() > r.l("msgId")))) {
                    out.add(m);
                }
            }
            return page(out, 0, r.i("limit", 20));
        });
        s.route("message/unreadcount", r -> {
            long since = r.p("msgPullTime").isEmpty() ? 0 : r.l("msgPullTime");
            int n = 0;
            for (JsonObject m : r.session.account == null ? new ArrayList<JsonObject>() : r.session.account.messages) {
                n += m.get("time").getAsLong() > since ? 1 : 0;
            }
            return n;
        });
        // airport transfer
        s.route("transfer/airportlist", r -> a.airportList());
        s.route("transfer/airportsearch", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject ap : st.objs("airports")) {
                if (ShopApi.matches(r.p("searchKey"), ap.get("name"), ap.get("nameZh"), ap.get("code"))) {
                    out.add(a.airport(ap));
                }
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        s.route("transfer/resortsearch", r -> a.resorts(r));
        s.route("transfer/vehiclelist", r -> {
            List<JsonObject> out = new ArrayList<>();
            int people = r.i("adult", 1) + r.i("child", 0);
            for (JsonObject v : st.objs("vehicles")) {
                if (v.get("num").getAsInt() >= people) {
                    out.add(o("id", v.get("id").getAsString(), "name", v.get("name"), "img", st.base + "img/car-" + v.get("id") + ".png",
                            "label", v.get("label"), "num", v.get("num").getAsString(), "price", v.get("price").getAsString(),
                            "symbol", st.symbol(), "unit", "辆", "remark", v.get("remark"), "transferCode", "T" + v.get("id")));
                }
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        return a;
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    // ---- orders

    /** type 0 all, 1 unpaid, 2 paid, 3 cancelled; newest first. */
    List<Order> orders(Account u, int type) {
        List<Order> out = new ArrayList<>();
        synchronized (st) {
            for (Order o : st.orders.values()) {
                boolean hit = type == 0 || (type == 1 && Store.UNPAID.equals(o.status)) || (type == 2 && Store.PAID.equals(o.status))
                        || (type == 3 && (Store.CANCELLED.equals(o.status) || Store.REFUNDING.equals(o.status)));
                if (o.userId == u.id && hit) {
                    out.add(0, o);
                }
            }
        }
        return out;
    }

    /** As the order list reads it: 3 unpaid, 1 paid, 5 refunding, 6 cancelled; 8, paid and its travel date passed, keeps 再次购买 shown. */
    int attribute(Order o) {
        switch (o.status) {
            case Store.UNPAID:
                return 3;
            case Store.PAID:
                return LocalDate.parse(o.date).isBefore(st.date()) ? 8 : 1;
            case Store.REFUNDING:
                return 5;
            default:
                return 6;
        }
    }

    JsonObject listEntry(Order o) {
        List<JsonObject> products = new ArrayList<>();
        for (JsonObject item : o.items) {
            products.add(o("productId", item.get("productId"), "productName", item.get("productName"), "itemId", item.get("itemId"),
                    "name", item.get("productName"), "productType", st.product(item.get("productId").getAsInt()).get("categoryId"),
                    "thumbnail", shop.img("product", item.get("productId")),
                    "image", shop.img("product", item.get("productId")), "travelDate", o.date, "count", item.get("qty"),
                    "spec", item.get("name"), "price", item.get("price"), "status", item.get("status")));
        }
        return o("orderId", String.valueOf(o.id), "status", o.status, "attribute", attribute(o),
                "type", st.product(o.productId).get("categoryId"), "symbol", st.symbol(), "totalPrice", o.total,
                "totalAmount", o.due(), "received", Store.PAID.equals(o.status) ? o.due() : 0, "bookingDate", o.date,
                "orderShare", Store.PAID.equals(o.status) ? shareInfo(o) : null, "products", products);
    }

    JsonObject detail(Order o) {
        List<JsonObject> products = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (JsonObject item : o.items) {
            JsonObject p = st.product(item.get("productId").getAsInt());
            if (!ids.contains(p.get("id").getAsString())) {
                ids.add(p.get("id").getAsString());
            }
            boolean paid = Store.PAID.equals(item.get("status").getAsString());
            products.add(o("itemId", item.get("itemId").getAsString(), "orderId", o.id, "productName", item.get("productName"),
                    "image", shop.img("product", p.get("id")), "status", item.get("status"), "travelDate", o.date,
                    "canCancel", Store.UNPAID.equals(item.get("status").getAsString()) || paid,
                    "eticketText", paid ? "查看电子票" : "", "eticketUrl", paid ? shop.img("eticket", item.get("itemId")) : "",
                    "infos", arr(List.of(o("name", "套餐", "value", arr(List.of(item.get("name").getAsString() + " x" + item.get("qty")))))),
                    "extraInfoNV", new JsonArray(), "productId", p.get("id")));
        }
        JsonObject c = o.contact;
        List<JsonObject> person = new ArrayList<>();
        person.add(o("name", "联系人", "value", str(c, "nameZh")));
        person.add(o("name", "英文名", "value", str(c, "nameEn")));
        person.add(o("name", "手机", "value", ("+" + str(c, "phoneCode") + " " + str(c, "contactPhone")).trim()));
        person.add(o("name", "邮箱", "value", str(c, "email")));
        person.add(o("name", "出行日期", "value", o.date));
        boolean paid = Store.PAID.equals(o.status);
        return o("orderId", String.valueOf(o.id), "status", o.status, "attribute", attribute(o), "symbol", st.symbol(),
                "totalPrice", o.total, "needPay", Store.REFUNDING.equals(o.status) ? -o.due() : (paid ? 0 : o.due()),
                "bookingDate", Store.today(o.created, "yyyy-MM-dd"), "checkinEndTime", o.date,
                "contactPersonText", str(c, "nameZh"), "notice", st.product(o.productId).get("cancelNotice"),
                "personInfo", person, "productIds", ids, "products", products, "canShare", paid,
                "orderReward", paid ? o("picUrl", st.base + "img/reward.png", "msg", "分享订单得奖励", "countryId",
                        st.city(st.product(o.productId).get("cityId").getAsInt()).get("countryId")) : null,
                "orderShareInfos", paid ? o("status", 1, "poster", poster(o), "message", share(o)) : null,
                "discount", o.discount);
    }

    List<JsonObject> recommends(Req r, Order o) {
        int city = st.product(o.productId).get("cityId").getAsInt();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : shop.byPopularity()) {
            if (p.get("id").getAsInt() != o.productId && p.get("cityId").getAsInt() == city) {
                out.add(shop.listItem(r, p));
            }
        }
        return out;
    }

    Object cancel(Req r) {
        Order o = st.order(r.l("orderId"), r.user());
        String itemId = r.any("itemId", "id");
        synchronized (st) {
            boolean allDone = true;
            for (JsonObject item : o.items) {
                if (itemId.isEmpty() || item.get("itemId").getAsString().equals(itemId)) {
                    if (st.product(item.get("productId").getAsInt()).get("cancelNotice").getAsString().contains("不可取消")) {
                        throw new Fail(11010, "该产品不可取消");
                    }
                    String now = item.get("status").getAsString();
                    if (!Store.UNPAID.equals(now) && !Store.PAID.equals(now)) {
                        throw new Fail(11011, "该项目已取消");
                    }
                    item.addProperty("status", Store.PAID.equals(now) ? Store.REFUNDING : Store.CANCELLED);
                    item.addProperty("reason", r.p("reason"));
                }
                String s = item.get("status").getAsString();
                allDone &= !Store.UNPAID.equals(s) && !Store.PAID.equals(s);
            }
            if (allDone) {
                o.status = Store.PAID.equals(o.status) ? Store.REFUNDING : Store.CANCELLED;
            }
        }
        return true;
    }

    JsonObject share(Order o) {
        JsonObject p = st.product(o.productId);
        return o("title", "我刚预订了" + p.get("name").getAsString(), "url", st.base + "p" + p.get("id") + "?share=" + o.id,
                "weiboDesc", p.get("introduce"), "weixinDesc", p.get("introduce"), "shareImage", shop.img("product", p.get("id")));
    }

    JsonObject poster(Order o) {
        double unit = Math.round(o.due() * st.cat.get("shareBonusRate").getAsDouble() * 100) / 100.0;
        return o("image", shop.img("product", o.productId), "text1", "分享给好友", "text2", "好友下单你得奖励",
                "symbol", st.symbol(), "unitBonus", String.valueOf(unit), "maxBonus", String.valueOf(unit * 5), "acumBonus", "0");
    }

    JsonObject shareInfo(Order o) {
        boolean paid = Store.PAID.equals(o.status);
        return o("orderId", String.valueOf(o.id), "canShare", paid, "message", share(o), "poster", poster(o),
                "spreadInfo", o("imgUrl", st.base + "img/spread.png", "imgOpenUrl", "itrip://win", "originProductListPage", 0));
    }

    // ---- payment

    Order payable(Req r) {
        Order o = st.order(r.l("orderId"), r.user());
        if (Store.PAID.equals(o.status)) {
            throw new Fail(6101, "订单已支付");
        }
        if (!Store.UNPAID.equals(o.status)) {
            throw new Fail(6102, "订单已取消");
        }
        return o;
    }

    JsonObject currency(int id) {
        for (JsonObject c : st.objs("currencies")) {
            if (c.get("id").getAsInt() == id) {
                return c;
            }
        }
        throw new Fail(400, "不支持的币种");
    }

    List<JsonObject> payTypes() {
        List<JsonObject> out = new ArrayList<>();
        Object[][] types = {{36, "支付宝"}, {33, "微信支付"}, {51, "银联"}, {4, "信用卡"}, {1, "京东支付"}, {39, "国际信用卡"}};
        for (Object[] t : types) {
            out.add(o("id", t[0], "name", t[1], "label", "", "payType", t[0], "default", out.isEmpty(), "isDefault", out.isEmpty(),
                    "discountAmount", "0", "paymentPromotion", null));
        }
        return out;
    }

    Object cashDesk(Req r) {
        Order o = payable(r);
        JsonObject c = currency(r.i("currencyId", 12));
        double amount = Math.round(o.due() * c.get("rate").getAsDouble() * 100) / 100.0;
        List<String> ids = new ArrayList<>();
        for (JsonObject item : o.items) {
            ids.add(item.get("productId").getAsString());
        }
        return o("cashDesk", o("currency", o("symbol", c.get("symbol"), "code", c.get("code"), "currencyId", c.get("id").getAsString(),
                "currencyName", c.get("name")), "paymentTypeList", payTypes(), "payAmount", amount,
                "showMessage", "", "canSwitch", true, "useSdk", true), "productIds", ids);
    }

    Object refuse(Req r) {
        payable(r);
        throw new Fail(7200, "支付失败：银行卡支付未完成");
    }

    // ---- coupons

    static boolean appliesTo(JsonObject def, int productId) {
        JsonArray ids = def.getAsJsonArray("productIds");
        if (ids.size() == 0) {
            return true;
        }
        for (JsonElement e : ids) {
            if (e.getAsInt() == productId) {
                return true;
            }
        }
        return false;
    }

    /** USED, EXPIRED or AVAILABLE. */
    static String couponState(JsonObject owned) {
        if (owned.get("used").getAsBoolean()) {
            return "USED";
        }
        return owned.get("end").getAsLong() < System.currentTimeMillis() ? "EXPIRED" : "AVAILABLE";
    }

    void claim(Account u, String code) {
        JsonObject def = null;
        for (JsonObject k : st.objs("coupons")) {
            if (k.get("code").getAsString().equalsIgnoreCase(code.trim())) {
                def = k;
            }
        }
        if (def == null) {
            throw new Fail(5001, "优惠码无效，请检查后重新输入");
        }
        for (JsonObject c : u.coupons) {
            if (c.getAsJsonObject("def").get("id").equals(def.get("id"))) {
                throw new Fail(5002, "您已领取过该优惠券");
            }
        }
        long now = System.currentTimeMillis();
        u.coupons.add(o("couponId", String.valueOf(st.ids.incrementAndGet()), "def", def, "used", false,
                "begin", now, "end", now + def.get("days").getAsLong() * DAY));
        st.message(u, 2000, "itrip://couponlist", "已获得优惠券：" + def.get("title").getAsString());
    }

    JsonObject coupon(JsonObject c) {
        JsonObject def = c.getAsJsonObject("def");
        String begin = Store.today(c.get("begin").getAsLong(), "yyyy-MM-dd");
        String end = Store.today(c.get("end").getAsLong(), "yyyy-MM-dd");
        String state = couponState(c);
        String rule = "满" + def.get("minSpend") + "可用";
        return o("couponId", c.get("couponId"), "name", def.get("title"), "currencySymbol", st.symbol(),
                "discount", def.get("amount"), "discountType", "1", "beginTime", begin, "endTime", end,
                "limitAmount", def.get("minSpend").getAsString(), "imgAddr", st.base + "img/coupon.png", "detailUrl", "static/agreement",
                "status", state, "couponNo", def.get("code"), "title", def.get("title"), "summary", rule,
                "condition", arr(List.of(rule)), "amountLimit", rule, "quota", def.get("amount").getAsString(),
                "date", begin + " 至 " + end, "url", "static/agreement", "priceTag", st.symbol() + def.get("amount"), "showDetailRule", false);
    }

    // ---- passengers

    JsonObject passenger(Req r, JsonObject p) {
        for (String k : new String[] {"nameZh", "enFamilyName", "enGivenName", "birthday", "sex", "email", "cellphone",
                "identitycard", "passport", "height", "weight"}) {
            if (r.params.containsKey(k) || !p.has(k)) {
                p.addProperty(k, r.p(k));
            }
        }
        if (str(p, "nameZh").isEmpty() && str(p, "enFamilyName").isEmpty()) {
            throw new Fail(1003, "请填写出行人姓名");
        }
        return p;
    }

    JsonObject findPassenger(Account u, String id) {
        for (JsonObject p : u.passengers) {
            if (p.get("id").getAsString().equals(id)) {
                return p;
            }
        }
        throw new Fail(404, "出行人不存在");
    }

    // ---- reviews

    JsonObject comment(Order o) {
        JsonObject item = o.items.get(0);
        return o("orderId", String.valueOf(o.id), "reviewId", String.valueOf(o.id), "itemId", item.get("itemId").getAsString(),
                "productName", item.get("productName"), "image", shop.img("product", o.productId), "checkInTime", o.date,
                "status", o.reviewed ? "已点评" : "待点评", "attribute", o.reviewed ? 400 : 0, "attributeV2", o.reviewed ? 400 : 0,
                "times", "", "openType", 1, "openAddr", "itrip://productdetail?id=" + o.productId, "rejectReason", "");
    }

    Object submitReview(Req r) {
        Order o = st.order(r.l("reviewId"), r.user());
        if (!Store.PAID.equals(o.status)) {
            throw new Fail(4100, "订单支付后才能点评");
        }
        if (r.p("content").isEmpty()) {
            throw new Fail(1003, "请填写点评内容");
        }
        List<String> images = new ArrayList<>();
        for (String img : r.p("images").split(",")) {
            if (!img.isEmpty()) {
                images.add(img);
            }
        }
        JsonObject review = o("title", r.p("title"), "content", r.p("content"), "grade", r.p("grade"), "images", images);
        o.review = review.toString();
        o.reviewed = true;
        Account u = r.user();
        JsonObject p = st.product(o.productId);
        synchronized (st) {
            p.getAsJsonArray("reviews").add(o("id", o.id, "user", u.nickName, "grade", r.i("grade", 5), "title", r.p("title"),
                    "content", r.p("content"), "date", Store.today(System.currentTimeMillis(), "yyyy-MM-dd")));
        }
        return true;
    }

    // ---- rewards

    static double earned(Account u) {
        double sum = 0;
        for (JsonObject r : u.rewards) {
            sum += r.get("acumBonus").getAsDouble();
        }
        return Math.round(sum * 100) / 100.0;
    }

    static double useable(Account u) {
        return Math.round((earned(u) - u.withdrawn) * 100) / 100.0;
    }

    Object rewards(Account u) {
        List<JsonObject> detail = new ArrayList<>();
        for (JsonObject r : u.rewards) {
            detail.add(o("source", r.get("source"), "acumBonus", r.get("acumBonus").getAsString(),
                    "maxBonus", r.get("maxBonus").getAsString(), "getTime", r.get("getTime")));
        }
        // the page says 满¥100即可提现: the threshold is the catalogue's withdrawMin
        return o("symbol", st.symbol(), "canWithdraw", useable(u) >= st.cat.get("withdrawMin").getAsDouble(), "totalReward", String.valueOf(earned(u)),
                "pendingReward", "0", "useableReward", String.valueOf(useable(u)),
                "preReward", o("detail", detail, "preRewardAmount", String.valueOf(earned(u))),
                "bonusAgreement", st.base + "static/agreement");
    }

    /** The withdrawal accounts a user can fill in (WinAccountRequest); the last values used are filled in. */
    List<JsonObject> winAccounts(Account u) {
        JsonObject last = u.withdrawals.isEmpty() ? new JsonObject() : u.withdrawals.get(u.withdrawals.size() - 1);
        List<JsonObject> out = new ArrayList<>();
        String[][] kinds = {{"alipay", "支付宝", "account", "支付宝账号"}, {"bank", "银行卡", "cardNo", "银行卡号"}};
        for (String[] k : kinds) {
            List<JsonObject> params = new ArrayList<>();
            params.add(o("attr", k[2], "holder", k[3], "inputType", "bank".equals(k[0]) ? 1 : 0, "value", k[0].equals(str(last, "type")) ? str(last, k[2]) : "",
                    "editable", true, "show", k[3], "pickerDataArr", arr(List.of())));
            params.add(o("attr", "realName", "holder", "真实姓名", "inputType", 0,
                    "value", k[0].equals(str(last, "type")) ? str(last, "realName") : "", "editable", true,
                    "show", "真实姓名", "pickerDataArr", arr(List.of())));
            out.add(o("type", k[0], "name", k[1], "params", params));
        }
        return out;
    }

    Object withdraw(Req r) {
        Account u = r.user();
        double amount = useable(u);
        if (amount < st.cat.get("withdrawMin").getAsDouble()) {
            throw new Fail(7001, "满" + st.symbol() + st.cat.get("withdrawMin") + "即可提现");
        }
        JsonObject w = new JsonObject();
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            if (!e.getKey().equals("channel")) {
                w.addProperty(e.getKey(), e.getValue().get(0));
            }
        }
        String accountField = "bank".equals(str(w, "type")) ? "cardNo" : "account";
        if (str(w, accountField).isEmpty() || str(w, "realName").isEmpty()) {
            throw new Fail(1003, "请填写收款账号和真实姓名");
        }
        w.addProperty("amount", amount);
        u.withdrawals.add(w);
        u.withdrawn += amount;
        st.message(u, 2000, "itrip://win", "提现申请已提交：" + st.symbol() + amount);
        return "提现申请已提交，" + st.symbol() + amount + " 将在3个工作日内到账";
    }

    // ---- transfer

    JsonObject airport(JsonObject ap) {
        return o("id", ap.get("id"), "code", ap.get("code"), "name", ap.get("name"), "nameZh", ap.get("nameZh"),
                "lag", 10, "safetyHour", 2, "safetyMin", 0);
    }

    Object airportList() {
        List<JsonObject> plates = new ArrayList<>();
        for (JsonObject re : st.objs("regions")) {
            List<JsonObject> cities = new ArrayList<>();
            for (JsonObject c : st.cities.values()) {
                List<JsonObject> aps = new ArrayList<>();
                for (JsonObject ap : st.objs("airports", "cityId", c.get("id"))) {
                    aps.add(airport(ap));
                }
                cities.add(o("name", c.get("nameZh"), "airports", aps));
            }
            plates.add(o("name", re.get("name"), "cities", cities));
        }
        return plates;
    }

    Object resorts(Req r) {
        int cityId = 0;
        for (JsonObject ap : st.objs("airports", "id", r.p("airportId"))) {
            cityId = ap.get("cityId").getAsInt();
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.cities.values()) {
            List<JsonObject> rs = new ArrayList<>();
            for (JsonObject x : st.objs("resorts")) {
                if (x.get("cityId").getAsInt() == c.get("id").getAsInt() && (cityId == 0 || cityId == x.get("cityId").getAsInt())
                        && ShopApi.matches(r.p("searchKey"), x.get("name"), x.get("code"))) {
                    rs.add(o("resortId", x.get("id"), "code", x.get("code"), "name", x.get("name"), "add", x.get("name")));
                }
            }
            if (!rs.isEmpty()) {
                out.add(o("cityName", c.get("nameZh"), "resorts", rs));
            }
        }
        return page(out, r.i("page", 0), r.i("limit", 10));
    }

    // ---- booking (called by the web pages)

    /**
     * Creates an order from the booking page's cart string: groups joined by '~', each
     * "p{productId}_d{yyyy-MM-dd}_k{packageId}x{qty}[_k...]".
     */
    Order create(Account u, String cart, JsonObject contact, String couponId) {
        Order o = new Order();
        for (String group : cart.split("~")) {
            int pid = 0;
            String date = null;
            for (String part : group.split("_")) {
                if (part.startsWith("p")) {
                    pid = Integer.parseInt(part.substring(1));
                } else if (part.startsWith("d")) {
                    date = part.substring(1);
                }
            }
            JsonObject p = st.product(pid);
            if (date == null || LocalDate.parse(date).isBefore(st.date())) {
                throw new Fail(1003, "请选择有效的出行日期");
            }
            o.productId = o.productId == 0 ? pid : o.productId;
            o.date = o.date == null ? date : o.date;
            for (String part : group.split("_")) {
                if (!part.startsWith("k")) {
                    continue;
                }
                String[] kq = part.substring(1).split("x");
                int qty = Integer.parseInt(kq[1]);
                for (JsonObject k : Store.objs(p.getAsJsonArray("packages"))) {
                    if (k.get("id").getAsString().equals(kq[0]) && qty > 0) {
                        o.items.add(o("itemId", String.valueOf(st.ids.incrementAndGet()), "productId", pid,
                                "productName", p.get("name"), "packageId", k.get("id"), "name", k.get("name"),
                                "qty", qty, "price", k.get("price"), "status", Store.UNPAID));
                        o.total += k.get("price").getAsDouble() * qty;
                    }
                }
            }
        }
        if (o.items.isEmpty()) {
            throw new Fail(1003, "请至少选择一份");
        }
        if (str(contact, "nameZh").isEmpty() || str(contact, "contactPhone").isEmpty()) {
            throw new Fail(1003, "请填写联系人姓名和手机号");
        }
        for (JsonObject c : u.coupons) {
            JsonObject def = c.getAsJsonObject("def");
            if (c.get("couponId").getAsString().equals(couponId) && "AVAILABLE".equals(couponState(c))
                    && appliesTo(def, o.productId) && o.total >= def.get("minSpend").getAsDouble()) {
                o.discount = def.get("amount").getAsDouble();
                o.couponId = couponId;
                c.addProperty("used", true);
            }
        }
        synchronized (st) {
            o.id = st.ids.incrementAndGet() * 10 + 7;
            o.userId = u.id;
            o.contact = contact;
            st.orders.put(o.id, o);
        }
        st.message(u, 2000, "itrip://orderdetail?id=" + o.id, "订单 " + o.id + " 已提交，请尽快支付。");
        StandinServer.log("order " + o.id + " created for account " + u.id + ", due " + o.due());
        return o;
    }
}
