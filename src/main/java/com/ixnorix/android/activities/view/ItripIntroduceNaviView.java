/*
 * Shows four fixed introduction entries as a grid, built in every constructor before the grid is
 * configured and given its adapter. Each cell shows either an icon and title or, when
 * guaGuaEnabled is set, only a button. The choice is made each time getView binds a cell.
 * onMeasure asks for an unbounded height so the grid reports its full content height.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.BaseEntity;

import java.util.ArrayList;
import java.util.List;

public class ItripIntroduceNaviView extends GridView {
    /**
     * Picks between button cells and icon-and-title cells. It is read at bind time, so a change
     * affects only cells bound after it.
     */
    private boolean guaGuaEnabled;
    List<ItripIntroduceEntity> entities;
    Context context;

    public void setIsGuaGua(boolean isGuaGua){
        guaGuaEnabled=isGuaGua;
    }

    public ItripIntroduceNaviView(Context context) {
        super(context);
        this.context = context;
        initEntities();
    }

    public ItripIntroduceNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initEntities();
    }

    public ItripIntroduceNaviView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initEntities();
    }

    /**
     * Replaces the list the adapter reads on every call. The column count set in initGrid is not
     * recomputed.
     */
    public void setData(List<ItripIntroduceEntity> entities) {
        this.entities = entities;
    }

    /**
     * Builds the four built-in entries, then configures the grid. initGrid depends on entities
     * being filled first.
     */
    private void initEntities() {
        setFocusable(false);
        entities = new ArrayList<ItripIntroduceEntity>();
        ItripIntroduceEntity entity0 = new ItripIntroduceEntity();
        entity0.setIconResourceId(R.drawable.itrip_introduce_radar);
        entity0.setTitleResourceId(R.string.itrip_introduce_radar_title);
        entity0.setImageResourceId(R.drawable.itrip_introduce_radar_img);
        entities.add(entity0);

        ItripIntroduceEntity entity1 = new ItripIntroduceEntity();
        entity1.setIconResourceId(R.drawable.itrip_introduce_navi);
        entity1.setTitleResourceId(R.string.itrip_introduce_navi_title);
        entity1.setImageResourceId(R.drawable.itrip_introduce_navi_img);
        entities.add(entity1);

        ItripIntroduceEntity entity2 = new ItripIntroduceEntity();
        entity2.setIconResourceId(R.drawable.itrip_introduce_best);
        entity2.setTitleResourceId(R.string.itrip_introduce_best_title);
        entity2.setImageResourceId(R.drawable.itrip_introduce_best_img);
        entities.add(entity2);

        ItripIntroduceEntity entity4 = new ItripIntroduceEntity();
        entity4.setIconResourceId(R.drawable.itrip_introduce_ensure);
        entity4.setTitleResourceId(R.string.itrip_introduce_ensure_title);
        entity4.setImageResourceId(R.drawable.itrip_introduce_ensure_img);
        entities.add(entity4);


        initGrid();
    }

    private void initGrid() {
        IntroduceAdapter adapter = new IntroduceAdapter();
        // More than three entries gives four columns; otherwise there is one column per entry. The
        // four built-in entries give 4 columns, and two entries would give 2.
        if (entities.size() > 3) {
            setNumColumns(4);
        } else {
            setNumColumns(entities.size());
        }
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setAdapter(adapter);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        this.setVerticalSpacing(30);
        // A transparent selector hides the default press highlight on cells.
        this.setSelector(R.color.transparent);
        setBackgroundResource(R.drawable.itrip_introduce_navi_background);
    }

    // Measures with an effectively unbounded height so every row is laid out
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec packs the mode into the top two bits, so shifting right by 2 keeps this
        // largest size inside the size bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public class IntroduceAdapter extends BaseAdapter {
        final ItripIntroduceNaviView this$0 = ItripIntroduceNaviView.this;

        @Override
        public int getCount() {
            // A null list yields zero cells rather than throwing.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public Object getItem(int i) {
            return entities == null ? null : entities.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            IntroduceViewHolder holder;

            if (view == null) {
                holder = new IntroduceViewHolder();

                // Inflated with a null parent, so the root's layout params from the XML are not
                // applied; the lint warning is suppressed.
                view = LayoutInflater.from(context).inflate(R.layout.itrip_introduce_navi, null);
                holder.icon = (ImageView) view.findViewById(R.id.itrip_introduce_image);
                holder.title = (TextView) view.findViewById(R.id.itrip_introduce_text);
                holder.parentView = view.findViewById(R.id.itrip_introduce_navi_parent_view);
                holder.button=(Button)view.findViewById(R.id.itrip_introduce_btn);
                view.setTag(holder);
            } else {
                holder = (IntroduceViewHolder) view.getTag();
            }
            // Button mode sets only the button's visibility and listener. Title and icon are not
            // bound in this branch.
            if(guaGuaEnabled){
                holder.button.setVisibility(View.VISIBLE);
                holder.button.setOnClickListener(new IntroduceNaviClickListener(this,i));
            }else {
                holder.button.setVisibility(View.GONE);
                ItripIntroduceEntity entity = entities.get(i);
                holder.title.setText(entity.getTitleResourceId());
                holder.icon.setImageResource(entity.getIconResourceId());
                // Stores the position under activityTagId on the clickable view; the listener is
                // built with only the adapter, so the position travels on the tag.
                holder.parentView.setTag(R.id.activityTagId,i);
                holder.parentView.setOnClickListener(new IntroduceTagClickListener(this));
            }

            return view;
        }


    }

    /**
     * Holds three resource ids for an entry. getView reads only the icon and title ids.
     */
    public static class ItripIntroduceEntity extends BaseEntity {
        public int iconResourceId;
        public int imageResourceId;
        public int titleResourceId;

        public int getIconResourceId() {
            return iconResourceId;
        }

        public void setIconResourceId(int iconResourceId) {
            this.iconResourceId = iconResourceId;
        }

        public int getImageResourceId() {
            return imageResourceId;
        }

        public void setImageResourceId(int imageResourceId) {
            this.imageResourceId = imageResourceId;
        }

        public int getTitleResourceId() {
            return titleResourceId;
        }

        public void setTitleResourceId(int titleResourceId) {
            this.titleResourceId = titleResourceId;
        }
    }

    /**
     * Views found once per inflated cell and kept as the cell's tag.
     */
    public class IntroduceViewHolder {
        public TextView title;
        public ImageView icon;
        public View parentView;
        public Button button;
    }
}
