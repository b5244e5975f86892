/*
 * FrameLayout that shows one Banner as a card. Construction builds nothing. setData stores the
 * banner and then inflates city_grid_item into this view. It puts the banner title in the text
 * view, loads the banner image into the rounded image view with Glide, and sets a
 * TopicViewClickListener on the card with this view as its owner.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.bumptech.glide.Glide;

public class TopicView extends FrameLayout {
    Banner banner;
    Context context;
    private int selectedIndex;

    public TopicView(Context context) {
        super(context);
        this.context = context;
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Call this only with a non-null banner, because initView reads its title and image at once.
     */
    public void setData(Banner banner) {
        this.banner = banner;
        initView();
    }

    private void initView() {
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(0x00000000);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // If inflation throws, the stack trace is printed and binding is skipped, leaving the view
        // with no content.
        try {
            // With attachToRoot set to true, the inflated views become children of this layout,
            // which the findViewById calls below then search.
            inflater.inflate(R.layout.city_grid_item, this, true);
        } catch (Exception e) {

            e.printStackTrace();
            return;
        }

        final TextView city_tv = (TextView) findViewById(R.id.city_gr_tv);
        final RoundImageView city_interface_iv = (RoundImageView) findViewById(R.id.city_gr_iv);

        city_tv.setText(banner.getTitle());
        // Glide loads the image asynchronously and ties the request to the stored context.
        Glide.with(context).load(banner.getImg()).into(city_interface_iv);

        CardView cc = (CardView) findViewById(R.id.card_view);
        cc.setOnClickListener(new TopicViewClickListener(this));

    }

}
