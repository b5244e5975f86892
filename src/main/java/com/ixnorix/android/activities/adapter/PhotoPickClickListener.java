/*
 * Handles the choice in the photo source dialog: item 0 starts the camera, item 1 starts
 * ImgFileListActivity to pick images. Both paths use the host's adapter for its context and cast
 * it to Activity, so that context must be an Activity. Results return to that activity's
 * onActivityResult with request code 10 for the camera and 20 for the picker. Each path first
 * checks permissions and external storage and stops with a toast or tip dialog when either fails.
 */
package com.ixnorix.android.activities.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.image.picker.ImgFileListActivity;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.DialogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 拍照/相册选择对话框的点击处理 Listener
 */
class PhotoPickClickListener implements DialogInterface.OnClickListener {
    final ImageDeleteClickListener host;
    PhotoPickClickListener(ImageDeleteClickListener host) {
        this.host = host;
    }
    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int position) {
        VdsAgent.onClick(this, dialog, position);
        Intent intent = new Intent();
        switch (position) {
            case 0:// 启动拍照
                // The permission list comes from the host adapter; when the check fails, a request
                // with code 24 goes out and this click ends, so the user must tap again after
                // granting.
                boolean flag = AppUtils.checkCallingOrPermissionGranted(host.adapter.context,host.adapter.permissions);
                if(!flag){
                    ActivityCompat.requestPermissions((Activity)host.adapter.context,host.adapter.permissions,24);
                    Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(),"请打开拍照权限和读写权限",Toast.LENGTH_SHORT);
                    toast.show();
                    // After showing, the toast is also reported to VdsAgent.
                    VdsAgent.showToast(toast);
                    return;
                }
                // 检查SD卡是否挂载
                if (AppUtils.isExternalStorageMounted()) {
                    // The camera writes its image to a new temp path from CacheManager, passed as
                    // a file URI through EXTRA_OUTPUT, so the full photo is saved at that path.
                    Uri uri = Uri.parse("file://" + CacheManager.getNewCameraTempFilePath());
                    intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // 启动照相机Activity
                    ((Activity) host.adapter.context).startActivityForResult(intent,10);
                } else {
                    DialogUtils.showTipDialog(host.adapter.context, R.string.no_sd_card);
                }
                break;
            case 1:// 相册
                // Only read access is checked here and no permission request is made; the user is
                // only told by toast.
                int readFlag = ContextCompat.checkSelfPermission(SampleApplicationLike.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                if(readFlag!=PackageManager.PERMISSION_GRANTED){
                    Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(),"请打开读取存储卡权限",Toast.LENGTH_SHORT);
                    toast.show();
                    VdsAgent.showToast(toast);
                    return ;
                }
                if (AppUtils.isExternalStorageMounted()) {
                    intent.setClass(host.adapter.context,ImgFileListActivity.class);
                    // The picker may bring the total to at most 9 images: with 3 paths already
                    // held, maxCount is 6.
                    intent.putExtra("maxCount", 9 - host.adapter.imagePaths.size());
                    ((Activity) host.adapter.context).startActivityForResult(intent, 20);
                } else {
                    DialogUtils.showTipDialog(host.adapter.context, R.string.no_sd_card);
                }
                break;
            // Any other item does nothing.
            default:
                break;
        }
    }
}
