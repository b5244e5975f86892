/*
 * RelativeLayout for one second-level title item. The one-argument constructor inflates its layout
 * and caches the container, the title text and the expand icon. initData then styles those views
 * from a WanleSecendTitleEntity. Only that constructor calls initView, so initData needs an
 * instance made with it; the attribute constructors leave the cached views unset.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.WanleSecendTitleEntity;

import datetime.util.StringUtils;

public class WanleTitleSecendItemView extends RelativeLayout {

    private RelativeLayout titleLayout;

    private TextView titleText;
    private ImageView moreIcon;//更多展开图标
    private int position;//第几个
    private Context context;

    public TextView getTv() {
        return titleText;
    }
    public ImageView getMore_iv() {
        return moreIcon;
    }
    public void setPostion(int position) {
        this.position = position;
    }

    public WanleTitleSecendItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WanleTitleSecendItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WanleTitleSecendItemView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // AbsListView layout params suit this view as a row or cell of a list or grid adapter.
        this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT));
        this.setBackgroundColor(Color.TRANSPARENT);
        // Passing this as root attaches the inflated views as children, so the findViewById calls
        // below can reach them.
        LayoutInflater.from(context).inflate(R.layout.wanle_title_secend_item_layout, this);
        titleLayout = (RelativeLayout) findViewById(R.id.secend_title_rl);
        titleText = (TextView) findViewById(R.id.tv);
        moreIcon = (ImageView) findViewById(R.id.more_iv);
    }


    /**
     * The annotation limits callers to Lollipop and up, but the body still checks the SDK level
     * before using the theme overload of getDrawable.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void initData(WanleSecendTitleEntity entity) {
        // The container's selected state follows the entity, so state-dependent backgrounds in the
        // layout can switch.
        titleLayout.setSelected(entity.isSelect());
        //背景变化,标题颜色变化
        if (StringUtils.isEmpty(entity.getSelectText()))
            titleText.setText(entity.getText());
        else
            titleText.setText(entity.getSelectText());
        // Only items with more options show the arrow. A selected item gets the blue up arrow
        // turned white and white text. An unselected item gets a gray down arrow and gray text.
        // Items without the arrow hide it and keep their current text color.
        if (entity.isMore()){

            moreIcon.setVisibility(View.VISIBLE);
            if(entity.isSelect()){
                Drawable drawable;
                // The theme overload of getDrawable exists from API 21, so older releases use the
                // one-argument form.
                if(android.os.Build.VERSION.SDK_INT< android.os.Build.VERSION_CODES.LOLLIPOP){
                    drawable= getResources().getDrawable(R.drawable.wanle_blue_up);
                }else
                    drawable= getResources().getDrawable(R.drawable.wanle_blue_up,context.getTheme());
                // LightingColorFilter multiplies by white, which leaves colors unchanged, then
                // adds white, which clamps every RGB channel to 255. The visible pixels become
                // white and alpha is kept.
                drawable.setColorFilter(new LightingColorFilter(Color.WHITE,Color.WHITE));
                moreIcon.setBackground(drawable);
                titleText.setTextColor(getResources().getColor(R.color.white));
            }
            else {
                moreIcon.setBackground(getResources().getDrawable(R.drawable.wanle_gray_down));
                titleText.setTextColor(getResources().getColor(R.color.gray));
            }
        }else {
            moreIcon.setVisibility(View.GONE);
        }
    }



}
