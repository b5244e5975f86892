/*
 * Binds a list of Constants entries to a RecyclerView. Each item shows the entry's value as text
 * and its icon URL, loaded through RoundedBitmapTransformation.loadGifOrJpg. onCreateViewHolder
 * inflates one layout per holder, and the holder caches the two child views that onBindViewHolder
 * fills for each position.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.NewProductDetailEntity.Constants;
import com.ixnorix.android.utils.RoundedBitmapTransformation;

import java.util.List;

/**
 * 特色推荐
 */
public class FeatureRecommendAdapter extends RecyclerView.Adapter<FeatureRecommendAdapter.FeatureViewHolder> {

    private Context context;

    private List<Constants> constants;

    public FeatureRecommendAdapter(Context context, List<Constants> constants) {
        this.context = context;
        this.constants = constants;
    }


    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Inflating with a null parent means the layout params of the item root from the XML are
        // not applied.
        View view = View.inflate(context, R.layout.product_fearture_recommend_list, null);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        Constants constant = constants.get(position);
        holder.nameText.setText(constant.getValue());
        // Passes 0 as the last argument, where the other adapters pass a placeholder drawable
        // resource.
        RoundedBitmapTransformation.loadGifOrJpg(context, holder.iconImage, constant.getIcon(),0);
    }


    @Override
    public int getItemCount() {
        // A null or empty list gives zero items, so onBindViewHolder is never asked to read a null
        // list.
        if (constants != null && constants.size() > 0) {
            return constants.size();
        }
        return 0;
    }

    class FeatureViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        ImageView iconImage;

        public FeatureViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.name);
            iconImage = (ImageView) view.findViewById(R.id.img);
        }
    }


}
