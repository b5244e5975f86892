/*
 * Binds a flat list of airport entries to list rows, where each entry is either a letter header or
 * an airport row. getView inflates a row once, caches its child views in a ViewHolder on the
 * view's tag, and on each bind shows either the header layout or the airport layout. For airport
 * rows it looks one entry ahead so that the divider is hidden before a header and after the last
 * entry.
 */
package com.ixnorix.android.activities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;
import com.ixnorix.android.phone.provider.entity.AirportModelEntity;

import java.util.List;

public class AirportModelAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list are what the adapter shows after
     * the next notify.
     */
    private List<AirportModelEntity> airportModelList;


    public AirportModelAdapter(Context context,List<AirportModelEntity> airportModelList) {
        this.mContext = context;
        this.airportModelList = airportModelList;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never called for it.
        return airportModelList == null ? 0 : airportModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return airportModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AirportModelEntity cityModel = airportModelList.get(position);
        ViewHolder holder;

        // Inflates and looks up the child views only for a new row; recycled rows reuse the holder
        // stored in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.select_car_airport_list_item, null);
            holder.cityName = (TextView)view.findViewById(R.id.city_name);
            holder.cityZiMu = (TextView)view.findViewById(R.id.city_zimu);
            holder.cityNameDivide = view.findViewById(R.id.city_name_divide);
            holder.address =(TextView)view.findViewById(R.id.address);
            // Uses the same id as cityNameDivide, so line and cityNameDivide refer to the same
            // divider view.
            holder.line=view.findViewById(R.id.city_name_divide);
            holder.cityZiMuLayout=(LinearLayout)view.findViewById(R.id.city_zimu_layout);
            holder.cityNameLayout=(RelativeLayout)view.findViewById(R.id.city_name_layout);
            view.setTag(holder);
        } else
            holder = (ViewHolder)view.getTag();


        //设置数据
        AirPortEntity airPort = cityModel.getAirPort();
        // Type 0 marks a letter header; its airport name is the letter shown, and the airport
        // layout is hidden.
        if(cityModel.getType()==0){//如果是字母
            holder.cityZiMu.setText(airPort.getName());
            holder.cityZiMuLayout.setVisibility(View.VISIBLE);
            holder.cityNameLayout.setVisibility(View.GONE);

        }else {
            holder.cityName.setText(airPort.getName());
            holder.address.setText(airPort.getNameZh());
            holder.cityZiMuLayout.setVisibility(View.GONE);
            holder.cityNameLayout.setVisibility(View.VISIBLE);
            // Example: in a list of 5 entries, position 4 gives nextpos 5 > 4, so the divider is
            // hidden; at position 2, if entry 3 has type 0, the divider is hidden as well.
            int nextpos=position+1;
            if(nextpos>airportModelList.size()-1){
                holder.line.setVisibility(View.GONE);
            }else{
                AirportModelEntity temp = airportModelList.get(nextpos);
                if(temp.getType()==0){//如果下一个是字母，则隐藏分割线
                    holder.line.setVisibility(View.GONE);
                }else{
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        }
        return view;
    }

    public class ViewHolder {
        public RelativeLayout cityNameLayout;
        public TextView cityName;
        public TextView address;
        public LinearLayout cityZiMuLayout;
        public TextView cityZiMu;
        public View cityNameDivide;
        public View line;
    }
}
