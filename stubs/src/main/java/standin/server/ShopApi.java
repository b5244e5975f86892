// Stand-in for the app's backend: home page, destinations, catalogue lists and search, product detail, favourites, history, discovery.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.server.StandinServer.Body;
import standin.server.StandinServer.Fail;
import standin.server.StandinServer.Req;
import standin.server.Store.Account;

import static standin.server.StandinServer.arr;
import static standin.server.StandinServer.o;
import static standin.server.StandinServer.page;

/**
 * Turns the catalogue in the Store into the JSON shapes the app's screens read: home,
 * destinations, product lists and search, product detail, favourites, history, discovery and
 * travel stories. register wires every path to a handler. The other methods build one shape each
 * from catalogue objects, the request and its session account.
 */
final class ShopApi {
    /**
     * The one Store shared with the server: the catalogue objects, the city and product maps and
     * the review likes the handlers read. Favourites and history live on the session's Account
     * instead.
     */
    private final Store st;

    /**
     * Private, so the only way to get an instance is register, which also wires its handlers.
     */
    private ShopApi(Store st) {
        this.st = st;
    }

    /**
     * Builds one ShopApi over the server's store and binds each path to a lambda or method
     * reference, then returns it. Handlers that return a Body build the whole success/result body
     * themselves; the rest hand back a bare object, list or boolean. Versioned and unversioned
     * paths share a handler.
     */
    static ShopApi register(StandinServer s) {
        ShopApi a = new ShopApi(s.store);
        Store st = s.store;
        s.route("index/loadingPic", r -> {
            // deepCopy keeps the shared catalogue object unchanged, so adding expireTime on each
            // request never piles onto it. The L matters: 30 × 86,400,000 = 2,592,000,000 ms,
            // which is more than an int holds, so the sum is done in long. The result is 30 days
            // after now.
            JsonObject pics = st.cat.getAsJsonObject("loadingPics").deepCopy();
            for (JsonElement e : pics.getAsJsonArray("images")) {
                e.getAsJsonObject().addProperty("expireTime", System.currentTimeMillis() + 30 * 86400000L);
            }
            return pics;
        });
        s.route("app/index/v1/getindexdata", a::indexData);
        s.route("app/index/getindexdata", a::indexData);
        s.route("app/index/v1/product/recommend", a::recommend);
        s.route("app/index/product/recommend", a::recommend);
        s.route("app/index/promotionIcon", r -> {
            // the screens read the banners inside result from the cached body
            JsonObject result = new JsonObject();
            result.add("promotion_index", a.banner(0, 2000, "领券中心", "img/promo-coupon.png", "itrip://couponlist"));
            result.add("promotion_product_list", a.banner(0, 2000, "领券中心", "img/promo-coupon.png", "itrip://couponlist"));
            return new Body(o("success", true, "result", result));
        });
        s.route("index/activity", r -> a.simpleBanners());
        s.route("snap", r -> a.snap(r));
        s.route("dest/list", r -> a.destList());
        s.route("dest/search", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.cities.values()) {
                // matches accepts every city when searchKey is null or empty, so an empty search
                // lists all destinations. Otherwise it looks for the key in the Chinese name,
                // English name or pinyin.
                if (matches(r.p("searchKey"), c.get("nameZh"), c.get("nameEn"), c.get("pinyin"))) {
                    out.add(a.dest(c));
                }
            }
            return out;
        });
        s.route("dest/home_v2", a::destHome);
        s.route("dest/products", r -> {
            // cityByPinyin throws Fail 404 for an unknown dest, so c is never null below.
            JsonObject c = a.cityByPinyin(r.p("dest"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : page(a.inCity(c.get("id").getAsInt()), r.i("page", 0), r.i("size", 10))) {
                out.add(a.listItem(r, p));
            }
            return out;
        });
        s.route("geog/dest/locate", r -> {
            JsonObject c = a.cityByName(r.p("cityName"));
            // An unknown city is not an error here. The answer carries empty names and
            // existDestPage 0, while geog/city/locate below answers 404 for the same input.
            return o("destName", c == null ? "" : c.get("nameZh").getAsString(),
                    "destSpelling", c == null ? "" : c.get("pinyin").getAsString(), "existDestPage", c == null ? 0 : 1);
        });
        s.route("geog/city/locate", r -> {
            JsonObject c = a.cityByName(r.p("cityName"));
            if (c == null) {
                throw new Fail(404, "暂未开通该城市");
            }
            return o("cityId", c.get("id"), "countryId", c.get("countryId"), "cityName", c.get("nameZh"),
                    "regionId", 1, "homeUrl", "dest/home_v2?dest=" + c.get("pinyin").getAsString());
        });
        s.route("geog/region/list", r -> a.regions());
        s.route("config/v1/getValue", r -> a.hotWords(r));
        s.route("config/getValue", r -> a.hotWords(r));
        s.route("config/customerService/list", r -> {
            JsonObject cs = st.cat.getAsJsonObject("customerService").deepCopy();
            // Both service entries are added to the copy, not to the catalogue object. Voice
            // service is shown as unavailable; online service is recommended and has one pre-sales
            // group.
            cs.add("agoravoice", o("title", "语音客服", "detail", "暂不可用", "isRecommend", false));
            cs.add("xiaoneng", o("title", "在线客服", "detail", "9:00-21:00", "isRecommend", true,
                    "group", arr(List.of(o("title", "售前咨询", "groupId", "1")))));
            return cs;
        });
        s.route("profile/currencyInfo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.objs("currencies")) {
                out.add(o("currencyId", c.get("id"), "symbol", c.get("symbol"), "currencyName", c.get("name"),
                        "code", c.get("code"), "countryNameZh", c.get("name")));
            }
            // the client checks that "result" is an array and reads "moneyList" from the whole body
            return new Body(o("success", true, "result", out, "moneyList", out));
        });
        s.route("profile/getCurrencyId", r -> {
            // The first listed currency is the one reported, whatever the request's
            // currentCurrency cookie says.
            JsonObject c = st.list("currencies").get(0).getAsJsonObject();
            return o("currencyId", c.get("id"), "symbol", c.get("symbol"));
        });
        s.route("appShare", r -> a.share("推荐一个玩转澳新的应用", s.baseUrl + "agreement"));
        s.route("app/share", r -> {
            JsonObject sh = a.share("邀请好友得奖励", s.baseUrl + "agreement");
            // The invite code is the account id in base 36, upper-cased: id 1000 = 27×36 + 28
            // gives "RS". A session with no account gets an empty code.
            String code = r.session.account == null ? "" : Long.toString(r.session.account.id, 36).toUpperCase(Locale.ROOT);
            sh.addProperty("shareMsg", "好友下单你得奖励");
            sh.addProperty("smsDesc", "我的邀请码 " + code);
            sh.addProperty("shareCode", code);
            sh.addProperty("shareHighlight", code);
            return sh;
        });
        // product lists
        s.route("productList/v3/load", r -> a.v3(r, true, ""));
        // nofilter=1 drops the filter tabs from the answer. The product page itself is filtered
        // the same way in both cases.
        s.route("productList/v3/pageList", r -> a.v3(r, !"1".equals(r.p("nofilter")), ""));
        // the search list (ProductSearchAdapter) reads a price as the number and one unit character: "268起"
        s.route("productList/v3/search", r -> a.v3(r, true, "起"));
        // Counts the whole filtered list, not one page.
        s.route("productList/v3/total", r -> new Body(o("success", true, "result", o("data", a.filter(r).size()))));
        s.route("productList/v2/load", a::v2);
        s.route("productList/loadProd", a::v2);
        s.route("productList/v1/pageList", a::v2);
        s.route("productList/pageListTag", a::v2);
        // Reads the session's cart, so it answers without an account too.
        s.route("productList/getCartItemCount", r -> o("shoppingCartItemCount", r.session.cart.size()));
        s.route("search/completion", r -> {
            List<String> names = new ArrayList<>();
            for (JsonObject p : st.products.values()) {
                // Matches the key against the Chinese and English names but suggests only the
                // Chinese name.
                if (matches(r.p("kw"), p.get("name"), p.get("nameEn"))) {
                    names.add(p.get("name").getAsString());
                }
            }
            return o("type", 1, "data", names);
        });
        s.route("product/search", r -> a.items(r, page(a.filter(r), r.i("page", 0), r.i("limit", 10))));
        s.route("history", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Ids with no product are skipped. A non-numeric id makes Integer.parseInt throw
            // NumberFormatException.
            for (String id : r.ids("productIdList")) {
                JsonObject p = st.products.get(Integer.parseInt(id));
                if (p != null) {
                    out.add(a.item(r, p));
                }
            }
            return out;
        });
        // product detail
        s.route("product/detailInfo/v1", a::detail);
        // Both paths go through baseInfo; only snap/productdetail adds the flash-sale block and
        // rejects products without a flashPrice.
        s.route("product/detail", r -> a.baseInfo(r, false));
        s.route("snap/productdetail", r -> a.baseInfo(r, true));
        s.route("product/introduce", r -> a.introduce(st.product(r.i("productId", 0))));
        s.route("product/fee", r -> {
            JsonObject p = st.product(r.i("productId", 0));
            return o("serviceInclude", p.get("include"), "serviceExclude", p.get("exclude"));
        });
        s.route("product/bookings", r -> {
            JsonObject p = st.product(r.i("productId", 0));
            return o("bookingNotice", p.get("bookingNotice"), "cancelNotice", p.get("cancelNotice"),
                    "bookingRemind", p.get("bookingNotice"), "bookingFlows", arr(List.of("选择日期和套餐", "填写出行人", "支付", "收到确认")));
        });
        s.route("product/reviews", r -> page(a.reviews(st.product(r.i("productId", 0))), r.i("page", 0), r.i("limit", 10)));
        s.route("product/recommendReviews", r -> page(a.reviews(st.product(r.i("productId", 0))), 0, 3));
        s.route("product/couponList", r -> o("data", a.productCoupons(r, st.product(r.i("productId", 0)))));
        // favourites
        s.route("favorites/add", r -> {
            // The product lookup's result is dropped. The call runs first so that whatever
            // st.product does with an unknown id happens before the id is stored.
            st.product(r.i("productId", 0));
            r.user().favorites.add(r.i("productId", 0));
            return true;
        });
        // remove runs first. The `|| true` then makes the answer true whether or not the id was a
        // favourite.
        s.route("favorites/remove", r -> r.user().favorites.remove(r.i("productId", 0)) || true);
        s.route("favorites/validate", r -> r.user().favorites.contains(r.i("productId", 0)));
        s.route("favorites/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            // Every favourite is turned into an item before paging, in the collection's own order.
            for (int id : r.user().favorites) {
                out.add(a.item(r, st.product(id)));
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        s.route("favorites/cancle_batch", r -> {
            Account u = r.user();
            // selectAll as "true" or "1" empties the favourites. The listed productIds are still
            // removed afterwards, which changes nothing once the set is empty.
            if ("true".equals(r.p("selectAll")) || "1".equals(r.p("selectAll"))) {
                u.favorites.clear();
            }
            for (String id : r.ids("productIds")) {
                u.favorites.remove(Integer.parseInt(id));
            }
            return true;
        });
        // discovery
        s.route("discovery/catalog", r -> a.catalog());
        s.route("discovery/banners", r -> a.discoverBanners());
        // a page that finds nothing has no news: the tab then shows its no-data view
        s.route("discovery/news", r -> {
            List<JsonObject> news = a.news(r);
            // JsonNull rather than an empty array is what sends the tab to its no-data view.
            return o("banner", a.banner(0, 1000, "发现", "img/discover-top.png", ""),
                    "news", news.isEmpty() ? com.google.gson.JsonNull.INSTANCE : news);
        });
        s.route("discovery/favorites/queryCollectedArticles", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject art : st.objs("articles")) {
                // Article favourites hold long ids, unlike product favourites, which hold ints.
                if (r.user().favoriteArticles.contains(art.get("id").getAsLong())) {
                    out.add(a.article(art));
                }
            }
            return page(out, r.i("page", 0), r.i("size", 10));
        });
        s.route("discovery/favorites/cancle_batch", r -> {
            for (String id : r.ids("newsIds")) {
                r.user().favoriteArticles.remove(Long.parseLong(id));
            }
            return true;
        });
        // the web pages' Collection button: method "1" keeps the product or article with that id, "0" removes it
        s.routeRegex("discovery/favorites/([^/]+)/(\\d+)", r -> {
            Account u = r.user();
            long id = Long.parseLong(r.seg(2));
            boolean add = "1".equals(r.seg(1));
            if (st.products.containsKey((int) id)) {
                if (add) {
                    u.favorites.add((int) id);
                } else {
                    u.favorites.remove((int) id);
                }
            } else if (add) {
                u.favoriteArticles.add(id);
            } else {
                u.favoriteArticles.remove(id);
            }
            return true;
        });
        // the older list screen (ProductListActivity): its tabs, then its page of products
        s.route("product/newselections", r -> {
            List<JsonObject> tags = new ArrayList<>();
            for (JsonObject t : st.objs("tags")) {
                tags.add(o("tagId", t.get("id"), "tagName", t.get("name")));
            }
            return o("regionTab", o("tabName", "目的地", "regionList", a.regions()),
                    "filterTab", o("groupName", "筛选", "filterType", 0, "tags", new JsonArray(),
                            "subGroups", List.of(o("groupName", "主题", "filterType", 1, "tags", tags, "subGroups", new JsonArray()))),
                    "sortTab", a.sorts());
        });
        s.route("product/newList", r -> {
            // an id of 0 is "any" (the screen sends 0 when no city or tag is chosen)
            r.params.values().removeIf(v -> v.size() == 1 && "0".equals(v.get(0)));
            return a.items(r, page(a.filter(r), r.i("page", 0), r.i("limit", 10)));
        });
        // travel stories: the discovery articles, each with the products of its country
        s.route("travel/list", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject art : st.objs("articles")) {
                out.add(a.travel(art));
            }
            return page(out, r.i("page", 0), r.i("limit", 10));
        });
        s.route("travel/productList", r -> {
            // The story is the article whose id equals travelId; Fail 404 when none does.
            JsonObject art = st.objs("articles", "id", r.i("travelId", 0)).stream().findFirst()
                    .orElseThrow(() -> new Fail(404, "游记不存在"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject p : st.products.values()) {
                // Compares the product city's countryId with the article's countryId as JSON
                // values, so every product in the article's country is listed.
                if (st.city(p.get("cityId").getAsInt()).get("countryId").equals(art.get("countryId"))) {
                    found.add(p);
                }
            }
            return a.items(r, page(found, r.i("page", 0), r.i("limit", 10)));
        });
        // a journey recommendation: jsonParams holds the list parameters (or a search key)
        s.route("journey/recommend", r -> {
            String params = r.p("jsonParams");
            // A JSON object is copied into the request parameters, one single-valued entry per
            // key. Arrays are flattened by stripping brackets and quotes: ["3","5"] becomes 3,5.
            // Anything else is used as a plain searchKey. The list is then built by filter like
            // the other lists.
            if (params.startsWith("{")) {
                for (java.util.Map.Entry<String, JsonElement> e : StandinServer.GSON.fromJson(params, JsonObject.class).entrySet()) {
                    r.params.put(e.getKey(), List.of(e.getValue().isJsonArray() ? e.getValue().toString().replaceAll("[\\[\\]\"]", "")
                            : e.getValue().getAsString()));
                }
            } else {
                r.params.put("searchKey", List.of(params));
            }
            return o("label", "推荐", "productList", a.items(r, page(a.filter(r), r.i("page", 0), r.i("limit", 10))));
        });
        return a;
    }

    // ---- shapes

    /** A Banner; type as the app routes it (1000 web link, 2000 itrip:// link, 2010 product list by key). */
    JsonObject banner(int id, int type, String title, String img, String url) {
        // Catalogue image paths are relative and get st.base in front; a value already starting
        // with "http" is kept as it is.
        return o("id", id, "type", type, "img", img.startsWith("http") ? img : st.base + img, "url", url,
                "title", title, "description", title, "originProductListPage", 0);
    }

    /**
     * Each banner is a deep copy, so the added description (a copy of the title) and
     * originProductListPage never reach the catalogue. A new list is built on each call, which is
     * why callers can call it several times per request.
     */
    List<JsonObject> banners() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : st.objs("banners")) {
            JsonObject b = k.deepCopy();
            b.addProperty("description", b.get("title").getAsString());
            b.addProperty("originProductListPage", 0);
            out.add(b);
        }
        return out;
    }

    List<JsonObject> simpleBanners() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : banners()) {
            // Keeps only type, img and url of each banner.
            out.add(o("type", b.get("type"), "img", b.get("img"), "url", b.get("url")));
        }
        return out;
    }

    /**
     * getAsString unwraps a JsonElement id so it is not written as JSON text: a string id "7"
     * gives img/product-7.png, not img/product-"7".png. img("product", 7) gives base +
     * "img/product-7.png".
     */
    String img(String kind, Object id) {
        return st.base + "img/" + kind + "-" + (id instanceof JsonElement ? ((JsonElement) id).getAsString() : id) + ".png";
    }

    double price(JsonObject p) {
        return p.get("price").getAsDouble();
    }

    /** The display currency that the request's currentCurrency cookie names (the cash desk's list and rates); the first, the catalogue's own, when none. */
    JsonObject currency(Req r) {
        // The currentCurrency cookie selects the currency by id. When no currency matches, the
        // first listed one is used.
        List<JsonObject> c = st.objs("currencies", "id", r.cookies.getOrDefault("currentCurrency", ""));
        return c.isEmpty() ? st.objs("currencies").get(0) : c.get(0);
    }

    /** A catalogue price (in yuan) in the display currency, to the cent as the cash desk converts: 268, 56.28. */
    JsonPrimitive money(Req r, JsonElement yuan) {
        // Converts with the rate, then rounds to cents. With rate 1, 268 gives 268.0; rint
        // matches, so it is sent as the long 268, not 268.0. With rate 0.21, 268 gives 5628.0
        // cents after rounding and then 56.28, sent as a double.
        double v = Math.round(yuan.getAsDouble() * currency(r).get("rate").getAsDouble() * 100) / 100.0;
        return v == Math.rint(v) ? new JsonPrimitive((long) v) : new JsonPrimitive(v);
    }

    /** ProductItem / MainData.Products. */
    JsonObject item(Req r, JsonObject p) {
        // Every price goes through money, so the list shows the cookie's currency and symbol.
        // lowestPrice and aoPrice are the same value. cityIds is the JSON text of the city id.
        JsonObject c = st.city(p.get("cityId").getAsInt());
        return o("productId", p.get("id"), "name", p.get("name"), "lowestPrice", money(r, p.get("price")), "aoPrice", money(r, p.get("price")),
                "marketPrice", money(r, p.get("marketPrice")), "score", p.get("score"), "symbol", currency(r).get("symbol"), "promotionIcon", "",
                "bottomIcon", c.get("nameZh"), "buyerCount", p.get("buyerCount"), "thumbnail", img("product", p.get("id")),
                "productType", p.get("categoryId"), "promotionType", 0, "promotionPrice", "", "promotionPriceIcon", "",
                "inventory", 99, "enableInventory", 0, "cityIds", String.valueOf(p.get("cityId")),
                "countryName", countryName(c.get("countryId").getAsInt()));
    }

    List<JsonObject> items(Req r, List<JsonObject> ps) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : ps) {
            out.add(item(r, p));
        }
        return out;
    }

    /** The list-page product (ProductListEntity.ProductList and its older twins). */
    JsonObject listItem(Req r, JsonObject p) {
        // price is money's text ("268" or "56.28"). marketPrice is cut to an int by getAsInt, so
        // 56.28 becomes 56. reviewCount is the size of the product's reviews array.
        return o("productId", p.get("id"), "productName", p.get("name"), "purchaseNum", p.get("buyerCount"),
                "reviewCount", p.getAsJsonArray("reviews").size(), "iack", 0, "bookingDayLimit", 1,
                "price", money(r, p.get("price")).getAsString(), "decimalPrice", "", "currencyId", currency(r).get("id"),
                "priceSymbol", currency(r).get("symbol"),
                "image", img("product", p.get("id")), "promotionImage", "", "promotionText", "", "needDecimal", false,
                "productType", p.get("categoryId").getAsString(), "description", p.get("introduce"), "hasVideo", false,
                "promotionType", 0, "couponTitle", "", "marketPrice", money(r, p.get("marketPrice")).getAsInt(), "bottomIcon",
                st.city(p.get("cityId").getAsInt()).get("nameZh"), "inventory", 99, "enableInventory", 0);
    }

    String countryName(int countryId) {
        return st.countryName(countryId);
    }

    JsonObject dest(JsonObject c) {
        return o("name", c.get("nameZh"), "pinyin", c.get("pinyin"), "imgUrl", c.get("img"), "desc", c.get("desc"),
                "openUrl", "", "hasDestPage", 1, "originProductListPage", 0, "type", 2, "cityId", c.get("id"));
    }

    /**
     * A null or empty key matches anything. Otherwise this is a case-insensitive substring test
     * using Locale.ROOT, true if any field contains the key: "syd" matches "Sydney". Null fields
     * are skipped.
     */
    static boolean matches(String key, JsonElement... fields) {
        if (key == null || key.isEmpty()) {
            return true;
        }
        String k = key.toLowerCase(Locale.ROOT);
        for (JsonElement f : fields) {
            if (f != null && f.getAsString().toLowerCase(Locale.ROOT).contains(k)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the Store's own product objects, in the map's order; detail relies on that for its
     * identity check.
     */
    List<JsonObject> inCity(int cityId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (p.get("cityId").getAsInt() == cityId) {
                out.add(p);
            }
        }
        return out;
    }

    /**
     * Accepts the pinyin in any case, or the exact Chinese name. Throws Fail 404 rather than
     * returning null.
     */
    JsonObject cityByPinyin(String pinyin) {
        for (JsonObject c : st.cities.values()) {
            if (c.get("pinyin").getAsString().equalsIgnoreCase(pinyin) || c.get("nameZh").getAsString().equals(pinyin)) {
                return c;
            }
        }
        throw new Fail(404, "目的地不存在");
    }

    JsonObject cityByName(String name) {
        for (JsonObject c : st.cities.values()) {
            // Every 市 is removed, so "悉尼市" matches the city 悉尼. A name that is empty after
            // stripping matches nothing, and the method returns null.
            String n = name.replace("市", "");
            if (!n.isEmpty() && (c.get("nameZh").getAsString().equals(n) || c.get("nameEn").getAsString().equalsIgnoreCase(n))) {
                return c;
            }
        }
        return null;
    }

    List<JsonObject> byPopularity() {
        List<JsonObject> all = new ArrayList<>(st.products.values());
        // Sorts a copy, most buyers first. The sort is stable, so ties keep map order.
        all.sort(Comparator.comparingInt((JsonObject p) -> p.get("buyerCount").getAsInt()).reversed());
        return all;
    }

    // ---- home

    Object indexData(Req r) {
        List<JsonObject> handpick = new ArrayList<>();
        List<JsonObject> popular = byPopularity();
        // The three most-bought products become banners, or fewer when the catalogue is smaller.
        // Each is a 2000 link to its detail page.
        for (JsonObject p : popular.subList(0, Math.min(3, popular.size()))) {
            handpick.add(banner(p.get("id").getAsInt(), 2000, p.get("name").getAsString(), img("product", p.get("id")),
                    "itrip://productdetail?id=" + p.get("id")));
        }
        List<JsonObject> wanted = new ArrayList<>();
        for (JsonObject c : st.cities.values()) {
            wanted.add(o("id", c.get("id"), "positionCode", "youWanted", "imgUrl", c.get("img"), "openUrl", "",
                    "name", c.get("nameZh"), "desc", c.get("desc"), "pinyin", c.get("pinyin"), "style", 1, "hasDestPage", 1));
        }
        List<JsonObject> flash = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (p.has("flashPrice")) {
                JsonObject it = item(r, p);
                it.addProperty("promotionType", 1);
                // Flash products are ordinary items with promotionType 1 and the converted flash
                // price as text.
                it.addProperty("promotionPrice", money(r, p.get("flashPrice")).getAsString());
                flash.add(it);
            }
        }
        List<JsonObject> seasons = new ArrayList<>();
        for (JsonObject b : banners()) {
            // Each banner gets the same four most popular products.
            seasons.add(o("banner", b, "products", items(r, popular.subList(0, Math.min(4, popular.size())))));
        }
        // The last banner doubles as surprise and activity.
        JsonObject gift = banners().get(banners().size() - 1);
        return o("hotWords", st.list("hotWords"),
                "surprise", o("id", gift.get("id").getAsString(), "img", gift.get("img"), "url", gift.get("url"), "originProductListPage", 0),
                "banners", banners(), "navs", st.list("navs"),
                "background", o("img", st.base + "img/home-background.png"),
                "activity", o("id", "1", "img", gift.get("img"), "url", gift.get("url"), "originProductListPage", 0),
                "handpickHits", handpick,
                "flashSale", o("attrs", arr(List.of(o("name", "限时抢购", "value", 86400000L - System.currentTimeMillis() % 86400000L))), "products", flash),
                "youWanted", wanted, "hotsInSesson", seasons,
                "recommend", o("banner", banners().get(0), "products", items(r, popular.subList(0, Math.min(4, popular.size())))));
    }

    /** Products near the ones the user looked at (pids) come first, then the rest by popularity. */
    Object recommend(Req r) {
        // The cities of the viewed products are collected first; ids with no product add none. The
        // popularity walk skips viewed products themselves and splits the rest into near (same
        // city) and rest. Concatenating them puts near first, with popularity order kept inside
        // each part, before paging.
        Set<Integer> seenCities = new HashSet<>();
        Set<String> seen = new HashSet<>(r.ids("pids"));
        for (String id : seen) {
            JsonObject p = st.products.get(Integer.parseInt(id));
            if (p != null) {
                seenCities.add(p.get("cityId").getAsInt());
            }
        }
        List<JsonObject> near = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject p : byPopularity()) {
            if (seen.contains(p.get("id").getAsString())) {
                continue;
            }
            (seenCities.contains(p.get("cityId").getAsInt()) ? near : rest).add(p);
        }
        near.addAll(rest);
        return o("banner", banners().get(0), "products", items(r, page(near, r.i("page", 0), r.i("size", 10))));
    }

    Object snap(Req r) {
        long now = System.currentTimeMillis();
        // Start of the next UTC day, so remaining equals the flashSale countdown on the home page.
        long end = (now / 86400000L + 1) * 86400000L;
        List<JsonObject> ps = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            if (p.has("flashPrice")) {
                ps.add(o("price", money(r, p.get("flashPrice")).getAsString(), "title", p.get("name"),
                        "productId", p.get("id").getAsString(), "img", img("product", p.get("id"))));
            }
        }
        return o("status", 1, "openAddr", st.base + "snap/list", "name", "今日场", "label", "抢购中",
                "title", "限时抢购", "remaining", end - now, "snipGroupId", "1", "products", ps);
    }

    /**
     * Three levels: region, then its countries, then each country's cities as dest entries.
     */
    Object destList() {
        List<JsonObject> states = new ArrayList<>();
        for (JsonObject r : st.objs("regions")) {
            List<JsonObject> areas = new ArrayList<>();
            for (JsonObject country : st.objs("countries", "regionId", r.get("id"))) {
                List<JsonObject> dests = new ArrayList<>();
                for (JsonObject c : st.citiesIn(country.get("id"))) {
                    dests.add(dest(c));
                }
                areas.add(o("name", country.get("name"), "type", 2, "destDetails", dests));
            }
            states.add(o("name", r.get("name"), "type", 1, "areaInfos", areas));
        }
        return states;
    }

    Object destHome(Req r) {
        JsonObject c = cityByPinyin(r.p("dest"));
        int id = c.get("id").getAsInt();
        List<JsonObject> products = new ArrayList<>();
        List<JsonObject> reviews = new ArrayList<>();
        for (JsonObject p : inCity(id)) {
            products.add(listItem(r, p));
            // The reviews of every product in the city are flattened into one list, each linking
            // to its product's detail page.
            for (JsonObject v : Store.objs(p.getAsJsonArray("reviews"))) {
                reviews.add(o("auditTime", v.get("date"), "author", v.get("user"), "image", img("review", v.get("id")),
                        "openAddr", "itrip://productdetail?id=" + p.get("id"), "openType", 1, "reviewId", v.get("id"),
                        "title", v.get("title")));
            }
        }
        List<JsonObject> navs = new ArrayList<>();
        for (JsonObject k : st.objs("categories")) {
            // The url "city-<id>-category-<k>" is what filter parses when a nav is tapped.
            // "city-5-category-2" restricts the list to city 5 and category 2.
            navs.add(banner(k.get("id").getAsInt(), 2010, k.get("name").getAsString(), "img/nav-" + k.get("id") + ".png",
                    "city-" + id + "-category-" + k.get("id")));
        }
        JsonObject home = o("cityId", id, "countryId", c.get("countryId"), "guids", banners().subList(0, 1),
                "headImg", c.get("img"), "hotAds", banners(), "nameEn", c.get("nameEn"), "nameSpelling", c.get("pinyin"),
                "nameZh", c.get("nameZh"), "navs", navs, "productListLink", "city-" + id, "products", products,
                "reviewListLink", "", "reviews", reviews);
        return new Body(o("success", true, "result", home));
    }

    /**
     * The same city objects (cs) go into hotCities, allCities and regions. A change to one entry
     * shows up in all three places. hotCities holds every city of the region.
     */
    Object regions() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.objs("regions")) {
            List<JsonObject> all = new ArrayList<>();
            List<JsonObject> subs = new ArrayList<>();
            List<JsonObject> hot = new ArrayList<>();
            for (JsonObject country : st.objs("countries", "regionId", r.get("id"))) {
                List<JsonObject> cs = new ArrayList<>();
                for (JsonObject c : st.citiesIn(country.get("id"))) {
                    cs.add(cityEntity(c));
                }
                hot.addAll(cs);
                subs.add(o("id", country.get("id"), "countryId", country.get("id"), "name", country.get("name"), "cities", cs));
                all.add(o("groupKey", country.get("name"), "cities", cs));
            }
            out.add(o("id", r.get("id"), "name", r.get("name"), "hotCities", o("labelName", "热门城市", "cities", hot),
                    "allCities", all, "regions", subs));
        }
        return out;
    }

    JsonObject cityEntity(JsonObject c) {
        return o("cityId", c.get("id"), "cityName", c.get("nameZh"), "countryId", c.get("countryId"), "regionId", 1,
                "cityNameEn", c.get("nameEn"), "pinyin", c.get("pinyin"));
    }

    Object hotWords(Req r) {
        List<String> city = new ArrayList<>();
        JsonObject c = null;
        for (JsonObject x : st.cities.values()) {
            // No break, so the last city matching citySpell or cityId wins. Its product names
            // become the city hot words; with no match that list is empty.
            if (x.get("pinyin").getAsString().equals(r.p("citySpell")) || x.get("id").getAsString().equals(r.p("cityId"))) {
                c = x;
            }
        }
        if (c != null) {
            for (JsonObject p : inCity(c.get("id").getAsInt())) {
                city.add(p.get("name").getAsString());
            }
        }
        List<String> hot = new ArrayList<>();
        for (JsonElement e : st.list("hotWords")) {
            hot.add(e.getAsString());
        }
        return new Body(o("success", true, "result", o("hotWordList", hot, "cityHotWordList", city,
                "searchDefaultList", hot.subList(0, 1))));
    }

    JsonObject share(String title, String url) {
        return o("title", title, "url", url, "weiboDesc", title, "weixinDesc", title,
                "shareImage", st.base + "img/share.png");
    }

    // ---- lists

    /** The catalogue filtered and sorted by the list parameters the screens send. */
    List<JsonObject> filter(Req r) {
        // City ids are the union of cityIds, toCityIds and cids. cityId counts only when it is a
        // positive integer and no url was sent.
        Set<String> cities = new HashSet<>(r.ids("cityIds"));
        cities.addAll(r.ids("toCityIds"));
        cities.addAll(r.ids("cids"));
        if (r.p("cityId").matches("[1-9]\\d*") && r.p("url").isEmpty()) {
            cities.add(r.p("cityId"));
        }
        Set<String> countries = new HashSet<>(r.ids("countryIds"));
        // The value r.any gives for zoneId/countryId is added unless it is empty or "0".
        if (!r.any("zoneId", "countryId").isEmpty() && !"0".equals(r.any("zoneId", "countryId"))) {
            countries.add(r.any("zoneId", "countryId"));
        }
        Set<String> tags = new HashSet<>(r.ids("tagIds"));
        Set<String> excluded = new HashSet<>(r.ids("excludeContentIds"));
        String category = r.any("categoryId", "type");
        String key = r.any("searchKey", "kw");
        String url = r.p("url");
        // url can override the other parameters. "category-3" or "city-5-category-3" sets the
        // category to 3. "city-5…" adds city 5, and "tag-4" adds tag 4. Any other non-empty url
        // without "category-" replaces searchKey/kw as the search key.
        if (url.matches("(city-\\d+-)?category-\\d+")) {
            category = url.replaceAll(".*category-", "");
        }
        if (url.matches("city-\\d+.*")) {
            cities.add(url.replaceAll("city-(\\d+).*", "$1"));
        } else if (url.matches("tag-\\d+")) {
            tags.add(url.substring(4));
        } else if (!url.isEmpty() && !url.contains("category-")) {
            key = url;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : st.products.values()) {
            JsonObject c = st.city(p.get("cityId").getAsInt());
            // With no tags asked every product passes. Otherwise one shared tag is enough (OR).
            boolean tagHit = tags.isEmpty();
            for (JsonElement t : p.getAsJsonArray("tags")) {
                tagHit |= tags.contains(t.getAsString());
            }
            // All tests must hold. An empty set, or an empty or "0" category, means no
            // restriction. The key is looked for in the product names, its city names and the
            // introduction.
            if ((cities.isEmpty() || cities.contains(p.get("cityId").getAsString()))
                    && (countries.isEmpty() || countries.contains(c.get("countryId").getAsString()))
                    && (category.isEmpty() || "0".equals(category) || category.equals(p.get("categoryId").getAsString()))
                    && tagHit && !excluded.contains(p.get("id").getAsString())
                    && matches(key, p.get("name"), p.get("nameEn"), c.get("nameZh"), c.get("nameEn"), p.get("introduce"))) {
                out.add(p);
            }
        }
        // sortId wins over sortType, then 1. Cases 2 and 3 sort by catalogue yuan price ascending
        // and descending; any positive rate gives the same order in the display currency. Case 4
        // puts most buyers first. Every other value keeps map order.
        int sort = r.i("sortId", r.i("sortType", 1));
        if (sort == 2) {
            out.sort(Comparator.comparingDouble(this::price));
        } else if (sort == 3) {
            out.sort(Comparator.comparingDouble(this::price).reversed());
        } else if (sort == 4) {
            out.sort(Comparator.comparingInt((JsonObject p) -> p.get("buyerCount").getAsInt()).reversed());
        }
        return out;
    }

    List<JsonObject> sorts() {
        List<JsonObject> out = new ArrayList<>();
        String[] names = {"推荐", "价格从低到高", "价格从高到低", "销量"};
        for (int i = 0; i < names.length; i++) {
            // Ids 1–4 line up with filter's sort cases. Only the high-to-low entry has sortOrder
            // 1.
            out.add(o("sortId", i + 1, "sortType", i + 1, "sortName", names[i], "sortOrder", i == 2 ? 1 : 0, "showOrder", i + 1));
        }
        return out;
    }

    JsonObject node(int id, int type, String name, List<JsonObject> children) {
        // multiSelect is 0 only for type 1 (the category tabs). showOrder reuses the id.
        return o("nodeId", id, "type", type, "setType", type, "name", name, "pinYin", "", "highLight", "",
                "showOrder", id, "multiSelect", type == 1 ? 0 : 1, "selected", 0, "children", children);
    }

    Object v3(Req r, boolean withFilters, String unit) {
        List<JsonObject> found = filter(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : page(found, r.i("page", 0), r.i("size", 10))) {
            JsonObject it = listItem(r, p);
            // The search screen expects the number followed by one unit character: "268" + "起" =
            // "268起".
            it.addProperty("price", it.get("price").getAsString() + unit);
            list.add(it);
        }
        JsonObject data = o("banner", banners().get(0), "productList", list);
        if (withFilters) {
            // one tab per category (its nodeId is the categoryId the app sends back; the current one selected),
            // each holding the tags; setType 0: the selected tags go back as one group of tagIds
            String url = r.p("url");
            // Works out the current category the same way filter does, so the selected tab matches
            // the list shown.
            String current = url.matches("(city-\\d+-)?category-\\d+") ? url.replaceAll(".*category-", "") : r.any("categoryId", "type");
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject k : st.objs("categories")) {
                List<JsonObject> tags = new ArrayList<>();
                for (JsonObject t : st.objs("tags")) {
                    // Each category tab gets its own fresh node for every tag.
                    tags.add(node(t.get("id").getAsInt(), 3, t.get("name").getAsString(), new ArrayList<>()));
                }
                JsonObject tab = node(k.get("id").getAsInt(), 1, k.get("name").getAsString(), tags);
                // Overrides node's type-based setType, so the chosen tags go back as one tagIds
                // group.
                tab.addProperty("setType", 0);
                tab.addProperty("selected", k.get("id").getAsString().equals(current) ? 1 : 0);
                cats.add(tab);
            }
            List<JsonObject> zones = new ArrayList<>();
            List<JsonObject> allCities = new ArrayList<>();
            for (JsonObject country : st.objs("countries")) {
                List<JsonObject> cs = new ArrayList<>();
                for (JsonObject c : st.citiesIn(country.get("id"))) {
                    cs.add(node(c.get("id").getAsInt(), 2, c.get("nameZh").getAsString(), new ArrayList<>()));
                }
                allCities.addAll(cs);
                zones.add(node(country.get("id").getAsInt(), 4, country.get("name").getAsString(), cs));
            }
            data.add("filterNode", arr(cats));
            data.add("zoneList", arr(zones));
            // hotCity reuses the same city nodes as zoneList and holds every city.
            data.add("hotCity", node(0, 2, "热门城市", allCities));
            data.add("sort", arr(sorts()));
        }
        // total is the full filtered count, not the page length.
        return new Body(o("success", true, "result", o("data", data, "total", found.size())));
    }

    /** Older list shape (OriginalListEntitiy.Result). */
    Object v2(Req r) {
        List<JsonObject> found = filter(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : page(found, r.i("page", 0), r.i("size", 10))) {
            list.add(listItem(r, p));
        }
        List<JsonObject> zones = new ArrayList<>();
        List<JsonObject> hotCities = new ArrayList<>();
        for (JsonObject country : st.objs("countries")) {
            List<JsonObject> cs = new ArrayList<>();
            for (JsonObject c : st.citiesIn(country.get("id"))) {
                // showOrder is read before the add, numbering 1, 2, 3… within each country. Zones
                // are numbered the same way.
                cs.add(o("cityId", c.get("id"), "nameZh", c.get("nameZh"), "showOrder", cs.size() + 1));
            }
            hotCities.addAll(cs);
            zones.add(o("zoneId", country.get("id"), "nameZh", country.get("name"), "namePinyin", country.get("nameEn"),
                    "showOrder", zones.size() + 1, "countryList", arr(List.of(o("countryId", country.get("id"),
                            "nameZh", country.get("name"), "showOrder", 1, "cityList", cs)))));
        }
        List<JsonObject> tagNodes = new ArrayList<>();
        for (JsonObject t : st.objs("tags")) {
            tagNodes.add(o("id", t.get("id").getAsString(), "name", t.get("name"), "childNode", new JsonArray()));
        }
        List<JsonObject> groups = new ArrayList<>();
        for (JsonObject k : st.objs("categories")) {
            // Every group carries the same single "主题" subgroup listing all tags.
            groups.add(o("groupId", k.get("id").getAsString(), "groupName", k.get("name"), "groupNameEn", "",
                    "prefix", "", "showOrder", k.get("id"),
                    "subGroups", arr(List.of(o("id", "0", "name", "主题", "childNode", arr(tagNodes))))));
        }
        // a query that finds nothing has no productList: the list screen then shows its no-data view
        return o("banner", banners().get(0), "zoneList", zones, "productList", list.isEmpty() ? com.google.gson.JsonNull.INSTANCE : list, "sort", sorts(),
                "hotZone", o("hotZoneId", "0", "hotZoneName", "热门", "hotCityList", hotCities),
                "hotTagNode", o("childNode", new JsonArray()), "groups", groups,
                "selectedZoneId", r.i("zoneId", 0), "selectedCountryIds", r.ids("countryIds"),
                "selectedCityIds", r.ids("cityIds"), "selectedTagIds", r.ids("tagIds"),
                "selectedGroupId", r.i("groupId", 0), "selectedSortId", r.i("sortId", 1));
    }

    // ---- detail

    List<JsonObject> reviews(JsonObject p) {
        // likes come from st.reviewLikes, 0 when a review has none. grade is sent as text and
        // images as an empty array.
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : Store.objs(p.getAsJsonArray("reviews"))) {
            long id = v.get("id").getAsLong();
            out.add(o("reviewId", id, "touristName", v.get("user"), "headIcon", st.base + "img/avatar-" + id + ".png",
                    "checkInTime", v.get("date"), "grade", v.get("grade").getAsString(), "title", v.get("title"),
                    "content", v.get("content"), "images", new JsonArray(), "likes", st.reviewLikes.getOrDefault(id, 0),
                    "openType", 0, "openAddr", "", "reward", "0", "symbol", st.symbol()));
        }
        return out;
    }

    Object detail(Req r) {
        JsonObject p = st.product(r.i("productId", 0));
        Account u = r.session.account;
        int id = p.get("id").getAsInt();
        if (u != null) {
            // The (Integer) cast picks remove(Object). Without it, remove(int) would drop the
            // entry at that position. Remove and then addFirst keeps each id once, with the latest
            // view first; a session with no account records nothing.
            u.history.remove((Integer) id);
            u.history.addFirst(id);
        }
        JsonObject c = st.city(p.get("cityId").getAsInt());
        List<JsonObject> days = new ArrayList<>();
        for (JsonObject d : Store.objs(p.getAsJsonArray("schedule"))) {
            days.add(o("day", d.get("day"), "name", d.get("name"), "picList", new JsonArray(), "scheduling", d.get("scheduling"),
                    "meals", d.get("meals"), "hotel", d.get("hotel"), "traffic", d.get("traffic"), "venue", "", "checkInTips", "",
                    "additionals", "", "bookingRemind", p.get("bookingNotice"), "activity", "", "similarProducts", ""));
        }
        List<JsonObject> discounts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Each claimable coupon adds its title to names and a discount row. The JSON text of
        // minSpend fills the condition: 500 gives "满500可用".
        for (JsonObject k : claimable(p)) {
            names.add(k.get("title").getAsString());
            discounts.add(o("name", "券", "title", k.get("title"), "price", k.get("amount").getAsString(), "priceSymbol", st.symbol(),
                    "description", "满" + k.get("minSpend") + "可用", "displayType", 1, "url", "", "shortTitle", k.get("title")));
        }
        List<JsonObject> discountView = new ArrayList<>();
        if (!discounts.isEmpty()) {
            // type 6: the coupon row, whose tap opens the claim popup (product/couponList, coupon/add)
            discountView.add(o("type", 6, "title", "优惠券", "names", names, "discounts", discounts, "url", "",
                    "imageUrl", st.base + "img/coupon.png"));
        }
        List<JsonObject> recommend = new ArrayList<>();
        for (JsonObject q : inCity(p.get("cityId").getAsInt())) {
            // An identity comparison works because inCity returns the Store's objects: the product
            // itself is left out, and every other product of its city is recommended.
            if (q != p) {
                recommend.add(o("iack", 0, "imageUrl", img("product", q.get("id")), "price", money(r, q.get("price")).getAsString(),
                        "priceSymbol", currency(r).get("symbol"), "productName", q.get("name"), "purchaseNum", q.get("buyerCount"),
                        "productId", q.get("id")));
            }
        }
        // Two pictures (product, then city), plus a video entry when the product has videoAddr.
        List<JsonObject> images = new ArrayList<>();
        images.add(o("image", img("product", id), "videoAddr", ""));
        images.add(o("image", c.get("img"), "videoAddr", ""));
        if (p.has("videoAddr")) {
            images.add(o("image", img("video", id), "videoAddr", p.get("videoAddr")));
        }
        List<JsonObject> reviews = reviews(p);
        // reviewView counts every review but gets page 0 of size 2 as its data. Without an
        // account, collected is false and userColletionEmpty true.
        JsonObject out = o("productId", id, "nameZh", p.get("name"), "nameEn", p.get("nameEn"), "status", 1, "price", money(r, p.get("price")).getAsString(),
                "priceSymbol", currency(r).get("symbol"), "canAddCart", 1, "isOnline", 1, "iack", 0, "imageVedioList", images,
                "discountView", discountView,
                "reviewView", o("viewName", "用户点评", "reviewCount", reviews.size(), "viewData", page(reviews, 0, 2)),
                "productRecommendView", o("viewData", recommend),
                "productShare", o("url", st.base + "p" + id, "title", p.get("name"), "weiboDesc", p.get("introduce"),
                        "weixinDesc", p.get("introduce"), "shareImage", img("product", id), "wxMiniName", "", "wxMiniImage", "",
                        "wxMiniEnable", false, "wxMiniQrcode", "", "wxMiniPath", ""),
                "featureRecommend", o("viewName", "产品特色", "description", p.get("introduce")),
                "quotations", arr(List.of(p.get("cancelNotice"))), "firstCityId", p.get("cityId"),
                "nowTime", System.currentTimeMillis(), "promotionImage", "", "category", categoryName(p),
                "cityNames", c.get("nameZh"), "countryNames", countryName(c.get("countryId").getAsInt()),
                "collected", u != null && u.favorites.contains(id), "userColletionEmpty", u == null || u.favorites.isEmpty(),
                "purchaseNum", p.get("buyerCount"));
        // only a product with a day plan has playIntroduce (the page reads the first day of any list it gets)
        if (!days.isEmpty()) {
            out.add("playIntroduce", arr(days));
        }
        return out;
    }

    String categoryName(JsonObject p) {
        List<JsonObject> k = st.objs("categories", "id", p.get("categoryId"));
        // The category's name, or "" when no category has the product's id.
        return k.isEmpty() ? "" : k.get(0).get("name").getAsString();
    }

    /** The older detail (product/detail) and the flash-sale detail (snap/productdetail). */
    Object baseInfo(Req r, boolean snap) {
        // Starts from the list item, so prices and symbol follow the currency cookie as well.
        JsonObject p = st.product(r.i("productId", 0));
        int id = p.get("id").getAsInt();
        JsonObject out = item(r, p);
        out.addProperty("comment", p.getAsJsonArray("reviews").size());
        out.add("productShare", o("url", st.base + "p" + id, "title", p.get("name"), "weiboDesc", p.get("introduce"),
                "weixinDesc", p.get("introduce"), "shareImage", img("product", id)));
        // The product's pictures when it has them, otherwise its one generated image.
        out.add("picList", p.has("pictures") ? p.getAsJsonArray("pictures") : arr(List.of(img("product", id))));
        List<JsonObject> privilege = new ArrayList<>();
        for (JsonObject k : claimable(p)) {
            privilege.add(o("icon", st.base + "img/coupon.png", "context", "满" + k.get("minSpend") + "减" + k.get("amount"),
                    "title", k.get("title")));
        }
        out.add("privilege", arr(privilege));
        out.add("promotions", new JsonArray());
        // Flash-sale detail needs a flashPrice, otherwise Fail 6000. remaining counts to the next
        // UTC midnight, as on the home page. promotions is replaced by a one-icon list.
        if (snap) {
            if (!p.has("flashPrice")) {
                throw new Fail(6000, "该产品不在抢购中");
            }
            long now = System.currentTimeMillis();
            out.add("snipping", o("icon", st.base + "img/snap.png", "status", 2, "starting", 0, "remaining", (now / 86400000L + 1) * 86400000L - now,
                    "price", money(r, p.get("flashPrice")).getAsString()));
            out.addProperty("memberId", r.p("memberId"));
            // the flash-sale page shows its promotion icons (the app reads an empty list as none at all)
            out.add("promotions", arr(List.of(st.base + "img/snap.png")));
        }
        return out;
    }

    /** atomic 1: a single "items" object; otherwise "items" is the day-by-day array. */
    JsonObject introduce(JsonObject p) {
        // Each schedule day becomes an item with one picture, the product image.
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject d : Store.objs(p.getAsJsonArray("schedule"))) {
            items.add(o("day", d.get("day"), "name", d.get("name"), "scheduling", d.get("scheduling"), "meals", d.get("meals"),
                    "hotel", d.get("hotel"), "traffic", d.get("traffic"), "venue", "", "checkInTips", "", "additionals", "",
                    "picList", arr(List.of(o("desc", d.get("name"), "name", d.get("name"), "img", img("product", p.get("id")))))));
        }
        // With no schedule, a single day-1 object is sent: the introduction as scheduling and the
        // booking notice as check-in tips.
        if (items.isEmpty()) {
            return o("atomic", 1, "mapUrl", "", "introduce", p.get("introduce"), "items", o("day", 1, "name", p.get("name"),
                    "scheduling", p.get("introduce"), "meals", "", "hotel", "", "traffic", "", "venue", "", "checkInTips",
                    p.get("bookingNotice"), "additionals", ""));
        }
        return o("atomic", 0, "mapUrl", "", "introduce", p.get("introduce"), "items", items);
    }

    List<JsonObject> claimable(JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : st.objs("coupons")) {
            // A coupon needs its claimable flag and OrderApi.appliesTo for this product's id.
            if (k.get("claimable").getAsBoolean() && OrderApi.appliesTo(k, p.get("id").getAsInt())) {
                out.add(k);
            }
        }
        return out;
    }

    List<JsonObject> productCoupons(Req r, JsonObject p) {
        Account u = r.session.account;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject k : claimable(p)) {
            // received turns true when any of the account's coupons has this definition's id.
            // Without an account it stays false. |= keeps scanning to the end.
            boolean received = false;
            if (u != null) {
                for (JsonObject c : u.coupons) {
                    received |= c.getAsJsonObject("def").get("id").equals(k.get("id"));
                }
            }
            out.add(o("code", k.get("code"), "title", k.get("title"), "summary", "满" + k.get("minSpend") + "减" + k.get("amount"),
                    "condition", arr(List.of("满" + k.get("minSpend") + "可用")), "amountLimit", "满" + k.get("minSpend") + "可用",
                    "quota", k.get("amount").getAsString(), "symbol", st.symbol(), "date", "领取后" + k.get("days") + "天内有效",
                    "img", st.base + "img/coupon.png", "type", "1", "receive", received, "topLimit", "1",
                    "canloading", true));
        }
        return out;
    }

    // ---- discovery

    Object catalog() {
        // Lists article categories and countries (as zones) for the discovery filters.
        List<JsonObject> cats = new ArrayList<>();
        for (JsonObject k : st.objs("articleCategories")) {
            cats.add(o("categoryId", k.get("id"), "categoryName", k.get("name")));
        }
        List<JsonObject> zones = new ArrayList<>();
        for (JsonObject country : st.objs("countries")) {
            zones.add(o("zoneId", country.get("id"), "zoneName", country.get("name")));
        }
        return o("categories", cats, "zones", zones);
    }

    Object discoverBanners() {
        List<JsonObject> tags = new ArrayList<>();
        for (JsonObject t : st.objs("tags")) {
            tags.add(o("id", t.get("id"), "tagName", t.get("name")));
        }
        // Banner 2 is the activity banner, 0–1 the main ones and 1 the topic one; banner 1 appears
        // twice. subList needs at least three banners, or it throws IndexOutOfBoundsException.
        return o("activityBanner", o("banners", banners().subList(2, 3)), "mainBanner", o("banners", banners().subList(0, 2)),
                "tags", tags, "topicBanner", o("banners", banners().subList(1, 2)));
    }

    JsonObject article(JsonObject a) {
        // The url is st.base + "article/" + id. There is one generated image per article.
        return o("id", a.get("id"), "title", a.get("title"), "url", st.base + "article/" + a.get("id"), "author", a.get("author"),
                "images", arr(List.of(st.base + "img/article-" + a.get("id") + ".png")), "likes", a.get("likes"),
                "isTop", a.get("top"), "isBooking", a.get("booking"));
    }

    /** A travel story (TravelEntity) made from an article. */
    JsonObject travel(JsonObject art) {
        // The first city of the article's country names the story's city and its one tag. openType
        // 1000 opens openAddr as a web link.
        JsonObject c = st.citiesIn(art.get("countryId")).get(0);
        String url = st.base + "article/" + art.get("id");
        return o("id", art.get("id"), "title", art.get("title"), "author", art.get("author"),
                "authorImg", st.base + "img/avatar-" + art.get("id") + ".png", "city", c.get("nameZh"),
                "country", countryName(art.get("countryId").getAsInt()), "cover", List.of(st.base + "img/article-" + art.get("id") + ".png"),
                "pickTime", "2026-12-01", "writeTime", "2026-11-20", "showMask", 0, "openType", 1000, "openAddr", url,
                "color", o("R", 40, "G", 90, "B", 160), "appShare", o("url", url, "title", art.get("title"),
                        "weiboDesc", art.get("title"), "weixinDesc", art.get("title"), "img", st.base + "img/share.png"),
                "tags", List.of(c.get("nameZh").getAsString()));
    }

    List<JsonObject> news(Req r) {
        String cat = r.any("categoryId", "catalogId");
        String zone = r.any("zoneId", "destId");
        // the app sends the ids it has already shown ("12,34,") under keyword
        Set<String> shown = new HashSet<>(java.util.Arrays.asList(r.p("keyword").split(",")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.objs("articles")) {
            // An empty or "0" category or zone means any. sortId 2 then puts the most liked first;
            // other values keep the catalogue order before paging.
            if ((cat.isEmpty() || "0".equals(cat) || cat.equals(a.get("categoryId").getAsString()))
                    && (zone.isEmpty() || "0".equals(zone) || zone.equals(a.get("countryId").getAsString()))
                    && !shown.contains(a.get("id").getAsString())) {
                out.add(article(a));
            }
        }
        if (r.i("sortId", 0) == 2) {
            out.sort(Comparator.comparingInt((JsonObject a) -> a.get("likes").getAsInt()).reversed());
        }
        return page(out, r.i("page", 0), r.i("limit", 10));
    }
}
