/*
 * Builds the list of destination sections for one StateEntity and renders each as a title over a
 * DestDetailGridView. The constructor fixes the order once: a GPS section may go first, then, for
 * type-2 states, a recent-history section from AppPrefs, then the state's own areas. getView shows
 * a text and an open-settings button when a section's first destination carries a location or
 * network status message. It hides a section whose first destination has no name.
 * OpenLocationSettingsListener handles the button through this adapter's context.
 */
package com.ixnorix.android.activities.adapter;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorix.android.activities.view.DestDetailGridView;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AreaEntity;
import com.ixnorix.android.phone.provider.entity.DestEntity;
import com.ixnorix.android.phone.provider.entity.StateEntity;
import com.ixnorix.android.utils.AppGlobals;
import com.ixnorix.android.utils.AppPrefs;
import com.ixnorix.android.utils.AppUtils;
import com.ixnorix.android.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

public class LocationDestAdapter extends BaseAdapter {
    /**
     * Filled only by the constructor; index 0 holds the GPS section when one was added.
     */
    private List<AreaEntity> areas = new ArrayList<AreaEntity>();
    Context context;
    private LocationHelper locationHelper;
    private int code;
    private String[] permissions ={Manifest.permission.ACCESS_FINE_LOCATION};

    public LocationDestAdapter(Context context, StateEntity state) {
        this.context = context;
        //热门分类下添加GPS定位项
        if(state.getName().contains("热门")){
            AreaEntity gpsAreaEntity = new AreaEntity();
            gpsAreaEntity.setName("GPS定位");
            gpsAreaEntity.setType(1);
            List<DestEntity> gpsDestDetails = new ArrayList<DestEntity>();
            DestEntity gpsDest = new DestEntity();
            LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
            // A city name saved in AppPrefs wins; otherwise the entry carries a status message,
            // and with a connection and any location status other than disabled its name stays
            // null.
            if(!datetime.util.StringUtils.isEmpty(AppPrefs.getString("USER_LOCAL_CITYORCOUNTRY_NAME", ""))) {
                gpsDest.setName(AppPrefs.getString("USER_LOCAL_CITYORCOUNTRY_NAME", ""));//用户本地城市
                gpsDest.setPinyin(AppPrefs.getString("USER_LOCAL_destSpelling_NAME", ""));
            } else {

                if (!AppUtils.isConnected(context)) {
                    gpsDest.setName("网络未连接，请检查您的设置");//网络未连接
                } else if (AppGlobals.locationStatus == LocationHelper.CODE_GPS_DISABLED) {
                    gpsDest.setName("未开启定位服务");//未开启定位服务
                }

            }
            gpsDest.setType(1);
            //更新gps列表
            if(gpsDest.getName() != null){
                gpsDestDetails.add(gpsDest);
                gpsAreaEntity.setDestDetails(gpsDestDetails);
                try {
                    // Even with a name, the section is inserted only when the pref flag equals 1
                    // or the name is one of the status messages, so a saved city shows only under
                    // that flag.
                    if(AppPrefs.getInt("BEFOR_EXISTDESTPAGE_NAME",0)==1 ||
                            (gpsDest.getName().contains("网络未连接"))||(gpsDest.getName().contains("未开启定位服务"))||(gpsDest.getName().contains("获取定位失败"))){
                        areas.add(0,gpsAreaEntity);
                    }
                } catch (Exception e) {}
            }
        }
        // History goes in front of the state's areas in a separate list, and the whole list is
        // then appended after the GPS section, which keeps GPS first; getAreaInfos must not be
        // null, as ArrayList.addAll throws on null.
        List<AreaEntity> destList = new ArrayList<AreaEntity>();
        destList.addAll(state.getAreaInfos());
        if (state.getType() == 2) {//添加历史访问地点
            List<DestEntity> destEntities = AppPrefs.getDestHistory();
            // An empty history adds no section.
            if (destEntities.size() > 0) {
                AreaEntity areaEntity = new AreaEntity();
                areaEntity.setType(1);
                areaEntity.setName("最近访问");
                areaEntity.setDestDetails(destEntities);
                destList.add(0, areaEntity);
            }
        }
        areas.addAll(destList);
    }

    public void setCode(int code){
        this.code = code;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so item lookups through the AdapterView give nothing for this adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DestViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.dest_detail_list_item_view, null);
            holder = new DestViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title_text_view);
            holder.gridView = (DestDetailGridView) convertView.findViewById(R.id.grid_view);
            holder.openLocationButton = (TextView) convertView.findViewById(R.id.open_location_button);
            holder.gpsText = (TextView) convertView.findViewById(R.id.gps_text);
            convertView.setTag(holder);
        } else {
            holder = (DestViewHolder) convertView.getTag();
        }

        final AreaEntity entity = areas.get(position);

        // Each section needs at least one destination, since get(0) throws on an empty list; a
        // null first name hides the row.
        if(entity.getDestDetails().get(0).getName() != null){
            convertView.setVisibility(View.VISIBLE);

            //若无定位开启
            if((position == 0 && entity.getDestDetails().get(0).getName().contains("未开启定位服务"))||(entity.getDestDetails().get(0).getName().contains("网络"))){

                holder.gpsText.setVisibility(View.VISIBLE);
                holder.gpsText.setText(entity.getDestDetails().get(0).getName());
                holder.openLocationButton.setVisibility(View.VISIBLE);

                //添加点击事件，开启定位，并跳转至系统的定位开启界面
                holder.openLocationButton.setOnClickListener(new OpenLocationSettingsListener(this));

            }else{
                holder.openLocationButton.setVisibility(View.GONE);
                holder.gpsText.setVisibility(View.GONE);
            }
        }else{
            convertView.setVisibility(View.GONE);
        }

        holder.titleView.setText(entity.getName());

        // A fully transparent selector, so grid cells show no press highlight.
        holder.gridView.setSelector(new ColorDrawable(0));
        // The grid is rebuilt from the section on every bind, since the row may be recycled from
        // another section.
        holder.gridView.init(entity);
        return convertView;
    }


    /**
     * View references kept in each row's tag so later binds skip the lookups.
     */
    class DestViewHolder {
        TextView titleView;
        DestDetailGridView gridView;
        TextView openLocationButton;
        TextView gpsText;
    }
}
