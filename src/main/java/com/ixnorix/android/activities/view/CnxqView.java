/*
 * Builds the "猜你想去" home block from a list of destinations: a title row whose "更多" opens
 * CnxqViewMoreClickListener, then either a row of picture tiles or a CnxqNotImgView of name chips.
 * Only the first destination's image URL decides which form the whole list takes. Tiles and chips
 * give their index to click listeners, which read context and youWantedList from this view, so
 * both are kept in package fields.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.provider.entity.MainData.YouWanted;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The home block "猜你想去": a title row with "更多", then one picture tile per destination, or a
 * row of name chips when the destinations come without pictures.
 */
public class CnxqView extends LinearLayout {

    Context context;
    /**
     * Indexes handed to the click listeners point into this list as it stood when the view was
     * built.
     */
    List<YouWanted> youWantedList;

    public CnxqView(Context context, List<YouWanted> youWantedList) {
        super(context);
        this.context = context;
        this.youWantedList = youWantedList;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        addTitleRow();
        // get(0) needs at least one destination. If the first entry has no image, the whole list
        // shows as chips, even when later entries have images.
        if (TextUtils.isEmpty(youWantedList.get(0).getImgUrl())) {
            addView(new CnxqNotImgView(this));
        } else {
            addPictureRow();
        }
    }

    private void addTitleRow() {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(24, 24, 24, 12);
        TextView title = new TextView(context);
        title.setText("猜你想去");
        title.setTextColor(Color.BLACK);
        title.setTextSize(16);
        // Zero width with weight 1 makes the title take all the leftover width, which pushes "更多"
        // to the right end.
        row.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView more = new TextView(context);
        more.setText("更多");
        more.setTextColor(Color.GRAY);
        more.setOnClickListener(new CnxqViewMoreClickListener(this));
        row.addView(more);
        addView(row);
    }

    private void addPictureRow() {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(12, 0, 12, 24);
        // Each tile has weight 1, so the tiles share the row equally; three destinations each get
        // a third of the width.
        for (int i = 0; i < youWantedList.size(); i++) {
            LinearLayout tile = new LinearLayout(context);
            tile.setOrientation(VERTICAL);
            tile.setGravity(Gravity.CENTER_HORIZONTAL);
            tile.setPadding(12, 0, 12, 0);
            RoundImageView image = new RoundImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setRectAdius(10);
            image.setWH(true);
            tile.addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            Glide.with(context).load(youWantedList.get(i).getImgUrl()).into(image);
            TextView name = new TextView(context);
            name.setText(youWantedList.get(i).getName());
            name.setTextColor(Color.DKGRAY);
            tile.addView(name);
            // The listener gets index i and uses it to look up the destination.
            tile.setOnClickListener(new CnxqViewYouWantedClickListener(this, i));
            row.addView(tile, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(row);
    }
}
