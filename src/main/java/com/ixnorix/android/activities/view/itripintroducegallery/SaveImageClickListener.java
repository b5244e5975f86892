/*
 * Saves the adapter's image to the device's DCIM/Camera folder when the save button is tapped. It
 * asks for storage permissions if they are missing, then takes the bitmap from the image cache or
 * from a LoadBitmapThread that writes adapter.bitmap. It then writes the file, asks the media
 * scanner to index it, hides the button, shows a toast and counts the click.
 */
package com.ixnorix.android.activities.view.itripintroducegallery;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Toast;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.ImageUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renrovel.analytics.AnalyticsFacade;

class SaveImageClickListener implements View.OnClickListener {
    final ItripIntroduceImageAdapter adapter;

    final ItripIntroduceImageAdapter.ImageHolder holder;

    SaveImageClickListener(ItripIntroduceImageAdapter adapter, ItripIntroduceImageAdapter.ImageHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(SaveImageClickListener.this, v);
        try {
            //检查权限是否开启
            if(!AppUtils.checkCallingOrPermissionGranted(adapter.context, adapter.permissions)){
                ActivityCompat.requestPermissions((Activity) adapter.context, adapter.permissions, 16);
            }
            // A cached drawable is used directly. Otherwise a worker thread downloads the bitmap,
            // and join waits for that thread to end.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageUtil.getDrawable(adapter.imageUrl);
            if (bitmapDrawable != null) {
                adapter.bitmap = bitmapDrawable.getBitmap();
            } else {
                LoadBitmapThread ibt = new LoadBitmapThread(SaveImageClickListener.this);
                ibt.start();
                // onClick runs on the UI thread, so this blocks it until the download ends.
                ibt.join();
            }
            //拿到该图片在本地的路径并转换成uri
            Uri uri = Uri.fromFile( ImageUtils.savePic(adapter.bitmap, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera"));
            //发送扫描广播，返回到图库中会发现有该图片
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,uri);
            adapter.context.sendBroadcast(scannerIntent);
            // Reached only when every step above succeeded. Any exception, such as a non-bitmap
            // drawable failing the cast, skips hiding the button and the toast without any
            // message.
            holder.saveButton.setVisibility(View.GONE);
            Toast toast=Toast.makeText(adapter.context, "已保存到本地相册", Toast.LENGTH_SHORT);
            toast.show();

            VdsAgent.showToast(toast);
            AnalyticsFacade.countClick("支付有礼","支付成功","","保存中奖券","");
        } catch (Exception e) {
        }
    }
}
