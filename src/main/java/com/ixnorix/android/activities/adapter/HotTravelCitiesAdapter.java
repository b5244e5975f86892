/*
 * Lists hot travel groups; each row shows a title, a HotTravelGridView filled with the group's
 * city details, and an optional "more" link. Tapping the link does not navigate here: it posts an
 * EventBusUtils event tagged "more_dest" on the default EventBus, and a subscriber handles it.
 * Rows are recycled through a ViewHolder kept in the view tag.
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
import com.ixnorix.android.utils.EventBusUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HotTravelCitiesAdapter extends BaseAdapter {

    List<HotTravelEntity> hotTravelList;
    Context mContext;

    public HotTravelCitiesAdapter(List<HotTravelEntity> biyouList, Context mContext) {
        this.hotTravelList = biyouList;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are called only when a non-null list
        // has entries.
        return null != hotTravelList ? hotTravelList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return hotTravelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View mConvertView = convertView;
        // The row is also reinflated when the recycled view's tag is not this adapter's holder, so
        // a view from a different layout is never rebound.
        if (null == mConvertView || !(mConvertView.getTag() instanceof ViewHolder)) {
            mConvertView = LayoutInflater.from(mContext).inflate(
                    R.layout.hottravel_view, null);
            holder = new ViewHolder();
            holder.areas = (HotTravelGridView)mConvertView.findViewById(R.id.biyou_areas);
            holder.more = (TextView)mConvertView.findViewById(R.id.biyou_more);
            holder.name = (TextView)mConvertView.findViewById(R.id.biyou_title);
            mConvertView.setTag(holder);
        }

        holder = (ViewHolder)mConvertView.getTag();

        HotTravelEntity hotTravel = hotTravelList.get(position);
        List<HotTravelEntity.PositionItemEntity> hotCitys = hotTravel.getDetails();
        // The grid is reinitialised on every bind so that a recycled row shows this group's
        // cities.
        holder.areas.init(hotCitys);
        holder.name.setText(hotTravel.getTitle());
        HotTravelEntity.MoreEntity moreEntity = hotTravel.getMore();
        // Without a more entry the link is hidden; with one it is made visible again, because a
        // recycled row may have hidden it.
        if(moreEntity != null) {
            holder.more.setVisibility(View.VISIBLE);
            // The entity is stored in the tag so that the listener can read it from the clicked
            // view.
            holder.more.setTag(moreEntity);
            holder.more.setText(moreEntity.getName());
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    HotTravelEntity.MoreEntity moreEntity = (HotTravelEntity.MoreEntity)v.getTag();
                    // The posted event carries only the fixed "more_dest" tag, not the clicked
                    // entity.
                    EventBus.getDefault().post(new EventBusUtils("more_dest"));
                }
            });;
        } else {
            holder.more.setVisibility(View.GONE);
        }

        return mConvertView;
    }

    class ViewHolder {
        TextView name;
        TextView more;
        HotTravelGridView areas;
    }

}
