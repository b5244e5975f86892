/*
 * Data holder for home-screen entries. It holds text fields (title, content, id, url, img,
 * message), a city name and its pinyin, a hot-word list, the flags dest and goCity, and a page
 * number, each with a getter and setter. The string constants are fixed tags kept beside the
 * model, and nothing in this class reads them. Fields that no constructor sets keep their Java
 * defaults of null, 0 or false until a setter runs.
 */
package com.ixnorix.android.utils;

import java.util.List;

/**
 * 首页
 */
public class HomeItem {

    public static final String CITY_MAIN = "city_main"; // 城市
    public static final String DEST_MAIN = "dest_main"; // 目的地
    public static final String MORE_DEST = "more_dest"; // 更多目的地
    public static final String SEARCH_MAIN = "search_main"; // 搜索
    public static final String LOCATION_MAIN = "location_main"; // 定位
    public static final String REVIEWS = "reviws";
    public static final String HEADER_BANNER = "header_banner";
    public static final String HEADER_HOTS_WORDS = "header_hots_words";
    public static final String HEADER_TRANSPARENT = "header_transparent";
    public static final String MAIN_HANDLER = "main_handler";
    public static final String HOT_WORD = "hot_word";
    private String title;
    private String content;
    private String id;
    /**
     * Plain int that stays 0 until setOriginProductListPage is called.
     */
    private int originProductListPage;
    private String url;
    private String img;
    private boolean dest;
    private boolean goCity;
    private String cityPinyin;
    private String city;
    private List<String> hotwords;
    private String message;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
        return dest;
    }

    public void setDest(boolean dest) {
        this.dest = dest;
    }

    public boolean isGoCity() {
        return goCity;
    }

    public void setGoCity(boolean goCity) {
        this.goCity = goCity;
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
        // Stores the caller's list reference itself, so later changes to that list show through
        // getHotwords.
        this.hotwords = hotwords;
    }

    /**
     * Only message is set here. Because constructors are declared and none takes no arguments,
     * every instance must be created with a message argument, which may be null.
     */
    public HomeItem(String message) {
        this.message = message;
    }

    /**
     * Sets the city and its pinyin together with the message; dest and goCity stay false.
     */
    public HomeItem(String message, String city, String cityPinyin) {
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
