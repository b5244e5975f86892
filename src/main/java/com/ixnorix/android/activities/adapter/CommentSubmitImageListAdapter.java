/*
 * Drives a grid of the images chosen for a comment, followed by a final "+" cell for adding more,
 * with at most 9 cells shown. Image entries are either http URLs, loaded with Glide, or local
 * paths, loaded through util with a callback that caches the bitmap in map. Each cell's click
 * listener is set again on every bind. Tapping an image removes it from the shared list. Tapping
 * "+" offers camera capture (request code 10) or the local picker (request code 20), and both are
 * launched on the hosting Activity. Permission checks run first.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixnorix.android.application.SampleApplicationLike;
import com.ixnorix.android.image.picker.ImgCallBack;
import com.ixnorix.android.image.picker.ImgFileListActivity;
import com.ixnorix.android.image.picker.Util;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.CacheManager;
import com.ixnorix.android.utils.DialogUtils;
import com.ixnorix.android.utils.AppUtils;
import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;

public class CommentSubmitImageListAdapter extends BaseAdapter {
    /**
     * Bitmaps already loaded from local paths, keyed by path, so a rebind shows them without
     * loading them again.
     */
    public HashMap<String,Bitmap> map=new HashMap<String, Bitmap>();
    private List<String> mImageFileNames;
    /**
     * Keeps the view built for each position and ignores convertView, so each position keeps its
     * own view object for the life of the adapter.
     */
    private HashMap<Integer, View> viewMap = new HashMap<Integer, View>();
    Util util;

    private Context mContext;

    public CommentSubmitImageListAdapter(Context context,List<String> imageFileNames){
        mImageFileNames = imageFileNames;
        mContext = context;
        util=new Util(mContext);
    }

    public boolean isEmpty() {
        return (getRealCount() == 0);
    }

    public int getRealCount() {
        // Entries plus one for the "+" cell; it is never below 1, so isEmpty is never true.
        return mImageFileNames != null ? mImageFileNames.size() +1: 1;
    }

    public int getCount() {
        int pos =  getRealCount() ;
        // Caps the grid at 9 cells. Example: with 9 images, getRealCount is 10, so only positions
        // 0–8 are shown and the "+" cell is not.
        if(pos>9) {
            pos = 9;
        }
        return pos;
    }

    public List<String> getImageFileNames(){
        return mImageFileNames;
    }
    public Object getItem(int position) {
        // getRealCount is at least 1, so this always indexes the list and the null branch is never
        // taken.
        return getRealCount() > 0 ? mImageFileNames.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertview, ViewGroup parent) {
        View view = convertview;
        ViewHolder holder;
        // A view already built for this position is reused with its holder; otherwise a new one is
        // inflated and stored in viewMap.
        if (viewMap.containsKey(position)&&viewMap.get(position)!=null) {
            view = viewMap.get(position);
            holder = (ViewHolder) view.getTag();
        } else {
            LayoutInflater      inflater    = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder=new ViewHolder();
            try {
                view = inflater.inflate(R.layout.comment_submit_image, null);
                holder.image=(ImageView)view.findViewById(R.id.comment_image);
                holder.delete=(ImageView)view.findViewById(R.id.delete_image);
                viewMap.put(position, view);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            view.setTag(holder);
        }
        // Positions below getRealCount() - 1 are images. Example: with 3 images, getRealCount is
        // 4, positions 0–2 are images and position 3 is the "+" cell.
        if(position<getRealCount()-1){
              String url=mImageFileNames.get(position);
            if(map.containsKey(url)){
                holder.image.setImageBitmap(map.get(url));
            }else{
                // Any entry containing "http" is treated as remote and loaded with a placeholder
                // and a 400 ms cross-fade; any other entry is a local path.
                if(url.contains("http")){
                    Glide.with(mContext)
                            .load(url)
                            .placeholder(R.drawable.iv_default_background)
                            .crossFade(400)
                            .into(holder.image);
                }else{
                    // Shows the no_image drawable until the callback stores the bitmap in map and
                    // sets it on this view.
                    holder.image.setImageResource(R.drawable.no_image);
                    ImgCallBack result=new ImgClallBackLisner(url);
                    util.imgExcute(holder.image, result, url);
                }
            }
            holder.delete.setVisibility(View.VISIBLE);
        }else{//+号处理
            holder.image.setImageResource(R.drawable.comment_img_add);
            holder.delete.setVisibility(View.GONE);
            holder.image.invalidate();
        }
        // Final copy so the listener removes or handles the position it was bound to.
        final int itemPosition = position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //删除FileNames里面的对象
                if(itemPosition<getRealCount()-1){
                    // Removes the entry from the list the caller passed in, then redraws so
                    // positions shift down.
                    mImageFileNames.remove(itemPosition);
                    CommentSubmitImageListAdapter.this.notifyDataSetChanged();
                }
                else if(itemPosition==getRealCount()-1){
                    //处理选择添加图片
                    if(mImageFileNames.size()==9){
                        DialogUtils.showTipDialog(v.getContext(), R.string.pic_max_toast);
                    }else{
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(R.string.select_photo_title).setItems(R.array.select_photo_operations, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int whichButton) {
                                VdsAgent.onClick(this, dialog, whichButton);
                                Intent intent1Add = new Intent();
                                switch (whichButton) {
                                    case 0://拍照
                                        // Without camera permission it requests it from the main
                                        // activity with code 24, shows a toast and returns without
                                        // launching the camera.
                                        if (ContextCompat.checkSelfPermission(SampleApplicationLike.getAppContext(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
                                            ActivityCompat.requestPermissions(SampleApplicationLike.getMainActivity(), new String[]{"android.permission.CAMERA"}, 24);
                                            Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(), "请打开拍照权限", Toast.LENGTH_SHORT);
                                            // The Toast test always holds, so the toast is shown
                                            // through VdsAgent.
                                            if (!(toast instanceof Toast)) {
                                                toast.show();
                                            } else {
                                                VdsAgent.showToast(toast);
                                            }
                                            return;
                                        }else {
                                            // Determine Uri of camera image to  save.
                                            if (AppUtils.isExternalStorageMounted()) {
                                                Uri imageUri = Uri.parse("file://" + CacheManager.getNewCameraTempFilePath());
                                                intent1Add = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent1Add.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                                ((Activity) mContext).
                                                        startActivityForResult(intent1Add, 10);
                                            } else {
                                                DialogUtils.showTipDialog(mContext, R.string.no_sd_card);
                                            }
                                        }
                                        break;
                                    case 1://选择本地文件
                                        // Without read-storage permission this branch only shows a
                                        // toast and does not request the permission.
                                        if (ContextCompat.checkSelfPermission(SampleApplicationLike.getAppContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                            Toast toast = Toast.makeText(SampleApplicationLike.getAppContext(), "请打开读取存储卡权限", Toast.LENGTH_SHORT);
                                            if (!(toast instanceof Toast)) {
                                                toast.show();
                                            } else {
                                                VdsAgent.showToast(toast);
                                            }
                                        }else {
                                            if (AppUtils.isExternalStorageMounted()) {
                                                intent1Add.setClass(mContext, ImgFileListActivity.class);
                                                // Tells the picker how many images may still be
                                                // added. Example: with 6 images it passes 3.
                                                intent1Add.putExtra("maxCount", 9 -mImageFileNames.size());
                                                ((Activity) mContext).startActivityForResult(intent1Add, 20);
                                            } else {
                                                DialogUtils.showTipDialog(mContext, R.string.no_sd_card);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                        // builder is always an AlertDialog.Builder here, so the dialog is shown
                        // through VdsAgent.showAlertDialogBuilder.
                        if (!(builder instanceof AlertDialog.Builder)) {
                            builder.show();
                        } else {
                            VdsAgent.showAlertDialogBuilder(builder);
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Repeats the camera launch from the granted branch of option 0, for use after the camera
     * permission is granted.
     */
    public void afterPermissionGranted() {
        if (AppUtils.isExternalStorageMounted()) {
            Uri imageUri = Uri.parse("file://" + CacheManager.getNewCameraTempFilePath());
            Intent intent1Add = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent1Add.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            ((Activity) mContext).
                    startActivityForResult(intent1Add, 10);
        } else {
            DialogUtils.showTipDialog(mContext, R.string.no_sd_card);
        }
    }

    /**
     * Each instance carries the path it loads, so the bitmap is stored in map under that path and
     * shown on the given view.
     */
    public class ImgClallBackLisner implements ImgCallBack {
        String url;
        public ImgClallBackLisner(String url){
            this.url=url;
        }
        @Override
        public void resultImgCall(ImageView imageView, Bitmap bitmap) {
            map.put(url,bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * Appends to the shared list without notifying; the caller must call notifyDataSetChanged to
     * show the new images.
     */
    public void addData(List<String> data) {
        mImageFileNames.addAll(data);
    }

    public class ViewHolder {
        public  ImageView  image;
        public ImageView delete;
    }
}
