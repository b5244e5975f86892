/*
 * Region picker panel with a row of region tabs above two lists: subregions on the left, and the
 * cities of the chosen subregion on the right. init must run first; it reads the
 * NewSelectionsEntity, locates the starting region, subregion and city from the given ids, builds
 * the name lists and both adapters, and returns the text to show. Afterwards RegionTabListener,
 * SubRegionClickListener and CityClickListener change the package-private fields directly,
 * refilling leftNames and rightNames in place because the adapters hold those same lists, and they
 * report the chosen label through selectListener.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ixnorix.android.activities.view.AllRegionTabView;
import com.ixnorix.android.activities.view.expandtabview.adapter.TextChooseAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.CityEntity;
import com.ixnorix.android.phone.provider.entity.NewSelectionsEntity;
import com.ixnorix.android.phone.provider.entity.RegionEntity;
import com.ixnorix.android.phone.provider.entity.SubRegionEntity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewLeft extends LinearLayout implements ExpandPanel {

    private TextChooseAdapter leftAdapter;
    TextChooseAdapter rightAdapter;
    ArrayList<String> leftNames = new ArrayList<String>();
    LinkedList<String> rightNames = new LinkedList<String>();
    /**
     * Maps each subregion index to its city names, kept parallel to leftNames; keys run from 0
     * without gaps, so size() works as an index bound.
     */
    SparseArray<LinkedList<String>> citiesByIndex = new SparseArray<LinkedList<String>>();

    private Context context;
    /**
     * These are the positions setDefaultSelect scrolls the two lists to; rightIndex is a position
     * within the city list.
     */
    private int leftIndex = 0;
    private int rightIndex = 0;

    private ListView firstListView;
    ListView secondListView;
    private AllRegionTabView regionTabView;
    private  NewSelectionsEntity selections;

    /**
     * Label returned to the caller; it keeps this default until init or a tap finds a subregion or
     * city.
     */
    String showText = "不限";

    private int regionIndex = 0;

    String regionName;
    String subRegionName;
    List<SubRegionEntity> subRegions;
    SubRegionEntity currentSubRegion;
    CityEntity currentCity;


    public ViewLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initClickListener();
    }

    public ViewLeft(Context context) {
        super(context);
        this.context = context;
        initClickListener();
    }

    /**
     * Selects the subregion named regionName and then, among its cities, the one equal to the
     * trimmed cityName, comparing city names with the default label text removed. If no subregion
     * matches, the city search runs over whatever rightNames already holds.
     */
    public void updateShowText(String regionName, String cityName) {
        if (regionName == null || cityName == null) return;
        for (int i = 0; i < leftNames.size(); i++) {
            String text = leftNames.get(i);
            if (text.equals(regionName)) {
                leftAdapter.setSelectedPosition(i);
                rightNames.clear();
                if (i < citiesByIndex.size()) {
                    rightNames.addAll(citiesByIndex.get(i));
                }
                leftIndex = i;
                break;
            }
        }
        for (int i = 0; i < rightNames.size(); i++) {
            String text = rightNames.get(i).replace("不限", "");
            if (text.equals(cityName.trim())) {
                rightAdapter.setSelectedPosition(i);
                rightIndex = i;
                break;
            }
        }

        setDefaultSelect();
    }

    /**
     * Rebuilds the subregion and city lists for the tapped region tab; the city list stays hidden
     * until a subregion is tapped, and currentSubRegion and currentCity keep their previous
     * values.
     */
    public void doWhenTabChangePos(int position){

        subRegions = selections.getRegionTab().getRegionList().get(position).getRegions();
        regionName = selections.getRegionTab().getRegionList().get(position).getName();
        leftNames.clear();
        citiesByIndex.clear();
        rightNames.clear();
        for (int i = 0; i < subRegions.size(); i++) {
            SubRegionEntity subRegion = subRegions.get(i);
            leftNames.add(subRegion.getName());
            LinkedList<String> citiesForRight = new LinkedList<String>();
            List<CityEntity> cities = subRegion.getCities();
            for (int j = 0; j < cities.size(); j++) {
                citiesForRight.add(cities.get(j).getCityName());
            }
            citiesByIndex.put(i, citiesForRight);
        }
        leftAdapter.notifyDataSetChanged();
        secondListView.setVisibility(View.GONE);
        regionIndex = position;

    }

    /**
     * Inflates view_region into this layout and looks up the two lists and the tab view; both
     * constructors call it, so these views exist before init.
     */
    private void initClickListener() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);

        firstListView = (ListView)findViewById(R.id.listView);
        secondListView = (ListView)findViewById(R.id.listView2);
        regionTabView = (AllRegionTabView)findViewById(R.id.region_tab);

        setBackgroundDrawable(this.getResources().getDrawable(
                R.drawable.choosearea_bg_left));
    }

    /**
     * Returns the label to show: the subregion or region name when found, replaced by a city name
     * when cityId matches, otherwise the default.
     */
    public String init(NewSelectionsEntity selections, int cityId, int countryId, int subRegionId) {
        this.selections = selections;
        //init regionTabView

        List<String> regionNames = new ArrayList<String>();
        List<RegionEntity> regionEntities = selections.getRegionTab().getRegionList();
        int listSize = regionEntities.size();
        boolean selected = false;

        for (int i = 0;i<listSize;i++){
            regionNames.add(regionEntities.get(i).getName());
            RegionEntity region = selections.getRegionTab().getRegionList().get(i);
            List<SubRegionEntity> list = region.getRegions();

            // 查找 countryId 和 subRegionId 对应的子地区
            if(!selected){
                // The search runs only when countryId is nonzero and stops at the first subregion
                // matching both ids; with subRegionId 0, the region's own name becomes the label.
                if(countryId != 0){
                    for (int j = 0;j < list.size();j++){
                        SubRegionEntity subRegion = list.get(j);
                        if (subRegionId == subRegion.getId() && countryId == subRegion.getCountryId()) {
                            currentSubRegion = subRegion;
                            regionIndex = i;
                            leftIndex = j;

                            if (subRegionId == 0) {
                                showText = region.getName();
                                subRegionName = region.getName();
                            } else {
                                showText = currentSubRegion.getName();
                                subRegionName = currentSubRegion.getName();
                            }
                            selected = true;
                            break;
                        }
                    }
                }
            }
        }

        // regionIndex stays 0 when nothing matched, so the first region's tab is selected.
        regionTabView.initData(regionNames, regionIndex);

        regionName =  selections.getRegionTab().getRegionList().get(regionIndex).getName();
        regionTabView.setListener(new RegionTabListener(this));

        //init leftListView and rightListView
        subRegions = selections.getRegionTab().getRegionList().get(regionIndex).getRegions();

        for (int i = 0; i < subRegions.size(); i++) {
            SubRegionEntity subRegion = subRegions.get(i);
            leftNames.add(subRegion.getName());
            LinkedList<String> citiesForRight = new LinkedList<String>();
            List<CityEntity> cities = subRegion.getCities();
            for (int j = 0; j < cities.size(); j++) {
                CityEntity city = cities.get(j);
                citiesForRight.add(city.getCityName());
                // Every subregion of the region is scanned, so rightIndex is the city's position
                // within whichever subregion holds cityId, not only the one at leftIndex; a later
                // match overwrites an earlier one.
                if (cityId != 0 && cityId == city.getCityId()) {
                    rightIndex = j;
                    showText = city.getCityName();
                }
            }
            citiesByIndex.put(i, citiesForRight);
        }

        leftAdapter = new TextChooseAdapter(context, leftNames, R.drawable.choose_item_selected, R.drawable.choose_eara_item_selector);
        leftAdapter.setTextSize(17);
        // The adapter is not attached yet, so the selection is set without a refresh.
        leftAdapter.setSelectedPositionNoNotify(leftIndex);
        firstListView.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new SubRegionClickListener(this));

        // The city adapter is built only when the region has a subregion at leftIndex, and its
        // list is shown only when that subregion has cities.
        if (leftIndex < citiesByIndex.size()) {
            LinkedList<String> citiesForRight = citiesByIndex.get(leftIndex);
            rightNames.addAll(citiesForRight);
            rightAdapter = new TextChooseAdapter(context, rightNames, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
            rightAdapter.setTextSize(15);
            rightAdapter.setSelectedPositionNoNotify(rightIndex);
            secondListView.setAdapter(rightAdapter);

            rightAdapter.setOnItemClickListener(new CityClickListener(this));

            if(citiesForRight.size() != 0){
                secondListView.setVisibility(VISIBLE);
            }else{
                secondListView.setVisibility(GONE);
            }
        }

        // Without a match, the first subregion becomes current, so the chosen region must have at
        // least one subregion.
        if (currentSubRegion == null) {
            currentSubRegion = subRegions.get(0);
        }
        setDefaultSelect();
        return showText;
    }

    public void setDefaultSelect() {
        firstListView.setSelection(leftIndex);
        secondListView.setSelection(rightIndex);
    }

    public String getShowText() {
        return showText;
    }

    OnValueSelectListener selectListener;

    public void setOnSelectListener(OnValueSelectListener listener) {
        selectListener = listener;
    }

    public interface OnValueSelectListener {
        void getValue(String string);
    }

    @Override
    public void hide() {


    }

    @Override
    public void show() {
    }

    /**
     * Returns the current subregion, which init sets to the match or to the first subregion.
     */
    public SubRegionEntity getCurrentContry() {
        return currentSubRegion;
    }

    /**
     * Null until a city is tapped, and cleared again when a subregion without cities is chosen.
     */
    public CityEntity getCurrentCity() {
        return currentCity;
    }

}
