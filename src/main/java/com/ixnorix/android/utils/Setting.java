/*
 * Keeps app settings and small histories in one SharedPreferences file through static helpers.
 * init must run first: it stores the context, the preferences and one shared Editor, and every
 * other method reads or writes through those static fields. Lists and sets are stored as one
 * string with the regularEx separator after each entry. Objects such as destinations, payment
 * ways, user info and loading images are stored as JSON built by JsonUtils. Writes go to the
 * shared Editor and reach the file only on commit; some helpers commit themselves and some leave
 * that to the caller.
 */
package com.ixnorix.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.text.TextUtils;

import com.ixnorix.android.application.AppConfig;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.entity.LoadingImageUrlEntity;
import com.ixnorix.android.phone.provider.entity.PaymentWay;
import com.ixnorix.android.phone.provider.entity.UserInfoEntity;
import com.tp.util.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class Setting {

	public static final String LOCAL_HISTORY_STRING = "LOCAL_HISTORY_STRING";
	public static final String LOCAL_EXISTDESTPAGE = "LOCAL_EXISTDESTPAGE_NAME";
	public static final String USER_LOCAL_EXISTDESTPAGE = "USER_LOCAL_EXISTDESTPAGE_NAME";
	public static final String LOCAL_SPELLING = "LOCAL_destSpelling_NAME";
	public static final String USER_LOCAL_SPELLING = "USER_LOCAL_destSpelling_NAME";
	public static final String LOCAL_CITYORCOUNTRY_NAME = "LOCAL_CITYORCOUNTRY_NAME";
	public static final String USER_LOCAL_CITYORCOUNTRY_NAME = "USER_LOCAL_CITYORCOUNTRY_NAME";
	public static final String BEFOR_LOCAL_EXISTDESTPAGE = "BEFOR_EXISTDESTPAGE_NAME";

	public static final String BEFOR_LOCAL_SPELLING = "BEFOR_destSpelling_NAME";

	public static final String BEFOR_LOCAL_CITYORCOUNTRY_NAME = "BEFOR_CITYORCOUNTRY_NAME";

	public static final String PRODUCT_ID = "product_id";

	public static final String SAVE_MONEY_TYPE_COUNTRY = "SAVE_MONEY_TYPE_COUNTRY";
	public static final String FRIST_START_APP = "FSA";

	/*
	 * 以下保存货币对象相关属性
	 */
	public static final String SAVE_LOCATION_CURRENCY_NAME = "CURRENCY_NAME";
	public static final String SAVE_LOCATION_CURRENCY = "CURRENCY";
	public static final String SAVE_LOCATION_CURRENCY_TYPE = "CURRENCY_TYPE";
	public static final String SAVE_HOT_KEY = "HOT_KEY";
	
	public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 8;

	public static final int MY_PERMISSIONS_REQUEST_READ_WRITE = 16;

	public static final int MY_PERMISSIONS_REQUEST_READ_STATE = 17;

	public static final int MY_PERMISSIONS_REQUEST_CARMER = 19;

    public static final int MY_PERMISSIONS_REQUEST_CAMERA_FROM_COMMENTSUBMITADAPTER = 24;
	public static final int MY_PERMISSIONS_REQUEST_CAMERA_FROM_HEADERVIEW = 32;

	private static final String KEY_SEARCH_HISTORY_KEY = "search_history_key";
	private static final String KEY_PRODUCT_HISTORY_KEY = "product_history_key";

	private static final String KEY_IS_LOGIN = "is_login";

	private static final String KEY_LOADING_VERSION = "loading_version_new";
	private static final String KEY_LOADING_IMAGES = "loading_images_V1";
	private static final String KEY_LOADED_LOADING_IMAGES = "loaded_loading_images_V1";

	private static final String KEY_LAST_LOCATION_CITY_NAME = "last_location_city_name";
	// separator used to join list/set entries into a single stored string
	static final String regularEx = "z.#";

	private static final String KEY_USER_NAME = "user_name";
	private static final String KEY_LAST_LOCATION_CITY_ID = "last_location_city_id";
	private static final String KEY_LAST_LOCATION_COUNTRY_ID = "KEY_LAST_LOCATION_COUNTRY_ID";
	private static final String KEY_LAST_LOCATION_REGION_ID = "KEY_LAST_LOCATION_REGION_ID";

	private static final String KEY_UPLOADED_CLIENT_PUSH_ID = "uploaded_client_push_id";
	private static final String KEY_CLIENT_PUSH_ID = "client_push_id";
	private static final String KEY_WEIBO_SHARE = "weibo_share";
	private static final String KEY_DEFAULT_PAY = "KEY_DEFAULT_PAY";
	private static final String KEY_DEST_HISTORY = "KEY_DEST_HISTORY";

	private static final String KEY_ITRIP_HOST = "KEY_ITRIP_HOST";
	private static final String KEY_ITRIP_PAY = "KEY_ITRIP_PAY";
	private static final String KEY_ITRIP_PIC = "KEY_ITRIP_PIC";
	private static final String KEY_ITRIP_WAP = "KEY_ITRIP_WAP";
	private static final String KEY_ITRIP_HOST_TYPE = "KEY_ITRIP_HOST_TYPE";
	private static final String KEY_USER_INFO="user_info_jason";
	
	private static final String KEY_LOG_ENABLE="KEY_LOG_ENABLE";
	
	private static final String KEY_IS_YYB_ACITVITY_DIALOG_OPENED="KEY_IS_YYB_ACITVITY_DIALOG_OPENED";
	private static final String KEY_MSG_VS_UPDATE_TIME = "KEY_MSG_VS_UPDATE_TIME";
	private static final String KEY_USER_MSG_READ_TIME = "KEY_USER_MSG_READ_TIME";
    private static final String KEY_SHOW_REVIEW_RULES_DIALOG = "KEY_SHOW_REVIEW_RULES_DIALOG";
	private static final String KEY_ORDER_SHARE_LAST_TIME = "KEY_ORDER_SHARE_LAST_TIME";

	private static final String NEW_USER_NAVI_VERSION = "NEW_USER_NAVI_VERSION";
	private Setting() {

	}

	/**
	 * Set only by init; getLastLocationCity reads a string resource through it and isLogEnable
	 * passes it to AppUtils.isDebugable.
	 */
	private static Context mContext;

	private static SharedPreferences mSharedPreferences;

	/**
	 * A single Editor is shared by all callers, so values staged by one caller are written by the
	 * next commit, whoever makes it.
	 */
	private static Editor mEdit;

	/**
	 * True only after init has set the context, the preferences and the editor; calling the other
	 * helpers before that throws a NullPointerException on these fields.
	 */
	public static boolean isInited() {

		return (mContext != null) && (mSharedPreferences != null)
				&& (mEdit != null);
	}

	/**
	 * Below Honeycomb the file opens with MODE_PRIVATE, and from Honeycomb on with
	 * MODE_MULTI_PROCESS. The editor is created once here and kept for the life of the process, so
	 * calling init again replaces the context, the preferences and the editor.
	 */
	public static void init(Context context, String fileName) {

		mContext = context;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			mSharedPreferences = mContext.getSharedPreferences(fileName,
					Context.MODE_PRIVATE);
		} else {
			mSharedPreferences = mContext.getSharedPreferences(fileName,
					Context.MODE_MULTI_PROCESS);
		}
		mEdit = mSharedPreferences.edit();
	}

	/**
	 * Removes every key in this preferences file, not just the keys named in this class, and
	 * commits at once.
	 */
	public static void clear() {
		mEdit.clear();
		mEdit.commit();
	}

	public static int getInt(String key, int defValue) {
		return mSharedPreferences.getInt(key, defValue);
	}

	/**
	 * The int default is widened to long, so getLoadingVersion and the time getters return 0 when
	 * nothing has been saved.
	 */
	public static long getLong(String key, int defValue) {

		return mSharedPreferences.getLong(key, defValue);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return mSharedPreferences.getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return mSharedPreferences.getString(key, defValue);
	}

	/**
	 * putInt and putString commit right away. putLong and putBoolean only stage the value, so a
	 * read before the next commit still returns the old value.
	 */
	public static void putInt(String key, int value) {
		mEdit.putInt(key, value);
		commit();
	}

	public static void putLong(String key, long value) {
		mEdit.putLong(key, value);
	}

	public static void putBoolean(String key, boolean value) {
		mEdit.putBoolean(key, value);
	}

	public static void putString(String key, String value) {
		mEdit.putString(key, value);
		commit();
	}

	public static void commit() {
		mEdit.commit();
	}

	/**
	 * A null or empty list removes the key, so a later getStringList returns an empty list and not
	 * null.
	 */
	public static void putStringList(String key, List<String> strList) {

		putStringList(mEdit, key, strList);
		commit();
	}

	/**
	 * Keeps only the first 20 entries: a 25-item list is saved as items 0 to 19. A null list
	 * clears the key.
	 */
	public static void putSearchHistory(List<String> strList) {
		putStringList(KEY_SEARCH_HISTORY_KEY,
				strList != null && strList.size() > 20 ? strList.subList(0, 20)
						: strList);
	}

	public static List<String> getSearchHistory() {
		return getStringList(KEY_SEARCH_HISTORY_KEY);
	}

	/**
	 * Moves the destination to the front. Every earlier entry with the same name is removed (the
	 * i-- re-checks the index that shifted), the item is put at index 0 and the list is cut to 9.
	 * With a null or empty name nothing is saved.
	 */
	public static void putDestHistory(DestEntity item) {
		if (!TextUtils.isEmpty(item.getName())) {
			List<DestEntity> destList = getDestHistory();
			for (int i = 0; i < destList.size(); i++) {
				if (item.getName().equals(destList.get(i).getName())) {
					destList.remove(i);
					i--;
				}
			}
			destList.add(0, item);
			if (destList.size() > 9) {
				destList = destList.subList(0, 9);
			}
			putString(KEY_DEST_HISTORY,
					JsonUtils.serialize(destList));
			commit();
		}
	}

	/**
	 * With no saved JSON this returns a new empty list, so putDestHistory can always add to the
	 * result.
	 */
	public static List<DestEntity> getDestHistory() {
		String jsonString = getString(KEY_DEST_HISTORY, null);
		if (jsonString != null) {

			return JsonUtils.deserializeList(jsonString, DestEntity.class);
		} else {

			return new ArrayList<DestEntity>();
		}
	}

	/**
	 * Moves id to the front of the product history. List.remove(Object) drops only the first
	 * earlier copy of id. After the add, a list of 31 is cut to the first 30, so the oldest id
	 * falls off the end.
	 */
	public static void putProductId(String id) {
		List<String> strList = getProductHistory();
		strList.remove(id);
		strList.add(0, id);
		if (strList.size() > 30) {
			strList = strList.subList(0, 30);
		}
		putStringList(KEY_PRODUCT_HISTORY_KEY, strList);
	}

	/**
	 * Saves at most 30 ids in the given order. Unlike putProductId, it does not remove duplicates.
	 */
	public static void putProductHistory(List<String> strList) {
		putStringList(
				KEY_PRODUCT_HISTORY_KEY,
				strList != null && strList.size() > 30 ? strList.subList(0, 30)
						: strList);
	}

	public static List<String> getProductHistory() {
		return getStringList(KEY_PRODUCT_HISTORY_KEY);
	}

	/**
	 * Every path returns an ArrayList, either the new default or the one built from the split. The
	 * casts in getLoadingImageUrls and getLoadedLoadingImageUrls depend on this.
	 */
	public static List<String> getStringList(String key) {

		return getStringList(mSharedPreferences, key, new ArrayList<String>());
	}

	public static boolean isLogin() {

		return getBoolean(KEY_IS_LOGIN, false);
	}

	public static void putLogin(boolean flag) {

		putBoolean(KEY_IS_LOGIN, flag);
		commit();
	}

	public static void saveUserName(String userName) {
		putString(KEY_USER_NAME, userName);
		commit();
	}

	public static String getUserName() {

		return getString(KEY_USER_NAME, null);
	}

	public static void saveLoadingVersion(long version) {

		putLong(KEY_LOADING_VERSION, version);
		commit();
	}

	public static long getLoadingVersion() {

		return getLong(KEY_LOADING_VERSION, 0);
	}

	/**
	 * Each entry is turned into its own JSON string, and these strings are joined with the
	 * separator, so the separator must not appear inside the JSON. An empty list removes the key.
	 */
	public static void saveLoadingImageUrls(
			List<LoadingImageUrlEntity.LoadingImageEntity> imageUrls) {

		ArrayList<String> imageEntities = new ArrayList<String>();

		for (int i = 0; i < imageUrls.size(); i++) {
			String str = JsonUtils.serialize(imageUrls.get(i));
			imageEntities.add(str);
		}

		putStringList(KEY_LOADING_IMAGES, imageEntities);
		commit();
	}

	/**
	 * Reverses saveLoadingImageUrls: it splits the stored string and deserializes each piece back
	 * into a LoadingImageEntity, keeping the saved order.
	 */
	public static ArrayList<LoadingImageUrlEntity.LoadingImageEntity> getLoadingImageUrls() {

		ArrayList<String> imageEntities = (ArrayList<String>) getStringList(KEY_LOADING_IMAGES);

		ArrayList<LoadingImageUrlEntity.LoadingImageEntity> imageUrls = new ArrayList<LoadingImageUrlEntity.LoadingImageEntity>();

		for (int i = 0; i < imageEntities.size(); i++) {

			LoadingImageUrlEntity.LoadingImageEntity imageEntity = JsonUtils
					.deserialize(imageEntities.get(i),
							LoadingImageUrlEntity.LoadingImageEntity.class);
			imageUrls.add(imageEntity);
		}

		return imageUrls;
	}

	/**
	 * Same encoding as saveLoadingImageUrls, but under KEY_LOADED_LOADING_IMAGES, so the images to
	 * load and the images already loaded are kept as separate lists.
	 */
	public static void saveLoadedLoadingImageUrls(
			List<LoadingImageUrlEntity.LoadingImageEntity> imageUrls) {

		ArrayList<String> imageEntities = new ArrayList<String>();

		for (int i = 0; i < imageUrls.size(); i++) {
			String str = JsonUtils.serialize(imageUrls.get(i));
			imageEntities.add(str);
		}
		putStringList(KEY_LOADED_LOADING_IMAGES, imageEntities);
		commit();
	}

	public static List<LoadingImageUrlEntity.LoadingImageEntity> getLoadedLoadingImageUrls() {

		ArrayList<String> imageEntities = (ArrayList<String>) getStringList(KEY_LOADED_LOADING_IMAGES);

		ArrayList<LoadingImageUrlEntity.LoadingImageEntity> imageUrls = new ArrayList<LoadingImageUrlEntity.LoadingImageEntity>();

		for (int i = 0; i < imageEntities.size(); i++) {
			String imageJson = imageEntities.get(i);

			LoadingImageUrlEntity.LoadingImageEntity imageEntity = JsonUtils
					.deserialize(imageJson,
							LoadingImageUrlEntity.LoadingImageEntity.class);
			imageUrls.add(imageEntity);
		}

		return imageUrls;
	}

	/**
	 * Filters the loaded list on each entry's isExpired, keeping only entries that return false,
	 * in their stored order; the stored list is not changed.
	 */
	public static List<LoadingImageUrlEntity.LoadingImageEntity> getNoExpiredLoadedLoadingImageUrls() {

		List<LoadingImageUrlEntity.LoadingImageEntity> entitys = getLoadedLoadingImageUrls();

		List<LoadingImageUrlEntity.LoadingImageEntity> noExpiredEntitys = new ArrayList<LoadingImageUrlEntity.LoadingImageEntity>();

		for (int i = 0; i < entitys.size(); i++) {

			if (!entitys.get(i).isExpired()) {
				noExpiredEntitys.add(entitys.get(i));
			}

		}

		return noExpiredEntitys;
	}

	/**
	 * An empty or missing value returns defValues unchanged, which may be null. Otherwise a new
	 * HashSet is built from the split pieces and empty pieces are skipped.
	 */
	public static Set<String> getStringSet(SharedPreferences prefs,
			String key, Set<String> defValues) {

		String str = prefs.getString(key, "");
		if (!TextUtils.isEmpty(str)) {
			String[] v = str.split(regularEx);
			defValues = new HashSet<String>();
			for (String s : v) {
				if (!TextUtils.isEmpty(s)) {
					defValues.add(s);
				}
			}
		}
		return defValues;

	}

	/**
	 * A null or empty set returns without touching the stored value, so the old set stays;
	 * putStringList removes the key in that case. Nothing is committed here, so the caller must
	 * commit.
	 */
	public static Editor putStringSet(Editor ed, String key,
			Set<String> values) {
		String str = "";
		if (values == null || values.isEmpty()) {
			return ed;
		}
		Object[] objects = values.toArray();
		for (Object obj : objects) {
			str += obj.toString();
			str += regularEx;
		}
		ed.putString(key, str);
		return ed;

	}

	/**
	 * Reverses putStringList. The trailing separator leaves no trailing empty piece, because split
	 * drops those, and any other empty pieces are skipped. A missing key returns defValues.
	 */
	public static List<String> getStringList(SharedPreferences prefs,
			String key, List<String> defValues) {

		String str = prefs.getString(key, "");
		if (!TextUtils.isEmpty(str)) {
			String v[] = str.split(regularEx);
			defValues = new ArrayList<String>();
			for (String k : v) {
				if (!TextUtils.isEmpty(k)) {
					defValues.add(k);
				}
			}
		}
		return defValues;

	}

	/**
	 * Builds the string in list order, for example ["a","b"] becomes "a" + sep + "b" + sep. It
	 * only stages the change on the given editor; the single-key overload commits.
	 */
	public static Editor putStringList(Editor ed, String key,
			List<String> values) {
		String str = "";
		if (values == null || values.isEmpty()) {
			ed.remove(key);

		} else {

			for (int i = 0; i < values.size(); i++) {
				String value = values.get(i);
				str += value;
				str += regularEx;
			}
			ed.putString(key, str);
		}

		return ed;
	}

	/**
	 * The current push id and the last uploaded push id are kept under separate keys, so callers
	 * can compare them to tell whether the current id still needs uploading.
	 */
	public static void putPushId(String pushId) {

		putString(KEY_CLIENT_PUSH_ID, pushId);
		commit();
	}

	public static String getPushId() {

		return getString(KEY_CLIENT_PUSH_ID, null);
	}

	public static void putUploadedPushId(String pushId) {

		putString(KEY_UPLOADED_CLIENT_PUSH_ID, pushId);
		commit();
	}

	public static String getUploadedPushId() {

		return getString(KEY_UPLOADED_CLIENT_PUSH_ID, null);
	}

	public static boolean getWeiboShare() {

		return getBoolean(KEY_WEIBO_SHARE, false);
	}

	public static void putWeiboShare(boolean flag) {

		putBoolean(KEY_WEIBO_SHARE, flag);
		commit();
	}

	/**
	 * putInt and putString each commit, so this writes the file up to five times, and a failure
	 * partway through can leave a mix of old and new fields.
	 */
	public static void setLastLocationCity(CityEntity city) {
		putInt(KEY_LAST_LOCATION_CITY_ID, city.getCityId());
		putString(KEY_LAST_LOCATION_CITY_NAME, city.getCityName());
		putInt(KEY_LAST_LOCATION_COUNTRY_ID, city.getCountryId());
		putInt(KEY_LAST_LOCATION_REGION_ID, city.getRegionId());
		commit();
	}

	/**
	 * A field that was never saved comes back as 0, and the name falls back to the mu_de_di_string
	 * resource, so this never returns null.
	 */
	public static CityEntity getLastLocationCity() {
		CityEntity city = new CityEntity();
		city.setCityId(mSharedPreferences.getInt(KEY_LAST_LOCATION_CITY_ID, 0));
		city.setCityName(mSharedPreferences.getString(KEY_LAST_LOCATION_CITY_NAME,mContext.getString(R.string.mu_de_di_string)));
		city.setCountryId(mSharedPreferences.getInt(KEY_LAST_LOCATION_COUNTRY_ID, 0));
		city.setRegionId(mSharedPreferences.getInt(KEY_LAST_LOCATION_REGION_ID, 0));
		return city;
	}

	public static void setDefaultPay(PaymentWay paymentWay) {

		String jstring = com.ixnorix.android.utils.JsonUtils
				.serialize(paymentWay);
		Setting.putString(KEY_DEFAULT_PAY, jstring);
		Setting.commit();
	}

	/**
	 * With nothing saved, this passes null to JsonUtils.deserialize, so the result depends on how
	 * that method handles null.
	 */
	public static PaymentWay getDefaultPay() {

		String jstring = Setting.getString(KEY_DEFAULT_PAY, null);
		PaymentWay way = JsonUtils.deserialize(jstring, PaymentWay.class);
		return way;
	}

	public static void setItripHost(String url) {
		putString(KEY_ITRIP_HOST, url);
		commit();
	}

	/**
	 * The argument is returned as the fallback when no host has been saved. The other Itrip
	 * getters below work the same way.
	 */
	public static String getItripHost(String url) {

		return getString(KEY_ITRIP_HOST, url);
	}

	public static void setItripWap(String url) {
		putString(KEY_ITRIP_WAP, url);
		commit();
	}

	public static String getItripPay(String url) {

		return getString(KEY_ITRIP_PAY, url);
	}

	public static void setItripHostIsTrue(boolean is) {
		putBoolean(KEY_ITRIP_HOST_TYPE, is);
		commit();
	}

	/**
	 * Returns the caller's default until setItripHostIsTrue has stored a value.
	 */
	public static boolean getItripHostIsTrue(boolean is) {

		return getBoolean(KEY_ITRIP_HOST_TYPE, is);
	}

	public static String getItripWap(String url) {

		return getString(KEY_ITRIP_WAP, url);
	}

	public static void setItripPay(String url) {
		putString(KEY_ITRIP_PAY, url);
		commit();
	}

	public static void setItripPic(String url) {
		putString(KEY_ITRIP_PIC, url);
		commit();
	}

	public static String getItripPic(String url) {

		return getString(KEY_ITRIP_PIC, url);
	}

	/**
	 * A null user is stored as a null string, which SharedPreferences treats as removing the key,
	 * so getUserInfo returns null afterwards.
	 */
	public static void saveUserInfo(UserInfoEntity user) {
		if (user == null) {
			Setting.putString(KEY_USER_INFO, null);
		} else {
			Setting.putString(KEY_USER_INFO,
					JsonUtils.serialize(user));
		}
		Setting.commit();
	}

	/**
	 * Returns null for a missing or empty value and deserializes only when some JSON is present.
	 */
	public static UserInfoEntity getUserInfo() {

		String js = Setting.getString(KEY_USER_INFO, null);
		UserInfoEntity user = null;
		if (!TextUtil.isEmpty(js)) {
			user = JsonUtils.deserialize(js, UserInfoEntity.class);
		}
		return user;
	}
	
	public static void setYYBOpened(boolean isOpened){
		Setting.putBoolean(KEY_IS_YYB_ACITVITY_DIALOG_OPENED, isOpened);
		Setting.commit();
	}
	
	public static boolean isYYBOpened(){
		return Setting.getBoolean(KEY_IS_YYB_ACITVITY_DIALOG_OPENED, false);
	}
	
	public static void setMsgVsUpdateTime(long time){
		Setting.putLong(KEY_MSG_VS_UPDATE_TIME, time);
		Setting.commit();
	}

	public static long getMsgVsUpdateTime(){
		return Setting.getLong(KEY_MSG_VS_UPDATE_TIME, 0);
	}

	/**
	 * The key is the prefix joined with the user id, for example user "42" gives
	 * KEY_USER_MSG_READ_TIME42, so each user keeps their own read time.
	 */
	public static void setUserReadMsgTime(String userId, long time) {
		Setting.putLong(KEY_USER_MSG_READ_TIME + userId, time);
		Setting.commit();
	}

	public static long getUserReadMsgTime(String userId){
		return Setting.getLong(KEY_USER_MSG_READ_TIME + userId, 0);
	}

    /**
     * Returns true and records the current time if at least 30 days have passed
     * since the dialog was last shown.
     */
    public static boolean needShowReviewRulesDialog() {
        // With nothing saved, lastTime is 0, so the first call always returns true and saves the
        // current time.
        long lastTime = Setting.getLong(KEY_SHOW_REVIEW_RULES_DIALOG, 0);
        Long now = System.currentTimeMillis();
        if (now - lastTime >= 2592000000L) {
            Setting.putLong(KEY_SHOW_REVIEW_RULES_DIALOG, now);
            Setting.commit();
            return true;
        }
        return false;
    }

	/**
	 * Stored per user in the same way as setUserReadMsgTime, with the user id added to the end of
	 * the key.
	 */
	public static void setOrederShareTime(String userId,long time){
		Setting.putLong(KEY_ORDER_SHARE_LAST_TIME+userId, time);
		Setting.commit();
	}

	public static long getOrederShareTime(String userId){
		return Setting.getLong(KEY_ORDER_SHARE_LAST_TIME + userId, 0);
	}

	public static void setLogEnable(boolean logEnable){
		Setting.putBoolean(KEY_LOG_ENABLE, logEnable);
		Setting.commit();
	}

	public static boolean isLogEnable(){
		// With no stored choice, the default comes from AppUtils.isDebugable for this context.
		return Setting.getBoolean(KEY_LOG_ENABLE, AppUtils.isDebugable(mContext));
	}

	public static boolean needShowNewUserNaviDialog(){
		boolean isShow = false;
		// A missing key reads as 0, so on a fresh install this is true whenever NAVI_VERSION is
		// above 0.
		long lastVersion = getLong(NEW_USER_NAVI_VERSION, 0);
		// True once per increase of AppConfig.NAVI_VERSION. The new version is saved at
		// once, so later calls return false until it rises again.
		if(lastVersion < AppConfig.NAVI_VERSION){
			Setting.putLong(NEW_USER_NAVI_VERSION, AppConfig.NAVI_VERSION);
			Setting.commit();
			isShow = true ;
		}
		return isShow;
	}

}
