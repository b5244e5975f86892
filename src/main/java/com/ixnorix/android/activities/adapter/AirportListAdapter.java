/*
 * Feeds a ListView from a flat list of airport models, where type-0 entries are drawn as letter
 * headers and all other entries as airport rows. Both kinds share one recycled layout. getView
 * inflates that layout once per recycled view, caches its child views in an AirportViewHolder
 * stored as the view's tag, and then switches which of the two sub-layouts is visible. An airport
 * row also looks one entry ahead to decide whether its bottom divider shows.
 */
package com.ixnorix.android.activities.adapter;

import android.annotation.SuppressLint;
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

public class AirportListAdapter extends BaseAdapter {

    private Context context;

    private List<AirportModelEntity> airports;

    public AirportListAdapter(Context context, List<AirportModelEntity> airports) {
        this.context = context;
        this.airports = airports;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of reading a missing
        // list.
        return airports == null ? 0 : airports.size();
    }

    @Override
    public Object getItem(int position) {
        return airports.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed.
        return position;
    }


    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every row holds both the header layout and the airport layout, so each branch below sets
        // both visibilities; otherwise a recycled row would keep the previous row's state.
        AirportModelEntity model = airports.get(position);
        AirportViewHolder holder;
        if (convertView == null) {
            holder = new AirportViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_car_airport_list_item, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            holder.cityZimu = (TextView) convertView.findViewById(R.id.city_zimu);
            holder.cityNameDivider = convertView.findViewById(R.id.city_name_divide);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.bottomDivider = convertView.findViewById(R.id.city_name_divide);
            holder.zimuLayout = (LinearLayout) convertView.findViewById(R.id.city_zimu_layout);
            holder.cityNameLayout = (RelativeLayout)convertView.findViewById(R.id.city_name_layout);
            convertView.setTag(holder);
        } else {
            holder = (AirportViewHolder) convertView.getTag();
        }
        // For a header row the airport's name field carries the letter shown in the header.
        AirPortEntity airport = model.getAirPort();
        // type 0 is a letter header row
        if (model.getType() == 0) {
            holder.cityZimu.setText(airport.getName());
            holder.zimuLayout.setVisibility(View.VISIBLE);
            holder.cityNameLayout.setVisibility(View.GONE);
        } else {
            holder.cityName.setText(airport.getName());
            holder.address.setText(airport.getNameZh());
            holder.zimuLayout.setVisibility(View.GONE);
            holder.cityNameLayout.setVisibility(View.VISIBLE);
            // Steps to the next index to peek at the following model. The divider hides at the end
            // of the list or before a header: with entries [header, airport, airport, header], the
            // row at 1 shows its divider and the row at 2 hides it.
            position++;
            if(position > airports.size() - 1) {
                holder.bottomDivider.setVisibility(View.GONE);
            }else {
                AirportModelEntity nextModel = airports.get(position);
                if(nextModel.getType() == 0) {
                    holder.bottomDivider.setVisibility(View.GONE);
                }else {
                    holder.bottomDivider.setVisibility(View.VISIBLE);
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so rebinding a recycled row skips findViewById.
     */
    public class AirportViewHolder {
        public TextView cityName;
        public TextView cityZimu;
        public LinearLayout zimuLayout;
        public RelativeLayout cityNameLayout;
        public View cityNameDivider;
        public TextView address;
        public View bottomDivider;
    }
}
