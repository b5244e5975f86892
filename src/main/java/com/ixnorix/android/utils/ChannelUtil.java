/*
 * Resolves the app's distribution channel string by checking a static in-memory field, then the
 * default SharedPreferences, then the name of an entry under META-INF in the installed APK, and
 * otherwise returns a caller-supplied default. Two independent lookups share the APK reader.
 * getChannel keeps the first channel it finds indefinitely, while getCurPkgChannel saves the
 * versionCode with the channel and ignores the saved value once the installed versionCode differs.
 * A found channel is cached in a static field for the life of the process, but a default is never
 * cached or saved.
 */
package com.ixnorix.android.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ixnorix.android.application.AppConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 获取渠道号的工具类
 */
public class ChannelUtil {

    /**
     * Serves both as the entry-name prefix searched under META-INF and as the SharedPreferences
     * key that getChannel reads and writes.
     */
    private static final String CHANNEL_KEY = "itripchannel";
    private static final String CUR_PKG_CHANNEL_KEY = "cur_pkg_itripchannel";
    private static final String CUR_PKG_CHANNEL_VERSION_KEY = "itripchannel_version";

    /**
     * Static caches filled by a successful lookup; an empty or null value means the next call
     * repeats the lookup.
     */
    private static String mChannel;
    private static String mCurPkgChannel;

    /**
     Get the unique identity channel from multiple places
     If the cache can not be obtained, the default is returned
     *
     * @return default: 'com.ixnorix.android.application.AppConfig.DEFAULT_CHANNEL'
     * @see #getChannel(Context, String)
     */
    public static String getChannel(Context context) {
        return getChannel(context, AppConfig.DEFAULT_CHANNEL);
    }


    /**
     * 获取渠道号，在以下位置获取(1.内存; 2.SharedPreferences; 3.apk文件)
     * 如果获取不到渠道号返回defaultChannel
     *
     * @param defaultChannel 注意:除非有需要,否则请使用Config#DEFAULT_CHANNEL
     *                       或调用getChannel(Context context) 使用默认值
     * @return 如果获取不到渠道号返回defaultChannel, 否则返回渠道号
     */
    public static String getChannel(Context context, String defaultChannel) {
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        // getString returns "" when the key is absent, so a first run falls through to the APK.
        mChannel = getChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mChannel)) {
            return mChannel;
        }

        // 3. 从Apk中获取
        mChannel = getChannelFromApk(context, CHANNEL_KEY);
        // Only a channel read from the APK is persisted, so later process starts stop at the
        // SharedPreferences step without opening the APK.
        if (!TextUtils.isEmpty(mChannel)) {
            // 保存SharedPreferences
            saveChannelBySharedPreferences(context, mChannel);
            return mChannel;
        }

        // The default is not stored in mChannel, so the next call retries SharedPreferences and
        // the APK.
        return defaultChannel;
    }

    /**
     * 通过读取apk包META-INF目录下的指定文件的文件名，来获取当前apk打包时对应的渠道号
     *
     * @param channelKey 指定文件名以下划线区分，前面的为key后面的为渠道号
     * @return 如果获取不到则返回""(空字符串)
     */
    private static String getChannelFromApk(Context context, String channelKey) {
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        // Matched with startsWith, so the first entry in archive order whose name begins with this
        // prefix wins.
        String key = "META-INF/" + channelKey;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                if (entryName.startsWith(key)) {
                    ret = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // For "META-INF/itripchannel_abc_def" the split yields three parts, and the substring
        // after the first part plus one character gives "abc_def", keeping later underscores. With
        // no match, ret is "", split gives one element and the channel stays "". A name with no
        // underscore, or only a trailing one, also yields "".
        String[] split = ret.split("_");
        String channel = "";
        if (split != null && split.length >= 2) {
            channel = ret.substring(split[0].length() + 1);
        }
        return channel;
    }

    /**
     * 保存渠道到SharedPreferences
     */
    @SuppressLint("ApplySharedPref")
    private static void saveChannelBySharedPreferences(Context context, String channel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CHANNEL_KEY, channel);
        // commit writes synchronously, which is why the apply lint warning is suppressed.
        editor.commit();
    }

    /**
     * 通过SharedPreferences获取渠道号
     */
    private static String getChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String channel = sp.getString(CHANNEL_KEY, "");
        return channel;
    }

    /**
     * 获取当前安装包的渠道号，SP中保存的版本与当前app版本不同时重新从apk读取
     */
    public static String getCurPkgChannel(Context context) {
        return getCurPkgChannel(context, AppConfig.DEFAULT_CHANNEL);
    }

    /**
     * 获取当前安装包的渠道号，SP中保存的版本与当前app版本不同时重新从apk读取
     * @param defaultChannel 默认渠道号
     */
    public static String getCurPkgChannel(Context context, String defaultChannel) {
        // Separate cache from mChannel, so the two lookups never return each other's values.
        if (!TextUtils.isEmpty(mCurPkgChannel)) {
            return mCurPkgChannel;
        }

        // 1. 从SharedPreferences中获取
        mCurPkgChannel = getCurPkgChannelBySharedPreferences(context);
        if (!TextUtils.isEmpty(mCurPkgChannel)) {
            return mCurPkgChannel;
        }

        // 2. 从Apk中获取
        mCurPkgChannel = getChannelFromApk(context, CHANNEL_KEY);
        if (!TextUtils.isEmpty(mCurPkgChannel)) {
            // 保存SharedPreferences
            saveChannelAndVcBySharedPreferences(context, mCurPkgChannel);
            return mCurPkgChannel;
        }

        // 3. 返回默认渠道号
        return defaultChannel;
    }

    /**
     * 保存渠道号与当前版本versionCode到SharedPreferences
     */
    @SuppressLint("ApplySharedPref")
    private static void saveChannelAndVcBySharedPreferences(Context context, String curPkgChannel) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(CUR_PKG_CHANNEL_KEY, curPkgChannel);
        // If getVersionCode fails, -1 is stored, and the reader treats -1 as absent, so the APK is
        // reread on every process start.
        editor.putInt(CUR_PKG_CHANNEL_VERSION_KEY, getVersionCode(context));
        editor.commit();
    }

    /**
     * 通过SharedPreferences获取渠道号，只有当前app版本与SP中保存的版本相同才有效
     */
    private static String getCurPkgChannelBySharedPreferences(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        int vc = getVersionCode(context);
        // Any of the three checks failing returns "", which makes getCurPkgChannel fall back to
        // the APK.
        if (vc == -1) return "";
        int spVc = sp.getInt(CUR_PKG_CHANNEL_VERSION_KEY, -1);
        if (spVc == -1) return "";
        if (vc != spVc) return "";
        String channel = sp.getString(CUR_PKG_CHANNEL_KEY, "");
        return channel;
    }

    /**
     * 获取版本versionCode，获取失败返回-1
     */
    private static int getVersionCode(Context context) {
        // Stays -1 when the package lookup throws; callers use -1 as "unknown".
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
