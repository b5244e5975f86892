package com.ixnorix.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.URLUtil;

import com.ixnorix.android.activities.ProductDetailActivity;
import com.ixnorix.android.activities.ProductListActivityV3;
import com.ixnorix.android.activities.SecondKillWebViewActivity;
import com.ixnorix.android.activities.SelectCarMainActivity;
import com.ixnorix.android.activities.WanleActivity;
import com.ixnorix.android.activities.WebInfoActivity;
import com.ixnorix.android.activities.view.HeaderView;
import com.ixnorix.android.phone.Main;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

import java.io.File;
import java.net.InetAddress;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 常用工具与页面跳转：itrip:// 链接、网页、商品详情、订单列表、广告位（Banner 的 type 与推送的 openType 相同）。
 */
public final class AppUtils {
    /**
     * Private constructor: only the static members are for use.
     */
    private AppUtils() {
    }

    public static final String SCHEME = "itrip://";

    /** Banner / push open types */
    public static final int OPEN_TYPE_LINK = 1000;
    /**
     * From 2000 on each type opens an app screen in startAdpIntent; the banner url then carries a
     * link, a product id, an order id or a topic url depending on the type, and the list types
     * ignore it.
     */
    public static final int OPEN_TYPE_URI = 2000;
    public static final int OPEN_TYPE_PRODUCT = 2001;
    public static final int OPEN_TYPE_COUPON_LIST = 2002;
    public static final int OPEN_TYPE_ORDER_LIST = 2003;
    public static final int OPEN_TYPE_TICKET_LIST = 2004;
    public static final int OPEN_TYPE_ORDER_DETAIL = 2005;
    public static final int OPEN_TYPE_COMMENT_LIST = 2006;
    public static final int OPEN_TYPE_WIN = 2007;
    public static final int OPEN_TYPE_TOPIC = 2010;

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * Letter words separated by single spaces, e.g. "Li Ming" matches but two spaces between words
     * do not; callers trim first.
     */
    private static final Pattern EN_NAME = Pattern.compile("^[A-Za-z]+( [A-Za-z]+)*$");
    /**
     * 2 to 20 chars, each in the range U+4E00 to U+9FA5 or the middle dot '·'.
     */
    private static final Pattern ZH_NAME = Pattern.compile("^[\\u4e00-\\u9fa5·]{2,20}$");
    /**
     * The * allows an empty string, so validateNickName("") is true.
     */
    private static final Pattern NICK_NAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]*$");
    /**
     * A digit followed by digits, dots, commas or slashes, with an optional "K+" suffix, e.g. in
     * "1,200K+" the whole text matches.
     */
    private static final Pattern NUMBER = Pattern.compile("[0-9][0-9.,/]*(K\\+)?");

    // ---------------------------------------------------------------- 跳转

    /** Opens an itrip:// link in this app; any other link opens as a web page. */
    public static void goToUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        if (!uri.startsWith(SCHEME)) {
            goToWebUrl(context, uri);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Limiting the intent to this app's package keeps itrip links from opening in other apps.
        intent.setPackage(context.getPackageName());
        // An Activity context can start in its own task; any other context needs NEW_TASK or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Starts only when some activity in this app handles the link, so an unknown itrip path is
        // dropped instead of raising ActivityNotFoundException.
        List<?> activities = context.getPackageManager().queryIntentActivities(intent, 0);
        if (activities != null && !activities.isEmpty()) {
            context.startActivity(intent);
        }
    }

    public static void goToWebUrl(Context context, String url) {
        goToWebUrl(context, url, null);
    }

    public static void goToWebUrl(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // goToUri and this method call each other only on opposite results of the same startsWith
        // test, so they cannot loop.
        if (url.startsWith(SCHEME)) {
            goToUri(context, url);
            return;
        }
        Intent intent = new Intent(context, WebInfoActivity.class);
        intent.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("title", title);
        }
        startActivity(context, intent);
    }

    public static void goToWebUrl(Context context, Banner banner) {
        if (banner != null) {
            // The banner's title becomes the page title; an empty one is left out.
            goToWebUrl(context, banner.getUrl(), banner.getTitle());
        }
    }

    /** 广告位跳转 */
    public static void startAdpIntent(Context context, Banner banner) {
        if (context == null || banner == null) {
            return;
        }
        String openAddr = banner.getUrl();
        switch (banner.getType()) {
            case OPEN_TYPE_URI:
                goToUri(context, openAddr);
                break;
            case OPEN_TYPE_PRODUCT:
                // A url that is not an integer becomes product id 0 through convertInteger.
                goToProductDetail(context, convertInteger(openAddr));
                break;
            case OPEN_TYPE_COUPON_LIST:
                goToUri(context, SCHEME + "couponlist");
                break;
            case OPEN_TYPE_ORDER_LIST:
                goToOrderList(context);
                break;
            case OPEN_TYPE_TICKET_LIST:
                goToUri(context, SCHEME + "ticketlist");
                break;
            case OPEN_TYPE_ORDER_DETAIL:
                goToUri(context, SCHEME + "orderdetail?id=" + openAddr);
                break;
            case OPEN_TYPE_COMMENT_LIST:
                goToUri(context, SCHEME + "commentlist");
                break;
            case OPEN_TYPE_WIN:
                goToUri(context, SCHEME + "win");
                break;
            case OPEN_TYPE_TOPIC:
                // Topic banners open the product list directly, with the url as an extra, rather
                // than through a link.
                Intent intent = new Intent(context, ProductListActivityV3.class);
                intent.putExtra("url", openAddr);
                startActivity(context, intent);
                break;
            // The link type and any unlisted type open the banner as a web page, where an itrip
            // url is still routed back into the app.
            case OPEN_TYPE_LINK:
            default:
                goToWebUrl(context, banner);
                break;
        }
    }

    public static void goToProductDetail(Context context, int productId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productId", productId);
        startActivity(context, intent);
    }

    public static void goToOrderList(Context context) {
        goToOrderList(context, null, false);
    }

    public static void goToOrderList(Context context, String type) {
        goToOrderList(context, type, false);
    }

    /** itrip://orderlist: Main opens the trip tab (Main.parseIntentTab). */
    public static void goToOrderList(Context context, String type, boolean paySuccess) {
        if (context == null) {
            return;
        }
        Uri.Builder builder = Uri.parse(SCHEME + "orderlist").buildUpon();
        if (!TextUtils.isEmpty(type)) {
            builder.appendQueryParameter("type", type);
        }
        if (paySuccess) {
            builder.appendQueryParameter("paySuccess", "true");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, builder.build());
        // setClass sends the link straight to Main without intent-filter resolution; the path and
        // query are only data for Main to read.
        intent.setClass(context, Main.class);
        // CLEAR_TOP with SINGLE_TOP finishes activities above an existing Main and hands it this
        // intent through onNewIntent instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(context, intent);
    }

    /** 秒杀列表（网页） */
    public static void goToSecondKillWap(Context context, String openAddr, String title, String snipGroupId,
                                         String productId) {
        if (context == null || TextUtils.isEmpty(openAddr)) {
            return;
        }
        Uri.Builder builder = Uri.parse(openAddr).buildUpon();
        if (!TextUtils.isEmpty(snipGroupId)) {
            builder.appendQueryParameter("snipGroupId", snipGroupId);
        }
        if (!TextUtils.isEmpty(productId)) {
            builder.appendQueryParameter("productId", productId);
        }
        Intent intent = new Intent(context, SecondKillWebViewActivity.class);
        intent.putExtra("url", builder.build().toString());
        intent.putExtra("title", title);
        startActivity(context, intent);
    }

    public static void backToSecondKillList(Context context) {
        // Posted to the main handler, so StartSecondKillRunnable runs on the main thread after the
        // current message, whatever thread calls this.
        AppGlobals.getMainHandler().post(new StartSecondKillRunnable(context));
    }

    public static void goToSelectCarMian(Context context) {
        startActivity(context, new Intent(context, SelectCarMainActivity.class));
    }

    public static void goToWanle(Context context, String url) {
        Intent intent = new Intent(context, WanleActivity.class);
        intent.putExtra("url", url);
        startActivity(context, intent);
    }

    private static void startActivity(Context context, Intent intent) {
        // goToUri adds this flag itself; the other starters here rely on this method for
        // non-Activity contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called from a JavaScript bridge thread: the views change on the main thread. */
    public static void showHideAndFootBottom(final HeaderView headerView, final View footerView, final boolean show) {
        // Views may only be changed on the main thread; header and footer may each be null.
        AppGlobals.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so hidden bars free their space.
                int visibility = show ? View.VISIBLE : View.GONE;
                if (headerView != null) {
                    headerView.setVisibility(visibility);
                }
                if (footerView != null) {
                    footerView.setVisibility(visibility);
                }
            }
        });
    }

    // ---------------------------------------------------------------- 权限

    public static boolean checkCallingOrPermissionGranted(Context context, String[] permissions) {
        // A null array counts as all granted, and so does an empty one, since the loop finds
        // nothing missing; otherwise it stops at the first missing permission.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when a permission is still missing (the caller stops): the first time the
     * system asks; after a refusal an alert offers the app's settings page.
     */
    public static boolean requestPermissionOnButtomAlert(final Activity activity, String[] permissions, String message,
                                                         int requestCode) {
        if (checkCallingOrPermissionGranted(activity, permissions)) {
            return false;
        }
        boolean refusedBefore = false;
        for (String permission : permissions) {
            // True for a permission refused before without "don't ask again"; one such permission
            // is enough to show the alert instead.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                refusedBefore = true;
            }
        }
        if (!refusedBefore) {
            // The system dialog answers in the activity's onRequestPermissionsResult with this
            // requestCode.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return true;
        }
        // After a refusal no new system request is made: OK opens this app's page in system
        // settings to grant it by hand, Cancel only closes.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                }).show();
        return true;
    }

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isLocationServiceOpen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // Either the GPS or the network provider being on counts.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    // ---------------------------------------------------------------- 网络

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a connected active Wi-Fi network counts; mobile data and other types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean is2GNetWork() {
        // Takes the global app context, so it depends on AppGlobals being set up.
        Context context = AppGlobals.getContext();
        // Wi-Fi short-cuts to false; only a non-Wi-Fi link is judged by the radio type below.
        if (context == null || isWifi(context)) {
            return false;
        }
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return false;
        }
        // GPRS, EDGE, CDMA, 1xRTT and iDEN count as 2G; every other type, unknown included, gives
        // false.
        switch (manager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }

    /** Resolves the backend host on a background thread; the result goes to AppGlobals.dnsUnavailable. */
    public static void checkDNS() {
        // Host lookup blocks on the network, which Android does not allow on the main thread.
        AppGlobals.getBusinessHandler().post(new DnsCheckTask());
    }

    public static boolean isDNSOk(String host) {
        try {
            // getByName returns an address or throws, so any failure, e.g. UnknownHostException,
            // reads as false.
            return InetAddress.getByName(host) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isUrl(String url) {
        return !TextUtils.isEmpty(url) && URLUtil.isValidUrl(url.trim());
    }

    // ---------------------------------------------------------------- 应用与设备

    public static String getIxnorixVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getIxnorixVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up this app's own package with no flags; any failure gives null, which the
            // version getters turn into "" and 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // A missing package throws NameNotFoundException, which becomes false.
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isDebugable(Context context) {
        // Reads the debuggable flag the app was built with, not a device setting.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * A stable id for this device (from ANDROID_ID), used for customer service when nobody is logged in. It reads
     * the app's context, not the one passed in.
     */
    public static String getDiviceUuid(Context context) {
        String androidId = Settings.Secure.getString(com.ixnorix.android.application.SampleApplicationLike.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID it falls back to the visitor id stored in AppPrefs.
        if (TextUtils.isEmpty(androidId)) {
            androidId = AppPrefs.getVisitUserId();
        }
        // nameUUIDFromBytes gives a name-based (MD5) UUID, so the same id string always yields the
        // same UUID.
        return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
    }

    public static String getUserId() {
        return AppPrefs.getUserId();
    }

    public static String getLastMsgReadTime(String userId) {
        return String.valueOf(AppPrefs.getUserReadMsgTime(userId));
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static boolean isSmallScreenSize(Context context) {
        // 480 px wide or less counts as small; raw pixels, so density is not considered.
        return getDisplayMetrics(context).widthPixels <= 480;
    }

    /** Height of the window area the view can use (without status and navigation bars). */
    public static int computeUsableHeight(View view) {
        Rect rect = new Rect();
        // The frame is in screen coordinates, so only its height, bottom minus top, is used.
        view.getWindowVisibleDisplayFrame(rect);
        return rect.bottom - rect.top;
    }

    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Lets the gallery see a saved picture. */
    public static void scanPhotos(String filePath, Context context) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index that one file so it shows without a full rescan.
        intent.setData(Uri.fromFile(new File(filePath)));
        context.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- 文本

    public static int convertInteger(String value) {
        try {
            // Trims first, so " 42 " gives 42; null, empty, decimal or out-of-range text gives 0.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long convertLong(String value) {
        try {
            // Same rules for long: " 42 " gives 42, bad or null text gives 0.
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Colours the numbers of the text, e.g. "评分 4.5/5" → "评分 <font color='#1295fe'>4.5/5</font>". */
    public static String replceHighLight(String text, String color) {
        if (text == null) {
            return "";
        }
        // $0 puts each whole match back inside the font tag; the colour string is inserted as
        // given.
        return NUMBER.matcher(text).replaceAll("<font color='" + color + "'>$0</font>");
    }

    /** Keeps letters and digits, e.g. for a pinyin index key. */
    public static String filterAppName(String name) {
        // Everything but ASCII letters and digits goes, e.g. "My App 2!" becomes "MyApp2"; Chinese
        // characters are removed too.
        return name == null ? "" : name.replaceAll("[^A-Za-z0-9]", "");
    }

    public static boolean isChinese(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Every char must lie in this range, so "张三" is true while "张 三" or one with a digit
            // or '·' is false.
            if (c < 0x4e00 || c > 0x9fa5) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEnglish(String text) {
        // Trimmed first, so outer spaces are allowed but words must be split by single spaces.
        return !TextUtils.isEmpty(text) && EN_NAME.matcher(text.trim()).matches();
    }

    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && EMAIL.matcher(text.trim()).matches();
    }

    /** Luhn check of a card number. */
    public static boolean isValidCard(String cardNo) {
        if (cardNo == null) {
            return false;
        }
        // Only spaces are removed; any other separator such as '-' fails the 12 to 19 digit check.
        String digits = cardNo.replace(" ", "");
        if (!digits.matches("[0-9]{12,19}")) {
            return false;
        }
        int sum = 0;
        boolean doubled = false;
        // Walks from the rightmost digit, doubling every second one; a doubled digit over 9 loses
        // 9, e.g. 8 becomes 16 then 7.
        for (int i = digits.length() - 1; i >= 0; i--) {
            int d = digits.charAt(i) - '0';
            if (doubled) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
            doubled = !doubled;
        }
        // Valid when the sum is a multiple of 10, e.g. "4111 1111 1111 1111" sums to 30.
        return sum % 10 == 0;
    }

    /** true when the text holds only Chinese characters, letters, digits, '_' or '-'. */
    public static boolean validateNickName(String text) {
        return text != null && NICK_NAME.matcher(text).matches();
    }

    /** 0 when valid, otherwise the id of the message to show. */
    public static int validateZhName(String name) {
        // Null, or a trimmed name outside the pattern, gives the message id for the caller to
        // show.
        if (name == null || !ZH_NAME.matcher(name.trim()).matches()) {
            return R.string.zh_name_error;
        }
        return 0;
    }

    public static int validateEnFamilyName(String name, boolean required) {
        return validateEnPart(name, required, R.string.en_family_name_error);
    }

    public static int validateEnGivenName(String name, boolean required) {
        return validateEnPart(name, required, R.string.en_given_name_error);
    }

    public static int validateEnName(String familyName, String givenName, boolean required) {
        // The family name is checked first; its error wins and the given name is checked only when
        // it passes.
        int result = validateEnFamilyName(familyName, required);
        if (result != 0) {
            return result;
        }
        return validateEnGivenName(givenName, required);
    }

    private static int validateEnPart(String name, boolean required, int errorId) {
        // An empty part passes unless required, e.g. validateEnGivenName("", false) is 0.
        if (TextUtils.isEmpty(name)) {
            return required ? errorId : 0;
        }
        return EN_NAME.matcher(name.trim()).matches() ? 0 : errorId;
    }
}
