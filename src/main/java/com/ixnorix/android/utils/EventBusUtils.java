/*
 * Event object whose message string names the event kind, alongside public string constants for
 * those kinds and optional payload fields for a city, its pinyin, a destination flag, an image, a
 * URL, hot words and a product list page. The constructors set only the message, or the message
 * with city and pinyin, and every other field is filled through setters. Fields left unset stay
 * null, false or 0. The class holds data only, with no logic beyond field access.
 */
package com.ixnorix.android.utils;

import java.util.List;

public class EventBusUtils {

    // 目的地
    public static final String DEST_MAIN = "dest_main";

    public static final String LOCATION_MAIN = "location_main";

    public static final String SEARCH_MAIN = "search_main";
    // 选择城市回调
    public static final String CITY_MAIN = "city_main";
    // 跳转到更多目的地
    public static final String MORE_DEST = "more_dest";

    public static final String HEADER_BANNER = "header_banner";

    public static final String HEADER_HOTS_WORD = "header_hots_words";

    public static final String HEADER_TANS_COLOR = "header_transparent";

    public static final String REVIWS = "reviws";

    /**
     * The only field every constructor sets; no setter validates it against the constants above.
     */
    private String message;
    private String city;
    private String cityPinyin;
    /**
     * Capitalised field name; reached through isDest and setDest.
     */
    private boolean Dest;
    private String img;
    private String url;
    private List<String> hotwords;
    /**
     * Stays 0 unless setOriginProductListPage is called.
     */
    private int originProductListPage;

    public int getOriginProductListPage() {
        return originProductListPage;
    }

    public void setOriginProductListPage(int originProductListPage) {
        this.originProductListPage = originProductListPage;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public boolean isDest() {
        return Dest;
    }

    public void setDest(boolean dest) {
        Dest = dest;
    }

    public String getCityPinyin() {
        return cityPinyin;
    }

    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public List<String> getHotwords() {
        return hotwords;
    }

    public void setHotwords(List<String> hotwords) {
        this.hotwords = hotwords;
    }

    public EventBusUtils(String message) {
        super();
        this.message = message;
    }

    /**
     * Leaves the destination flag false and the remaining payload fields null or 0.
     */
    public EventBusUtils(String message, String city, String cityPinyin) {
        this.message = message;
        this.city = city;
        this.cityPinyin = cityPinyin;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
