// Stand-in for the app's backend: the wap-host web pages (booking, cart, payment pages) that call the app's JavaScript bridge "itripapp".
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import javax.imageio.ImageIO;

import standin.server.StandinServer.Fail;
import standin.server.StandinServer.Raw;
import standin.server.StandinServer.Req;
import standin.server.Store.Account;
import standin.server.Store.Order;

import static standin.server.StandinServer.o;

final class WebPages {
    private final Store st;
    private final ShopApi shop;
    private final OrderApi orders;

    private WebPages(StandinServer s) {
        this.st = s.store;
        this.shop = s.shop;
        this.orders = s.orders;
    }

    static void register(StandinServer s) {
        WebPages w = new WebPages(s);
        Store st = s.store;
        s.route("agreement", r -> w.text("用户协议", "本服务由测试用的替身服务器提供，仅用于开发与测试。"));
        s.route("static/agreement", r -> w.text("用户协议", "本服务由测试用的替身服务器提供，仅用于开发与测试。"));
        s.route("hotel/orders", r -> w.text("酒店订单", "暂无酒店订单。"));
        s.route("image/remarkRule.html", r -> w.text("点评规则", "订单支付后可以点评，点评需如实填写。"));
        s.routeRegex("faxian/.*", r -> w.text("推荐", "更多目的地推荐见发现页。"));
        s.route("booking_check", r -> w.text("提交订单", "没有正在提交的订单，请从产品页开始预订。"));
        s.routeRegex("article/(\\d+)", r -> w.article(Long.parseLong(r.seg(1)), r));
        s.routeRegex("p(\\d+)", r -> w.product(st.product(Integer.parseInt(r.seg(1))), r));
        s.routeRegex("booking/p(\\d+)", r -> w.booking(st.product(Integer.parseInt(r.seg(1))), "1".equals(r.p("cart")), r));
        s.routeRegex("order/ps(\\d+)", r -> w.booking(st.product(Integer.parseInt(r.seg(1))), false, r));
        s.route("order/showAddOrderExpansion", r -> w.submit(r, r.p("params")));
        s.route("a2b/fillInOrderInfo", r -> {
            JsonObject car = StandinServer.GSON.fromJson(r.p("params"), JsonObject.class);
            String date = OrderApi.str(car, "arrDate");
            date = date.length() >= 10 ? date.substring(0, 10) : LocalDate.now().plusDays(1).toString();
            JsonObject cost = car.has("costDetailList") ? car.getAsJsonArray("costDetailList").get(0).getAsJsonObject() : car;
            return w.submit(r, "p1004_d" + date + "_k" + OrderApi.str(cost, "transferId") + "x1");
        });
        s.route("order/create", w::create);
        s.route("cart", w::cart);
        s.route("cart/add", r -> {
            if (r.p("cart").matches("p\\d+_d[\\d-]+(_k\\d+x\\d+)+")) {
                r.session.cart.add(o("cart", r.p("cart")));
            }
            return w.redirect("cart");
        });
        s.route("cart/remove", r -> {
            int i = r.i("i", -1);
            if (i >= 0 && i < r.session.cart.size()) {
                r.session.cart.remove(i);
            }
            return w.redirect("cart");
        });
        s.route("snap/list", w::snapList);
        s.route("pay/toPay", r -> {
            Order o = st.order(r.l("orderId"), r.user());
            return w.page("银联支付", "<p>订单 " + o.id + " 应付 " + st.symbol() + o.due() + "</p><p>状态：" + o.status
                    + "</p><p>此环境不处理网页付款。</p><a href=\"itrip://orderlist\">返回订单列表</a>", "");
        });
        s.route("pay/jd/request", r -> {
            Order o = st.order(r.l("orderId"), r.user());
            return w.page("京东支付", "<p>订单 " + o.id + " 应付 " + st.symbol() + o.due() + "</p><p>此环境不处理网页付款。</p>"
                    + "<button onclick=\"window.itripapp.doAfterJDPay(false)\">返回</button>", "");
        });
        s.routeRegex("img/([\\w.-]+)\\.png", r -> placeholder(r.seg(1)));
    }

    static String esc(Object v) {
        String s = v instanceof JsonElement ? ((JsonElement) v).getAsString() : String.valueOf(v);
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    Raw page(String title, String body, String script) {
        return Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body
                + "<script>var app = window.itripapp || {};\n" + script + "</script></body></html>");
    }

    Raw text(String title, String text) {
        return page(title, "<p>" + esc(text) + "</p>", "");
    }

    Raw redirect(String path) {
        Raw r = page("…", "<a href=\"" + st.base + path + "\">继续</a>", "location.replace('" + st.base + path + "');");
        return r;
    }

    Raw article(long id, Req r) {
        for (JsonObject a : st.objs("articles")) {
            if (a.get("id").getAsLong() == id) {
                boolean fav = r.session.account != null && r.session.account.favoriteArticles.contains(id);
                String link = a.get("productId").getAsInt() == 0 ? ""
                        : "<p><a href=\"" + st.base + "p" + a.get("productId") + "\">去预订</a></p>";
                return page(a.get("title").getAsString(), "<p>" + esc(a.get("author")) + "</p><p>" + esc(a.get("content")) + "</p>" + link,
                        "if (app.Collection) app.Collection('" + (fav ? "1" : "0") + "', '" + id + "');");
            }
        }
        throw new Fail(404, "文章不存在");
    }

    Raw product(JsonObject p, Req r) {
        int id = p.get("id").getAsInt();
        boolean fav = r.session.account != null && r.session.account.favorites.contains(id);
        String body = "<p>" + esc(p.get("introduce")) + "</p><p>" + st.symbol() + esc(p.get("price")) + " 起</p>"
                + "<button id=\"book\" onclick=\"app.orderProduct(" + attr(p.get("name").getAsString()) + ", "
                + attr(st.base + "order/ps" + id) + ")\">立即预订</button> "
                + "<a href=\"" + st.base + "booking/p" + id + "?cart=1\">加入购物车</a>";
        return page(p.get("name").getAsString(), body, "if (app.Collection) app.Collection('" + (fav ? "1" : "0") + "', '" + id + "');");
    }

    /** A JS string literal inside an HTML attribute. */
    static String attr(String s) {
        return esc(js(s));
    }

    static String js(String s) {
        return StandinServer.GSON.toJson(s).replace("<", "\\u003c");
    }

    /** Choose a date and how many of each package; submitShopCart(1) hands the selection to the app. */
    Raw booking(JsonObject p, boolean toCart, Req r) {
        int id = p.get("id").getAsInt();
        StringBuilder rows = new StringBuilder();
        for (JsonObject k : Store.objs(p.getAsJsonArray("packages"))) {
            rows.append("<p>").append(esc(k.get("name"))).append(" ").append(st.symbol()).append(esc(k.get("price")))
                    .append(" <input type=\"number\" min=\"0\" value=\"0\" class=\"qty\" data-id=\"").append(esc(k.get("id")))
                    .append("\" data-price=\"").append(esc(k.get("price"))).append("\" onchange=\"update()\"></p>");
        }
        String date = LocalDate.now().plusDays(7).toString();
        String body = "<form method=\"post\" action=\"" + st.base + "cart/add\" onsubmit=\"this.cart.value=cartString();\">"
                + "<p>出行日期 <input type=\"date\" id=\"date\" value=\"" + date + "\"></p>" + rows
                + "<p id=\"total\"></p><div id=\"detail\" style=\"display:none\"></div><input type=\"hidden\" name=\"cart\">"
                + (toCart ? "<button type=\"submit\">加入购物车</button>"
                        : "<button type=\"button\" onclick=\"app.orderProduct(" + attr(p.get("name").getAsString()) + ", "
                                + attr(st.base + "order/ps" + id) + ")\">预订</button>")
                + "</form>";
        String script = "function cartString() { var s = 'p" + id + "_d' + document.getElementById('date').value, n = 0;\n"
                + "  document.querySelectorAll('.qty').forEach(function (q) { if (+q.value > 0) { s += '_k' + q.dataset.id + 'x' + (+q.value); n++; } });\n"
                + "  return n ? s : ''; }\n"
                + "function total() { var t = 0; document.querySelectorAll('.qty').forEach(function (q) { t += q.value * q.dataset.price; }); return t; }\n"
                + "function update() { document.getElementById('total').textContent = '" + st.symbol() + "' + total();\n"
                + "  document.getElementById('detail').textContent = cartString(); if (app.setPrice) app.setPrice(String(total())); }\n"
                + "function showPriceDetail(flag) { document.getElementById('detail').style.display = flag == 1 ? 'block' : 'none'; }\n"
                + "function submitShopCart(flag) { var s = cartString();\n"
                + "  return JSON.stringify(s ? {success: 1, msg: s} : {success: 0, msg: '请至少选择一份'}); }\n"
                + "update();";
        return page(p.get("name").getAsString(), body, script);
    }

    /** The order form for a cart string; submitOrder(1) creates the order and returns its id to the app. */
    Raw submit(Req r, String cart) {
        if (cart.isEmpty()) {
            return text("提交订单", "没有选择任何产品。");
        }
        Account u = r.session.account;
        StringBuilder lines = new StringBuilder();
        double total = 0;
        for (String group : cart.split("~")) {
            JsonObject p = null;
            for (String part : group.split("_")) {
                if (part.startsWith("p")) {
                    p = st.product(Integer.parseInt(part.substring(1)));
                    lines.append("<h2>").append(esc(p.get("name"))).append("</h2>");
                } else if (part.startsWith("d")) {
                    lines.append("<p>出行日期 ").append(esc(part.substring(1))).append("</p>");
                } else if (part.startsWith("k") && p != null) {
                    String[] kq = part.substring(1).split("x");
                    for (JsonObject k : Store.objs(p.getAsJsonArray("packages"))) {
                        if (k.get("id").getAsString().equals(kq[0])) {
                            double sum = k.get("price").getAsDouble() * Integer.parseInt(kq[1]);
                            total += sum;
                            lines.append("<p>").append(esc(k.get("name"))).append(" x").append(esc(kq[1]))
                                    .append(" = ").append(st.symbol()).append(sum).append("</p>");
                        }
                    }
                }
            }
        }
        StringBuilder coupons = new StringBuilder("<option value=\"\">不使用优惠券</option>");
        if (u != null) {
            for (JsonObject c : u.coupons) {
                JsonObject def = c.getAsJsonObject("def");
                if ("AVAILABLE".equals(OrderApi.couponState(c)) && total >= def.get("minSpend").getAsDouble()) {
                    coupons.append("<option value=\"").append(esc(c.get("couponId"))).append("\" data-amount=\"")
                            .append(esc(def.get("amount"))).append("\">").append(esc(def.get("title"))).append("</option>");
                }
            }
        }
        String body = lines + "<p>合计 " + st.symbol() + total + "</p>"
                + field("联系人", "nameZh", u == null ? "" : u.nameZh.isEmpty() ? u.nickName : u.nameZh)
                + field("英文名", "nameEn", u == null ? "" : (u.familyNameEn + " " + u.givenNameEn).trim())
                + field("区号", "phoneCode", u == null ? "86" : u.phoneCode)
                + field("手机", "contactPhone", u == null ? "" : u.phone)
                + field("邮箱", "email", u == null ? "" : u.email)
                + "<p>优惠券 <select id=\"couponId\">" + coupons + "</select></p><div id=\"detail\" style=\"display:none\"></div>"
                + (u == null ? "<p id=\"login\">请先登录 <button onclick=\"app.login('afterLogin')\">登录</button></p>" : "");
        String script = "var cart = " + js(cart) + ", total = " + total + ";\n"
                + "function val(id) { return document.getElementById(id).value; }\n"
                + "function afterLogin() { location.reload(); }\n"
                + "function due() { var o = document.getElementById('couponId').selectedOptions[0]; return total - (o && o.dataset.amount ? +o.dataset.amount : 0); }\n"
                + "function showPriceDetail(flag) { var d = document.getElementById('detail'); d.textContent = '优惠后 ' + due(); d.style.display = flag == 1 ? 'block' : 'none'; }\n"
                + "function submitOrder(flag) { var x = new XMLHttpRequest(); x.open('POST', '" + st.base + "order/create', false);\n"
                + "  x.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');\n"
                + "  var f = ['nameZh', 'nameEn', 'phoneCode', 'contactPhone', 'email', 'couponId'].map(function (k) { return k + '=' + encodeURIComponent(val(k)); });\n"
                + "  x.send('cart=' + encodeURIComponent(cart) + '&' + f.join('&'));\n"
                + "  var ret = x.responseText; if (JSON.parse(ret).success != 1 && app.showMessage) app.showMessage(JSON.parse(ret).msg); return ret; }\n"
                + "document.getElementById('couponId').onchange = function () { if (app.setPrice) app.setPrice(String(due())); };\n"
                + "if (app.setPrice) app.setPrice(String(due()));";
        return page("提交订单", body, script);
    }

    static String field(String label, String name, String value) {
        return "<p>" + esc(label) + " <input id=\"" + name + "\" value=\"" + esc(value) + "\"></p>";
    }

    /** What the order page's submitOrder posts: the JSON the app's SubmitOrderWebActivity reads. */
    Raw create(Req r) {
        JsonObject out;
        try {
            JsonObject contact = new JsonObject();
            for (String k : new String[] {"nameZh", "nameEn", "phoneCode", "contactPhone", "email"}) {
                contact.addProperty(k, r.p(k));
            }
            contact.addProperty("foreignPhone", "");
            contact.addProperty("standbyPhoneCode", "");
            Order o = orders.create(r.user(), r.p("cart"), contact, r.p("couponId"));
            if (r.p("cart").contains("~")) {
                r.session.cart.clear();
            }
            out = o("success", 1, "msg", o.id, "memberId", String.valueOf(o.userId), "shouldPay", o.due());
        } catch (Fail f) {
            out = o("success", 0, "msg", f.getMessage(), "code", f.code);
        }
        return new Raw(200, "application/json;charset=UTF-8", StandinServer.ascii(out.toString()));
    }

    Raw cart(Req r) {
        List<JsonObject> cart = r.session.cart;
        StringBuilder body = new StringBuilder();
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < cart.size(); i++) {
            String c = cart.get(i).get("cart").getAsString();
            JsonObject p = st.product(Integer.parseInt(c.split("_")[0].substring(1)));
            body.append("<p>").append(esc(p.get("name"))).append(" (").append(esc(c)).append(") <a href=\"").append(st.base)
                    .append("cart/remove?i=").append(i).append("\">删除</a></p>");
            all.append(all.length() == 0 ? "" : "~").append(c);
        }
        if (all.length() == 0) {
            body.append("<p>购物车是空的。</p>");
        } else {
            body.append("<button onclick=\"app.submitOrder('提交订单', '").append(st.base).append("order/showAddOrderExpansion', '', ")
                    .append(attr("channel=3000&params=" + all + "&cb=")).append(")\">去结算</button>");
        }
        return page("购物车", body.toString(), "if (app.setCartNum) app.setCartNum(" + cart.size() + ");");
    }

    Raw snapList(Req r) {
        StringBuilder body = new StringBuilder();
        for (JsonObject p : st.products.values()) {
            if (p.has("flashPrice")) {
                body.append("<p>").append(esc(p.get("name"))).append(" ").append(st.symbol()).append(esc(p.get("flashPrice")))
                        .append(" <button onclick=\"app.goToSecondKillDetail('").append(p.get("id")).append("', '")
                        .append(r.session.account == null ? "" : r.session.account.id).append("')\">抢购</button></p>");
            }
        }
        return page("限时抢购", body.toString(), "");
    }

    /** A plain solid placeholder image, its colour taken from the name. */
    static Raw placeholder(String name) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new Raw(200, "image/png", out.toByteArray());
    }
}
