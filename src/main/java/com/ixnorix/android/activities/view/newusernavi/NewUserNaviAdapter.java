/*
 * Supplies the four fixed new-user guide images to a gallery, one image view per position, reusing
 * inflated views through an ImageHolder tag.
 */
package com.ixnorix.android.activities.view.newusernavi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnorix.android.phone.R;

import java.util.ArrayList;
import java.util.List;

public class NewUserNaviAdapter extends BaseAdapter {
    private Context context;
    private List<Integer> images;

    public static class ImageHolder{
        ImageView image;
    }
    public NewUserNaviAdapter(Context context){
        this.context=context;
        images = new ArrayList<Integer>();
        images.add(R.drawable.new_user_navi_1);
        images.add(R.drawable.new_user_navi_2);
        images.add(R.drawable.new_user_navi_3);
        images.add(R.drawable.new_user_navi_4);
    }

    @Override
    public boolean isEmpty() {
        return getRealCount()==0;
    }

    public int getRealCount(){
        // The constructor always fills the list with four entries, so this is 4.
        return (images!=null)?images.size():0;
    }

    @Override
    public int getCount() {
        // Unlike the introduction adapter, the count is the real size, so the gallery stops at the
        // last image rather than looping.
        return getRealCount();
    }

    @Override
    public Object getItem(int position) {
        // The modulo keeps any position inside the list: for example, position 5 maps to image 1.
        return (getRealCount()>0)?images.get(position % getRealCount()):null;


    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates the item layout only for a fresh view and stores its image view in the tag, so
        // recycled views skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.new_user_navi_image_item,null);
            //实例化一个对象
            ImageHolder holder=new ImageHolder();
            holder.image=((ImageView)convertView.findViewById(R.id.productImageView));
            convertView.setTag(holder);
        }
        //获取该对象
        ImageHolder holder=(ImageHolder)convertView.getTag();
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setImageResource(images.get(position % getRealCount()));

        return convertView;

    }
}
