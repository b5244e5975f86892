/*
 * Feeds a grid of picked photo paths plus one trailing add tile, capped at nine tiles. getView
 * reuses views from its own position-keyed cache instead of the convertView it is given. It shows
 * remote paths through Glide and decodes local ones through the image loader, caching the decoded
 * bitmaps by path. Every tile gets an ImageDeleteClickListener that removes photos or starts
 * picking more, and afterPermissionGranted launches the camera.
 */
package com.ixnorix.android.activities.adapter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.image.picker.Util;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.DialogUtils;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.List;

public class ImagePickerAdapter extends BaseAdapter {

  /**
   * Holds one inflated view per position for the adapter's life; each position's view is built
   * once and rebound on every getView.
   */
  private HashMap<Integer, View> viewCache = new HashMap<Integer, View>();

  List<String> imagePaths;
  Context context;
  Util imageLoader;
  /**
   * 记录加载过的图片
   *
   */
  public HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

  String[] permissions = { Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

  /*
  * 构造函数
  */
  public ImagePickerAdapter(Context context, List<String> imageFileNames) {
    this.imagePaths = imageFileNames;
    this.context = context;
    imageLoader = new Util(context);
  }

  @Override public boolean isEmpty() {
    return getRealCount() == 0;
  }

  public int getRealCount() {
    // Always one more than the number of paths, to leave room for the add tile; a null list still
    // gives 1.
    return imagePaths != null ? imagePaths.size() + 1 : 1;
  }

  @Override public int getCount() {
    int size = getRealCount();
    // Caps the grid at nine tiles. With 3 paths this gives 4 tiles, the add tile last. With 9
    // paths, realCount is 10, so only the nine photos show and there is no add tile.
    return size <= 9 ? size : 9;
  }

  public List<String> getImageFileNames() {
    return imagePaths;
  }

  @Override public Object getItem(int position) {
    return getRealCount() > 0 ? imagePaths.get(position) : null;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override @SuppressLint("InflateParams")
  public View getView(int position, View convertView, ViewGroup parent) {
    final ImageHolder holder;
    // The incoming convertView is replaced here, so list recycling never hands one position's view
    // to another position.
    if (viewCache.containsKey(position) && viewCache.get(position) != null) {
      convertView = viewCache.get(position);
      holder = (ImageHolder) convertView.getTag();
    } else {
      LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      holder = new ImageHolder();
      try {
        convertView = mInflater.inflate(R.layout.comment_submit_image, null);
        holder.image = (ImageView) convertView.findViewById(R.id.comment_image);
        holder.deleteIcon = (ImageView) convertView.findViewById(R.id.delete_image);
        viewCache.put(position, convertView);
      } catch (Exception e) {
        e.printStackTrace();
      }
      convertView.setTag(holder);
    }

    // Positions below the last real slot are photos; the last slot is the add tile, which hides
    // the delete icon.
    if (position < getRealCount() - 1) {
      String url = imagePaths.get(position);
      // A bitmap already decoded for the same path is reused without loading it again.
      if (bitmapCache.containsKey(url)) {
        holder.image.setImageBitmap(bitmapCache.get(url));
      } else {
        // Any path containing "http" counts as remote and goes to Glide with a placeholder and a
        // 400 ms cross-fade.
        if (url.contains("http")) {
          Glide.with(context)
              .load(url)
              .placeholder(R.drawable.iv_default_background)
              .crossFade(400)
              .into(holder.image);
        } else {
          holder.image.setImageResource(R.drawable.no_image);
          //子线程获取bitmap回调接口
          imageLoader.imgExcute(holder.image, new CachingImageCallback(url), url);
        }
      }
      holder.deleteIcon.setVisibility(View.VISIBLE);
    } else {
      holder.image.setImageResource(R.drawable.comment_img_add);
      holder.deleteIcon.setVisibility(View.GONE);
      holder.image.invalidate();
    }

    // A new listener on each bind captures the current position, so removals that shift paths
    // still act on the right index.
    convertView.setOnClickListener(new ImageDeleteClickListener(this, position));
    return convertView;
  }

  /**
   * Needs an Activity context. The camera writes its photo to a fresh temp file path given as a
   * file URI, and the result returns with request code 10. Without mounted external storage, only
   * a tip dialog is shown.
   */
  public void afterPermissionGranted(){
    if (AppUtils.isExternalStorageMounted()) {
      Uri mOutputFileUri = Uri.parse("file://" + CacheManager.getNewCameraTempFilePath());
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputFileUri);
      ((Activity)context).startActivityForResult(cameraIntent, 10);
    }else{
      DialogUtils.showTipDialog(context, R.string.no_sd_card);
    }
  }

  /**
   * Stores the decoded bitmap in bitmapCache under its path before showing it, so later binds of
   * that path skip decoding.
   */
  public class CachingImageCallback implements com.ixnorix.android.image.picker.ImgCallBack {
    String imagePath;

    public CachingImageCallback(String imagePath) {
      this.imagePath = imagePath;
    }

    @Override public void resultImgCall(ImageView view, Bitmap bitmap) {
      bitmapCache.put(imagePath, bitmap);
      view.setImageBitmap(bitmap);
    }
  }

  public class ImageHolder {
    public ImageView image;
    public ImageView deleteIcon;
  }

  /**
   * Appends to the caller's list without notifying; call notifyDataSetChanged to redraw the grid.
   */
  public void addData(List<String> data) {
    imagePaths.addAll(data);
  }
}
