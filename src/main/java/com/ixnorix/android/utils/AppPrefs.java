/*
 * Wraps one SharedPreferences file in static helpers for typed values, delimited string lists,
 * JSON-serialized entities and a few time- or version-gated flags. init must run first, because it
 * sets the shared context, preferences and single editor that the other methods use, and isInited
 * reports whether that has happened. Most put helpers commit at once, but putBoolean only stages
 * its value until something calls commit. Lists are joined into one string with
 * STRING_LIST_SEPARATOR, and entities go through JsonUtils. clear wipes the file but carries a
 * fixed group of keys across the wipe.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity.LoadingImageEntity;
import com.ixnorix.android.phone.provider.entity.PayMethodInfos;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.tp.util.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * SharedPreferences统一类
 */
public final class AppPrefs {
    private AppPrefs() {
    }

    /**
     * Set only by init. Until then, every accessor that touches preferences or editor throws
     * NullPointerException.
     */
    private static Context context;
    private static SharedPreferences preferences;
    /**
     * One editor is reused for the life of the process, so any change staged but not committed by
     * one caller is written by the next commit that anyone makes.
     */
    private static SharedPreferences.Editor editor;

    public static boolean isInited() {
        return context != null && preferences != null && editor != null;
    }

    /**
     * Below Honeycomb the file opens with MODE_PRIVATE, and from Honeycomb on with
     * MODE_MULTI_PROCESS. Calling init again replaces the context, file and editor, and anything
     * staged on the old editor is not carried over.
     */
    public static void init(Context context, String key) {
        AppPrefs.context = context;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
            preferences = AppPrefs.context.getSharedPreferences(key, Context.MODE_PRIVATE);
        } else {
            preferences = AppPrefs.context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);
        }
        editor = preferences.edit();
    }

    public static void clear() {
        clearGetAndPut();
        editor.commit();
    }

    public static void clearGetAndPut() {
        // Every value to keep is captured before editor.clear(). When a key was never set, its
        // default here (12, "中国", "人民币", "¥", 0, "") is what gets written back, so after a clear
        // these keys always exist.
        final boolean KEY_SHOW_DEST = AppPrefs.getBoolean("show_dest", false);
        final int BEFOR_EXISTDESTPAGE_NAME = AppPrefs.getInt(AppPrefs.BEFORE_EXISTDESTPAGE_NAME_KEY, 0);
        final String BEFOR_CITYORCOUNTRY_NAME = AppPrefs.getString(AppPrefs.BEFORE_CITYORCOUNTRY_NAME_KEY, "");
        final String BEFOR_destSpelling_NAME = AppPrefs.getString(AppPrefs.BEFORE_DEST_SPELLING_NAME_KEY, "");
        final String ABOUT_pwd = preferences.getString(AppPrefs.ABOUT_PWD_KEY, "");
        final int Currency = AppPrefs.getInt(AppPrefs.CURRENCY_KEY, 12);
        final String SaveMoneyTypeCountry = AppPrefs.getString(AppPrefs.SAVE_MONEY_TYPE_COUNTRY_KEY, "中国");
        final String CurrencyName = AppPrefs.getString(AppPrefs.CURRENCY_NAME_KEY, "人民币");
        final String CurrencyType = AppPrefs.getString(AppPrefs.CURRENCY_TYPE_KEY, "¥");
        final long notifyTime = AppPrefs.getLong("notify_time", 0);
        final int market_count = AppPrefs.getInt("market_count", 0);
        final long market_time = AppPrefs.getLong("market_time", 0);
        // getVisitUserId generates and commits a fresh id if none is stored, so a clear never
        // leaves the visitor id empty.
        final String VisitUserId = getVisitUserId();
        // Android applies a clear before the puts staged with it. The first putString commit below
        // therefore leaves a file holding only about_pwd, and each later put commits one more kept
        // key.
        editor.clear();
        AppPrefs.putString("about_pwd", ABOUT_pwd);
        AppPrefs.putString("visit_user_id", VisitUserId);
        AppPrefs.putInt("CURRENCY", Currency);
        AppPrefs.putString("SAVE_MONEY_TYPE_COUNTRY", SaveMoneyTypeCountry);
        AppPrefs.putString("CURRENCY_NAME", CurrencyName);
        AppPrefs.putString("CURRENCY_TYPE", CurrencyType);
        AppPrefs.putString("BEFOR_CITYORCOUNTRY_NAME", BEFOR_CITYORCOUNTRY_NAME);
        AppPrefs.putInt("BEFOR_EXISTDESTPAGE_NAME", BEFOR_EXISTDESTPAGE_NAME);
        AppPrefs.putString("BEFOR_destSpelling_NAME", BEFOR_destSpelling_NAME);
        AppPrefs.putLong("notify_time", notifyTime);
        AppPrefs.putInt("market_count", market_count);
        AppPrefs.putLong("market_time", market_time);
        // putBoolean does not commit, so show_dest stays staged until the caller commits, which
        // clear does.
        AppPrefs.putBoolean("show_dest", KEY_SHOW_DEST);
    }

    /**
     * Reads go straight to the file, and a missing key yields the given default.
     */
    public static int getInt(String getInt, int ele) {
        return preferences.getInt(getInt, ele);
    }

    /**
     * The default is an int widened to long, so callers pass defaults such as 0.
     */
    public static long getLong(String key, int ele) {
        return preferences.getLong(key, ele);
    }

    public static boolean getBoolean(String key, boolean ele) {
        return preferences.getBoolean(key, ele);
    }

    public static String getString(String key, String ele) {
        return preferences.getString(key, ele);
    }

    public static void putInt(String key, int intValue) {
        editor.putInt(key, intValue);
        commit();
    }

    public static void putLong(String key, long value) {
        editor.putLong(key, value);
        commit();
    }

    /**
     * Unlike the other put helpers this only stages the value. Callers such as putLogin and
     * setYYBOpened commit it themselves.
     */
    public static void putBoolean(String key, boolean intValue) {
        editor.putBoolean(key, intValue);
    }

    public static void putString(String key, String StringValue) {
        editor.putString(key, StringValue);
        commit();
    }

    public static void commit() {
        editor.commit();
    }

    /**
     * Every stored list item is followed by this marker, so ["a","b"] is saved as "az.#bz.#".
     */
    static final String STRING_LIST_SEPARATOR = "z.#";

    /**
     * A null or empty list removes the key instead of storing an empty string, then the change is
     * committed.
     */
    public static void putStringList(String key, List<String> list) {
        putStringList(editor, key, list);
        commit();
    }

    private static final String SEARCH_HISTORY_KEY = "search_history_key";
    private static final String PRODUCT_HISTORY_KEY = "product_history_key";

    /**
     * Keeps only the first 20 entries. subList is a view of the caller's list and is only read
     * here.
     */
    public static void putSearchHistory(List<String> subList) {
        if (subList != null && subList.size() > 20) {
            subList = subList.subList(0, 20);
        }
        putStringList(SEARCH_HISTORY_KEY, subList);
    }

    public static List<String> getSearchHistory() {
        return getStringList(SEARCH_HISTORY_KEY);
    }

    private static final String DEST_HISTORY_KEY = "KEY_DEST_HISTORY";

    public static void putDestHistory(DestEntity dest) {
        // Names that are null or empty are ignored and nothing is written.
        if (!TextUtils.isEmpty(dest.getName())) {
            List<DestEntity> list = getDestHistory();
            // Drops every earlier entry with the same name. index-- re-checks the slot that the
            // removal shifted down, so adjacent duplicates are not skipped.
            for (int index = 0; index < list.size(); index++) {
                if (dest.getName().equals(list.get(index).getName())) {
                    list.remove(index);
                    index--;
                }
            }
            // The newest entry goes first and only the first nine are kept, so with nine stored
            // and a new name the oldest one falls off.
            list.add(0, dest);
            String value = JsonUtils.serialize(list.size() > 9 ? list.subList(0, 9) : list);
            putString(DEST_HISTORY_KEY, value);
            commit();
        }
    }

    /**
     * Returns a new empty list when nothing is stored, so putDestHistory can add to it. A stored
     * value goes through JsonUtils.deserializeList.
     */
    public static List<DestEntity> getDestHistory() {
        String jsonStr = getString(DEST_HISTORY_KEY, null);
        if (jsonStr != null) {
            return JsonUtils.deserializeList(jsonStr, DestEntity.class);
        } else {
            return new ArrayList<DestEntity>();
        }
    }

    /**
     * Moves an id to the front: with history [b, a, c], putProductId("a") gives [a, b, c].
     * List.remove drops only the first match, and at most 30 ids are kept.
     */
    public static void putProductId(String productId) {
        final List<String> history = getProductHistory();
        history.remove(productId);
        history.add(0, productId);
        putStringList(PRODUCT_HISTORY_KEY, history.size() > 30 ? history.subList(0, 30) : history);
    }

    /**
     * Keeps only the first 30 entries. A null or empty list clears the key through putStringList.
     */
    public static void putProductHistory(List<String> subList) {
        if (subList != null && subList.size() > 30) {
            subList = subList.subList(0, 30);
        }
        putStringList(PRODUCT_HISTORY_KEY, subList);
    }

    public static List<String> getProductHistory() {
        return getStringList(PRODUCT_HISTORY_KEY);
    }

    /**
     * The default is a fresh ArrayList and the parser also builds an ArrayList, so the result is
     * always an ArrayList. getLoadingImageUrls relies on that cast.
     */
    public static List<String> getStringList(final String key) {
        return getStringList(preferences, key, new ArrayList<String>());
    }

    private static final String IS_LOGIN_KEY = "is_login";

    public static boolean isLogin() {
        return getBoolean(IS_LOGIN_KEY, false);
    }

    /**
     * putBoolean only stages the flag, so the commit here is what writes it.
     */
    public static void putLogin(boolean isLogin) {
        putBoolean(IS_LOGIN_KEY, isLogin);
        commit();
    }

    private static final String VISIT_USER_ID_KEY = "visit_user_id";
    private static final String USER_INFO_KEY = "user_info_jason";
    private static final String USER_NAME_KEY = "user_name";
    private static final String CLIENT_PUSH_ID_KEY = "client_push_id";
    private static final String UPLOADED_CLIENT_PUSH_ID_KEY = "uploaded_client_push_id";

    /**
     * 保存用户名
     */
    public static void saveUserName(final String userName) {
        putString(USER_NAME_KEY, userName);
        commit();
    }

    /**
     * 获取用户名
     */
    public static String getUserName() {
        return getString(USER_NAME_KEY, null);
    }

    private static final String LOADING_VERSION_KEY = "loading_version_new";

    public static void saveLoadingVersion(final long version) {
        putLong(LOADING_VERSION_KEY, version);
        commit();
    }

    public static long getLoadingVersion() {
        return getLong(LOADING_VERSION_KEY, 0);
    }

    private static final String LOADING_IMAGES_KEY = "loading_images_V1";
    private static final String LOADED_LOADING_IMAGES_KEY = "loaded_loading_images_V1";

    /**
     * Each entity becomes its own JSON string, one list item per image. getLoadingImageUrls
     * reverses this in the same order.
     */
    public static void saveLoadingImageUrls(List<LoadingImageEntity> imageEntity) {
        List<String> loadingImageList = new ArrayList<String>();
        for (int i = 0; i < imageEntity.size(); i++) {
            loadingImageList.add(JsonUtils.serialize(imageEntity.get(i)));
        }
        putStringList(LOADING_IMAGES_KEY, loadingImageList);
        commit();
    }

    public static ArrayList<LoadingImageEntity> getLoadingImageUrls() {
        // The cast holds because getStringList always returns an ArrayList.
        ArrayList<String> loadingImageList = (ArrayList<String>) getStringList(LOADING_IMAGES_KEY);
        ArrayList<LoadingImageEntity> imageEntityList = new ArrayList<LoadingImageEntity>();
        for (int i = 0; i < loadingImageList.size(); i++) {
            imageEntityList.add(JsonUtils.deserialize(loadingImageList.get(i), LoadingImageEntity.class));
        }
        return imageEntityList;
    }

    public static void saveLoadedLoadingImageUrls(List<LoadingImageEntity> imageEntity) {
        List<String> loadingImageList = new ArrayList<String>();
        for (int i = 0; i < imageEntity.size(); i++) {
            loadingImageList.add(JsonUtils.serialize(imageEntity.get(i)));
        }
        putStringList(LOADED_LOADING_IMAGES_KEY, loadingImageList);
        commit();
    }

    public static List<LoadingImageEntity> getLoadedLoadingImageUrls() {
        ArrayList<String> loadingImageList = (ArrayList<String>) getStringList(LOADED_LOADING_IMAGES_KEY);
        ArrayList<LoadingImageEntity> imageEntityList = new ArrayList<LoadingImageEntity>();
        for (int i = 0; i < loadingImageList.size(); i++) {
            imageEntityList.add(JsonUtils.deserialize(loadingImageList.get(i), LoadingImageEntity.class));
        }
        return imageEntityList;
    }

    /**
     * Filters the loaded list by each entity's isExpired and keeps the stored order. The stored
     * list itself is not changed.
     */
    public static List<LoadingImageEntity> getNoExpiredLoadedLoadingImageUrls() {
        List<LoadingImageEntity> noExpiredImageList = new ArrayList<LoadingImageEntity>();
        List<LoadingImageEntity> allList = getLoadedLoadingImageUrls();
        for (int i = 0; i < allList.size(); i++) {
            if (!allList.get(i).isExpired()) {
                noExpiredImageList.add(allList.get(i));
            }
        }
        return noExpiredImageList;
    }

    private static final String LAST_LOCATION_CITY_ID_KEY = "last_location_city_id";
    private static final String LAST_LOCATION_CITY_NAME_KEY = "last_location_city_name";

    /**
     * Parses like getStringList but into a HashSet, so order is lost and repeats collapse. The
     * caller's default object is returned as is when the key is missing or empty.
     */
    public static Set<String> getStringSet(SharedPreferences sp, final String key, Set<String> defaultValue) {
        String value = sp.getString(key, "");
        Set<String> set = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            String[] items = value.split(STRING_LIST_SEPARATOR);
            set = new HashSet<String>();
            for (String string : items) {
                if (!TextUtils.isEmpty(string)) {
                    set.add(string);
                }
            }
        }
        return set;
    }

    /**
     * Joins items in the set's iteration order with the separator after each. Unlike
     * putStringList, a null or empty set leaves the key untouched, and nothing is committed here.
     */
    public static SharedPreferences.Editor putStringSet(SharedPreferences.Editor editor, String key, Set<String> list) {
        String value = "";
        if (list != null && !list.isEmpty()) {
            final Object[] ss = list.toArray();
            for (int i = 0, len = ss.length; i < len; i++) {
                value += ss[i].toString();
                value += STRING_LIST_SEPARATOR;
            }
            editor.putString(key, value);
        }
        return editor;

    }

    /**
     * Splits the stored string on the separator and drops empty pieces, so "az.#bz.#" reads back
     * as [a, b]. A missing or empty value returns defaultValue itself.
     */
    public static List<String> getStringList(SharedPreferences sp, final String key, List<String> defaultValue) {
        String value = sp.getString(key, "");
        List<String> set = defaultValue;
        if (!TextUtils.isEmpty(value)) {
            String[] items = value.split(STRING_LIST_SEPARATOR);
            set = new ArrayList<String>();
            for (String string : items) {
                if (!TextUtils.isEmpty(string)) {
                    set.add(string);
                }
            }
        }
        return set;
    }

    /**
     * Works on whatever editor is passed and never commits. The public putStringList(String, List)
     * commits afterward.
     */
    public static SharedPreferences.Editor putStringList(SharedPreferences.Editor editor, String key, List<String> list) {
        String value = "";
        if (list != null && !list.isEmpty()) {
            for (int i = 0, len = list.size(); i < len; i++) {
                value += list.get(i);
                value += STRING_LIST_SEPARATOR;
            }
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
        return editor;
    }

    public static void putPushId(String pushId) {
        putString(CLIENT_PUSH_ID_KEY, pushId);
        commit();
    }

    public static String getPushId() {
        return getString(CLIENT_PUSH_ID_KEY, "");
    }

    public static void putUploadedPushId(String pushId) {
        putString(UPLOADED_CLIENT_PUSH_ID_KEY, pushId);
        commit();
    }

    public static String getUploadedPushId() {
        return getString(UPLOADED_CLIENT_PUSH_ID_KEY, "");
    }

    private static final String WEIBO_SHARE_KEY = "weibo_share";

    public static boolean getWeiboShare() {
        return getBoolean(WEIBO_SHARE_KEY, false);
    }

    public static void putWeiboShare(boolean success) {
        AppPrefs.putBoolean(WEIBO_SHARE_KEY, success);
        commit();
    }

    public static void setLastLocationCity(CityEntity data) {
        // Each put commits on its own, so the four fields are written in four separate commits.
        putInt(LAST_LOCATION_CITY_ID_KEY, data.getCityId());
        putString(LAST_LOCATION_CITY_NAME_KEY, data.getCityName());
        putInt(LAST_LOCATION_COUNTRY_ID_KEY, data.getCountryId());
        putInt(LAST_LOCATION_REGION_ID_KEY, data.getRegionId());
        commit();
    }

    private static final String LAST_LOCATION_COUNTRY_ID_KEY = "KEY_LAST_LOCATION_COUNTRY_ID";
    private static final String LAST_LOCATION_REGION_ID_KEY = "KEY_LAST_LOCATION_REGION_ID";

    /**
     * Missing fields fall back to 0 and to the R.string.mu_de_di_string text, so a city that was
     * never set still yields a non-null entity. The text lookup needs the context set by init.
     */
    public static CityEntity getLastLocationCity() {
        CityEntity entity = new CityEntity();
        entity.setCityId(preferences.getInt(LAST_LOCATION_CITY_ID_KEY, 0));
        entity.setCityName(preferences.getString(LAST_LOCATION_CITY_NAME_KEY, context.getString(R.string.mu_de_di_string)));
        entity.setCountryId(preferences.getInt(LAST_LOCATION_COUNTRY_ID_KEY, 0));
        entity.setRegionId(preferences.getInt(LAST_LOCATION_REGION_ID_KEY, 0));
        return entity;
    }

    private static final String DEFAULT_PAY_KEY = "KEY_DEFAULT_PAY";

    public static void setDefaultPay(PayMethodInfos paymethod) {
        putString(DEFAULT_PAY_KEY, JsonUtils.serialize(paymethod));
        commit();
    }

    public static PayMethodInfos getDefaultPay() {
        return JsonUtils.deserialize(getString(DEFAULT_PAY_KEY, null), PayMethodInfos.class);
    }

    private static final String ITRIP_HOST_KEY = "KEY_ITRIP_HOST";
    private static final String ITRIP_WAP_KEY = "KEY_ITRIP_WAP";
    public static final int INT_8 = 8;
    private static final String ITRIP_PIC_KEY = "KEY_ITRIP_PIC";
    private static final String ITRIP_PAY_KEY = "KEY_ITRIP_PAY";

    private static final String ITRIP_HOST_TYPE_KEY = "KEY_ITRIP_HOST_TYPE";

    public static void setItripHost(String host) {
        putString(ITRIP_HOST_KEY, host);
        commit();
    }

    /**
     * The argument is only the fallback returned when nothing is stored. The other getItrip
     * getters work the same way.
     */
    public static String getItripHost(String host) {
        return getString(ITRIP_HOST_KEY, host);
    }

    public static void setItripWap(String wap) {
        putString(ITRIP_WAP_KEY, wap);
        commit();
    }

    public static String getItripPay(String host) {
        return getString(ITRIP_PAY_KEY, host);
    }

    public static void setItripHostIsTrue(boolean wap) {
        putBoolean(ITRIP_HOST_TYPE_KEY, wap);
        commit();
    }

    public static boolean getItripHostIsTrue(boolean host) {
        return getBoolean(ITRIP_HOST_TYPE_KEY, host);
    }

    public static String getItripWap(String wap) {
        return getString(ITRIP_WAP_KEY, wap);
    }

    public static void setItripPay(String wap) {
        putString(ITRIP_PAY_KEY, wap);
        commit();
    }

    public static void setItripPic(String pic) {
        putString(ITRIP_PIC_KEY, pic);
        commit();
    }

    public static String getItripPic(String pic) {
        return getString(ITRIP_PIC_KEY, pic);
    }

    /**
     * null goes to putString as null, which SharedPreferences treats as removing the key, so
     * getUserInfo then returns null.
     */
    public static void saveUserInfo(UserInfoEntity userinfo) {
        if (userinfo == null) {
            putString(USER_INFO_KEY, null);
        } else {
            putString(USER_INFO_KEY, JsonUtils.serialize(userinfo));
        }
        commit();
    }


    public static UserInfoEntity getUserInfo() {
        // A null or empty stored string gives null, and otherwise the result of
        // JsonUtils.deserialize.
        String userJsonString = getString(AppPrefs.USER_INFO_KEY, null);
        if (!StringUtils.isEmpty(userJsonString)) {
            UserInfoEntity userInfoEntity = JsonUtils.deserialize(userJsonString, UserInfoEntity.class);
            return userInfoEntity;
        } else {
            return null;
        }
    }

    /**
     * Returns "" when no user info is stored or deserialize yields null. Otherwise it returns the
     * user id as text through string concatenation.
     */
    public static String getUserId() {
        String userJsonString = getString(AppPrefs.USER_INFO_KEY, null);
        UserInfoEntity userInfoEntity = null;
        if (!StringUtils.isEmpty(userJsonString)) {
            userInfoEntity = JsonUtils.deserialize(userJsonString, UserInfoEntity.class);
        }
        String userCode = "";
        if (userInfoEntity != null) {
            userCode = userInfoEntity.getUserId() + "";
        }
        return userCode;
    }

    //获取访问客的id
    public static String getVisitUserId() {
        // The id is "A", then currentTimeMillis, then three random digits from 0 to 9. It is
        // generated once and stored, so later calls return the same id, and clear keeps it. The
        // finally block also runs when the read throws, so an id is generated in that case too.
        String strVisitUserId = "";
        try {
            //每次获取以前不用重新生成，直接写到这个sp里面
            strVisitUserId = AppPrefs.getString(VISIT_USER_ID_KEY, "");
        } catch (Exception e) {
        } catch (Throwable e) {
        } finally {//为空或读取失败时，重新生成一个并保存
            if (StringUtils.isEmpty(strVisitUserId)) {
                strVisitUserId = "A" + System.currentTimeMillis() + ((int) (Math.random() * 10) + "") + ((int) (Math.random() * 10) + "") + ((int) (Math.random() * 10) + "");
                AppPrefs.putString(VISIT_USER_ID_KEY, strVisitUserId);
            }
        }
        return strVisitUserId;
    }

    private static final String YYB_DIALOG_OPENED_KEY = "KEY_IS_YYB_ACITVITY_DIALOG_OPENED";

    public static void setYYBOpened(boolean opened) {
        putBoolean(YYB_DIALOG_OPENED_KEY, opened);
        commit();
    }

    public static boolean isYYBOpened() {
        return getBoolean(YYB_DIALOG_OPENED_KEY, false);
    }

    private static final String MSG_VS_UPDATE_TIME_KEY = "KEY_MSG_VS_UPDATE_TIME";
    private static final String USER_MSG_READ_TIME_KEY = "KEY_USER_MSG_READ_TIME";

    public static void setMsgVsUpdateTime(long time) {
        putLong(MSG_VS_UPDATE_TIME_KEY, time);
        commit();
    }

    public static long getMsgVsUpdateTime() {
        return getLong(MSG_VS_UPDATE_TIME_KEY, 0);
    }

    public static void setUserReadMsgTime(String userId, long time) {
        // The key is the prefix with the user id appended, so each user keeps a separate
        // timestamp. A null id becomes the text "null" in the key.
        AppPrefs.putLong(USER_MSG_READ_TIME_KEY + userId, time);
        commit();
    }

    public static long getUserReadMsgTime(String userId) {
        return AppPrefs.getLong(USER_MSG_READ_TIME_KEY + userId, 0);
    }

    private static final String ORDER_SHARE_LAST_TIME_KEY = "KEY_ORDER_SHARE_LAST_TIME";

    public static void setOrederShareTime(String userId, long time) {
        AppPrefs.putLong(ORDER_SHARE_LAST_TIME_KEY + userId, time);
        commit();
    }

    public static long getOrederShareTime(String userId) {
        return AppPrefs.getLong(ORDER_SHARE_LAST_TIME_KEY + userId, 0);
    }

    private static final String LOG_ENABLE_KEY = "KEY_LOG_ENABLE";

    public static void setLogEnable(boolean enable) {
        putBoolean(LOG_ENABLE_KEY, enable);
        commit();
    }

    public static boolean isLogEnable() {
        // When the flag was never set, the default comes from AppUtils.isDebugable(context).
        return AppPrefs.getBoolean(LOG_ENABLE_KEY, AppUtils.isDebugable(context));
    }

    public static final String PROMOTION_ICON_KEY = "promotion_icon";
    private static final String SHOW_REVIEW_RULES_DIALOG_KEY = "KEY_SHOW_REVIEW_RULES_DIALOG";

    /**
     * 距上次显示满30天时需要弹出评价规则对话框，并记录本次时间
     */
    public static boolean needShowReviewRulesDialog() {
        final boolean result;
        // The stored default is 0, so the first call ever returns true. A true result also records
        // the current time, which starts a new 30-day wait.
        final long lastShow = AppPrefs.getLong(SHOW_REVIEW_RULES_DIALOG_KEY, 0);
        final long curr = System.currentTimeMillis();
        // 30*24*60*60 is 2,592,000 in int, and multiplying by 1000L moves to long for
        // 2,592,000,000 ms, which is above Integer.MAX_VALUE.
        final long day = 30 * 24 * 60 * 60 * 1000L;
        if (curr - lastShow >= day) {
            AppPrefs.putLong(SHOW_REVIEW_RULES_DIALOG_KEY, curr);
            AppPrefs.commit();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    // 上次弹出新用户导航对话框时的版本
    private static final String NEW_USER_NAVI_VERSION_KEY = "NEW_USER_NAVI_VERSION";

    // 是否需要弹出新用户导航对话框
    public static boolean needShowNewUserNaviDialog() {
        final boolean result;
        // The stored version starts at 0 and is raised to AppConfig.NAVI_VERSION when the dialog
        // is due. Later calls return false until NAVI_VERSION grows beyond the stored value.
        final long lastShow = AppPrefs.getLong(NEW_USER_NAVI_VERSION_KEY, 0);
        if (lastShow < AppConfig.NAVI_VERSION) {
            AppPrefs.putLong(NEW_USER_NAVI_VERSION_KEY, AppConfig.NAVI_VERSION);
            AppPrefs.commit();
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    public static final int INT_16 = 16;
    public static final int INT_19 = 19;
    public static final int INT_17 = 17;
    public static final int INT_24 = 24;
    public static final int INT_32 = 32;
    /**
     * Public key names shared with other classes. clearGetAndPut reads several of them and writes
     * the same names back as string literals.
     */
    public static final String SAVE_MONEY_TYPE_COUNTRY_KEY = "SAVE_MONEY_TYPE_COUNTRY";
    public static final String CURRENCY_KEY = "CURRENCY";
    public static final String CURRENCY_NAME_KEY = "CURRENCY_NAME";
    public static final String CURRENCY_TYPE_KEY = "CURRENCY_TYPE";
    public static final String HOT_KEY_KEY = "HOT_KEY";
    public static final String FSA_KEY = "FSA";
    public static final String LOCAL_HISTORY_KEY = "LOCAL_HISTORY_STRING";
    public static final String LOCAL_CITYORCOUNTRY_NAME_KEY = "LOCAL_CITYORCOUNTRY_NAME";
    public static final String LOCAL_EXISTDESTPAGE_NAME_KEY = "LOCAL_EXISTDESTPAGE_NAME";
    public static final String LOCAL_DEST_SPELLING_NAME_KEY = "LOCAL_destSpelling_NAME";
    public static final String BEFORE_CITYORCOUNTRY_NAME_KEY = "BEFOR_CITYORCOUNTRY_NAME";
    public static final String BEFORE_EXISTDESTPAGE_NAME_KEY = "BEFOR_EXISTDESTPAGE_NAME";
    public static final String BEFORE_DEST_SPELLING_NAME_KEY = "BEFOR_destSpelling_NAME";
    public static final String USER_LOCAL_CITYORCOUNTRY_NAME_KEY = "USER_LOCAL_CITYORCOUNTRY_NAME";
    public static final String USER_LOCAL_EXISTDESTPAGE_NAME_KEY = "USER_LOCAL_EXISTDESTPAGE_NAME";
    public static final String USER_LOCAL_DEST_SPELLING_NAME_KEY = "USER_LOCAL_destSpelling_NAME";
    public static final String PRODUCT_ID_KEY = "product_id";
    public static final String NOTIFY_TIME_KEY = "notify_time";
    public static final String ABOUT_PWD_KEY = "about_pwd";
    public static final String ORDER_CATEGORIES_KEY = "order_categpries";

    // 市场信息
    public static void putMarketCount(long time) {
        // Adds one to the stored count and records the given time, and each put commits.
        AppPrefs.putInt(AppPrefs.market_count_key, getInt(AppPrefs.market_count_key, 0) + 1);// 评价次数
        AppPrefs.putLong(AppPrefs.market_time_key, time);
    }

    public static boolean isShowGradeDialog() {
        // True while fewer than three counts are recorded and DateUtils.converTimeRuler accepts
        // the stored time with the argument 14.
        return getInt(AppPrefs.market_count_key, 0) < 3 && DateUtils.converTimeRuler(getLong(AppPrefs.market_time_key, 0), 14);
    }

    /**
     * clearGetAndPut keeps these two keys across a clear by their literal names.
     */
    public static final String market_count_key = "market_count";
    public static final String market_time_key = "market_time";
}
