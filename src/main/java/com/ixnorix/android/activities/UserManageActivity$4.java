/*
 * Handles a two-item image-source dialog. Item 0 takes a picture with the camera, item 1 picks an
 * image from the gallery, and any other index does nothing. Each path first checks its runtime
 * permission and then needs mounted external storage. If storage is not mounted, the no-SD-card
 * tip dialog is shown. Results come back under request code 10 for the camera and 20 for the
 * gallery.
 */
package com.ixnorix.android.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class UserManageActivity$4 implements DialogInterface.OnClickListener {
    final UserManageActivity this$0;

    UserManageActivity$4(UserManageActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        // This empty Intent is never launched, because each branch builds its own.
        Intent intent = new Intent();
        Uri imgUri;
        switch (which) {
            case 0:
                // Without the camera permission, a request goes out under code 24 and this
                // tap ends, so the user must pick again after granting.
                if (ContextCompat.checkSelfPermission(SampleApplicationLike.getAppContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                    // The request is made on the activity returned by getMainActivity, so that
                    // activity receives the permission result.
                    ActivityCompat.requestPermissions(SampleApplicationLike.getMainActivity(), new String[]{"android.permission.CAMERA"}, 24);
                    Toast res = Toast.makeText(SampleApplicationLike.getAppContext(), "请打开拍照权限", Toast.LENGTH_SHORT);
                    res.show();
                    VdsAgent.showToast(res);
                    return;
                } else if (AppUtils.isExternalStorageMounted()) {
                    // The photo goes to a fresh temporary file from CacheManager. It is passed as
                    // the output extra, so the capture app saves the full image there instead of
                    // returning a thumbnail.
                    imgUri = Uri.fromFile(CacheManager.getNewCameraTempFilePath());
                    intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", imgUri);
                    ((Activity) this.this$0.mContext).startActivityForResult(intent, 10);
                    return;
                } else {
                    DialogUtils.showTipDialog(this.this$0.mContext, R.string.no_sd_card);
                    return;
                }
            case 1:
                // Unlike the camera branch, a missing read permission only shows a toast and no
                // permission request is made, so the user has to grant it some other way.
                if (ContextCompat.checkSelfPermission(SampleApplicationLike.getAppContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    Toast res2 = Toast.makeText(SampleApplicationLike.getAppContext(), "请打开读取存储卡权限", Toast.LENGTH_SHORT);
                    res2.show();
                    VdsAgent.showToast(res2);
                    return;
                } else if (AppUtils.isExternalStorageMounted()) {
                    intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction("android.intent.action.GET_CONTENT");
                    this.this$0.startActivityForResult(intent, 20);
                    return;
                } else {
                    DialogUtils.showTipDialog(this.this$0.mContext, R.string.no_sd_card);
                    return;
                }
            default:
                return;
        }
    }
}
