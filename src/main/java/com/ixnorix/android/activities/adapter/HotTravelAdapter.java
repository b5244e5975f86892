/*
 * Lists HotTravelEntity sections, each shown as a title, a HotTravelGridView built from its
 * details, and an optional "more" link. getView binds one entity per position straight from the
 * list, with no wrapping, and a HotTravelHolder kept as the row's tag caches the child views. When
 * a section has a MoreEntity, the link shows its name, carries it as the view tag and sends taps
 * to HotMoreClickListener.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.activities.view.HotTravelGridView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.HotTravelEntity;

import java.util.List;

public class HotTravelAdapter extends BaseAdapter {

    List<HotTravelEntity> items;
    Context               context;

    public HotTravelAdapter(List<HotTravelEntity> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A convertView is reused only if its tag is a HotTravelHolder. Any other view, including
        // one with no tag, is replaced by a fresh inflation.
        if (view == null || view.getTag() instanceof HotTravelHolder == false) {
            view = LayoutInflater.from(context).inflate(R.layout.hottravel_view, null);
            HotTravelHolder holder = new HotTravelHolder();
            holder.areas = (HotTravelGridView) view.findViewById(R.id.biyou_areas);
            holder.more = (TextView) view.findViewById(R.id.biyou_more);
            holder.title = (TextView) view.findViewById(R.id.biyou_title);
            view.setTag(holder);
        }

        HotTravelHolder holder = (HotTravelHolder) view.getTag();
        HotTravelEntity entity = items.get(position);
        List<HotTravelEntity.PositionItemEntity> areaEntities = entity.getDetails();
        holder.areas.init(areaEntities);
        holder.title.setText(entity.getTitle());
        HotTravelEntity.MoreEntity more = entity.getMore();
        if (more != null) {
            holder.more.setVisibility(View.VISIBLE);
            holder.more.setTag(more);
            holder.more.setText(more.getName());
            // A new listener is set on each bind. It holds only the adapter, and the clicked
            // entity travels as the view's tag.
            holder.more.setOnClickListener(new HotMoreClickListener(this));
        }
        else {
            // Hiding the link matters for a recycled row that last showed a section with a
            // MoreEntity.
            holder.more.setVisibility(View.GONE);
        }
        return view;
    }

    class HotTravelHolder {

        HotTravelGridView areas;
        TextView          more;
        TextView          title;

    }

}
