package com.ixnorix.android.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnorix.android.activities.PLVideoViewActivity;

/**
 * Plays a video in PLVideoViewActivity.
 */
public class VideoLauncher {

    /** The player shows no title; title may be null. */
    public static void startVideoPlay(Context context, String path, String title) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        Intent intent = new Intent(context, PLVideoViewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }
}
