/*
 * Feeds the introduction gallery in one of two modes, chosen by the constructor. With an image URL
 * it shows that one image, with a save button wired to SaveImageClickListener. With a list of
 * entities it shows their drawable resources in an endless loop. The adapter also holds the
 * context, the permission list and the bitmap that the save listener and its download helpers read
 * and write.
 */
package com.ixnorix.android.activities.view.itripintroducegallery;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnorix.android.activities.view.ItripIntroduceNaviView;
import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;

import datetime.StringHelper.StringUtils;

import java.util.List;

public class ItripIntroduceImageAdapter extends BaseAdapter {
    Context context;
    private List<ItripIntroduceNaviView.ItripIntroduceEntity> entities;

    public static class ImageHolder{
        ImageView image;
        Button saveButton;
    }
    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set by the save listener or by its download thread, and read when the image is saved.
     */
    Bitmap bitmap;
    String imageUrl;
    public ItripIntroduceImageAdapter(Context context ,String imageUrl){
        this.context=context;
        this.imageUrl=imageUrl;
    }
    public ItripIntroduceImageAdapter(List<ItripIntroduceNaviView.ItripIntroduceEntity> imgs, Context context){
        this.entities=imgs;
        this.context=context;
    }

    @Override
    public boolean isEmpty() {
        return getRealCount()==0;
    }

    /**
     * Size of the entity list, or 0 when no list was given, as in URL mode; isEmpty uses this
     * rather than getCount.
     */
    public int getRealCount(){
        try{
            return (entities!=null)?entities.size():0;
        }catch(Exception e){
            return 1;
        }
    }

    @Override
    public int getCount() {
        // With no URL, a non-empty list reports Integer.MAX_VALUE items so the gallery can scroll
        // without end, and positions wrap with position % getRealCount(): for example, position 7
        // over 3 entities shows entity 1. With a URL the count is 1.
        return StringUtils.isEmpty(imageUrl)?((getRealCount()>0)?Integer.MAX_VALUE:0):1;
    }

    @Override
    public Object getItem(int position) {
        Object o=null;
        try{
            // Wraps the position the same way getView does; any exception from the list leaves the
            // result null.
            if(getRealCount()>0)o=entities.get(position % getRealCount());
        }catch (Exception e){
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.itrip_introduce_image_item,null);
            //实例化一个对象
            ImageHolder holder=new ImageHolder();
            holder.image=((ImageView)convertView.findViewById(R.id.productImageView));
            holder.saveButton=((Button)convertView.findViewById(R.id.guagua_save_photo));
            convertView.setTag(holder);
        }
        //获取该对象
        ImageHolder holder=(ImageHolder)convertView.getTag();
        holder.image.setVisibility(View.VISIBLE);
        if(!StringUtils.isEmpty(imageUrl)) {
            // Uses the in-memory cached drawable when there is one, otherwise lets ImageUtil load
            // the URL.
            if (!ImageUtil.setRamCachedDrawable(holder.image, imageUrl)) {
                ImageUtil.setDrawable(holder.image, imageUrl);
            }
            // A new listener is set on every bind so it refers to the holder of this possibly
            // recycled view.
            holder.saveButton.setOnClickListener(new SaveImageClickListener(this,holder));
        }else{
            holder.saveButton.setVisibility(View.GONE);
            holder.image.setImageResource(entities.get(position % getRealCount()).getImageResourceId());
        }
        return convertView;

    }
}
