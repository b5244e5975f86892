/*
 * Renders a mixed list of index-letter headers and resort rows from ResortModelEntity, recycling
 * row views through a ViewHolder. Header items put the resort's name in the letter layout, and
 * other items show the name and address. The divider under a resort row is hidden when the next
 * item is a header or when there is no next item, so dividers only separate consecutive resort
 * rows. addAll appends to the list held by reference.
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
import com.ixnorix.android.phone.provider.entity.ResortEntity;
import com.ixnorix.android.phone.provider.entity.ResortModelEntity;

import java.util.List;

public class ResortModelAdapter extends BaseAdapter {

    private Context mContext;
    private List<ResortModelEntity> resortModelList;

    public ResortModelAdapter(Context context, List<ResortModelEntity> resortModelList) {
        mContext = context;
        this.resortModelList = resortModelList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView do not check for null and rely on this
        // count.
        return resortModelList == null ? 0 : resortModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return resortModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        ResortModelEntity cityModel = resortModelList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_hotel_list_item, null);
            holder.cityName = (TextView) convertView.findViewById(R.id.city_name);
            holder.cityZiMu = (TextView) convertView.findViewById(R.id.city_zimu);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            // line and cityNameDivide look up the same view id; only line is toggled in getView.
            holder.line = convertView.findViewById(R.id.city_name_divide);
            holder.cityNameDivide = convertView.findViewById(R.id.city_name_divide);
            holder.cityZiMuLayout = (LinearLayout) convertView.findViewById(R.id.city_zimu_layout);
            holder.cityNameLayout = (RelativeLayout) convertView.findViewById(R.id.city_name_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResortEntity resort = cityModel.getResort();
        // type 0 marks an index-letter header row
        if (cityModel.getType() == 0) {
            holder.cityZiMu.setText(resort.getName());
            holder.cityZiMuLayout.setVisibility(View.VISIBLE);
            // Both layouts get their visibility set on every bind, because a recycled view may
            // have been a header or a resort row last time.
            holder.cityNameLayout.setVisibility(View.GONE);
        } else {
            holder.cityName.setText(resort.getName());
            holder.address.setText(resort.getAdd());
            holder.cityZiMuLayout.setVisibility(View.GONE);
            holder.cityNameLayout.setVisibility(View.VISIBLE);
            int nextpos = position + 1;
            // The divider is hidden after the last item. For example, with 5 items, position 4
            // gives nextpos 5, which is greater than 4.
            if (nextpos > resortModelList.size() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                ResortModelEntity temp = resortModelList.get(nextpos);
                // The divider is also hidden before a header; for example, if item 3 is type 0,
                // the row at position 2 shows no divider.
                if (temp.getType() == 0) {
                    holder.line.setVisibility(View.GONE);
                } else {
                    holder.line.setVisibility(View.VISIBLE);
                }
            }
        }
        return convertView;
    }

    public void addAll(List<ResortModelEntity> resortModelList) {
        this.resortModelList.addAll(resortModelList);
    }

    /**
     * The holder is filled once per inflated row and stored as the row's tag for reuse.
     */
    public class ViewHolder {
        public TextView address;
        public View line;
        public TextView cityName;
        public View cityNameDivide;
        public LinearLayout cityZiMuLayout;
        public RelativeLayout cityNameLayout;
        public TextView cityZiMu;
    }

}
