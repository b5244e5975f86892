/*
 * Builds a horizontal row of equal-width region tabs from a list of names and colours the tab at
 * the selected index. Each tab gets a RegionTabClickListener holding this view, its index and its
 * name view. The package-visible fields listener, selectedIndex and selectedView hold the callback
 * and selection state such a listener can reach, and RegionSelectListener is the callback type.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.List;

public class AllRegionTabView
  extends LinearLayout
{
  private Context context;
  RegionSelectListener listener;
  /**
   * Set from initData. An index outside the list marks no tab and leaves selectedView as it was.
   */
  int selectedIndex = 0;
  TextView selectedView;
  
  public AllRegionTabView(Context context)
  {
    super(context);
    this.context = context;
    initOrientation();
  }
  
  public AllRegionTabView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initOrientation();
  }
  
  @SuppressLint({"NewApi"})
  public AllRegionTabView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    initOrientation();
  }
  
  private void initOrientation()
  {
    // The tabs sit side by side.
    setOrientation(LinearLayout.HORIZONTAL);
  }
  
  @SuppressLint({"InflateParams"})
  public void initData(List<String> list, int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
    int size = list.size();
    LayoutInflater inflater = LayoutInflater.from(this.context);
    for (int i = 0; i < size; i++)
    {
      // The tab is inflated without a parent, so the weight-1 params built below give each tab an
      // equal share of the row's width.
      View tabView = inflater.inflate(R.layout.location_tab, null);
      TextView nameView = (TextView)tabView.findViewById(R.id.regon_name);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F);
      nameView.setText(list.get(i));
      // Tabs are appended to any existing children; nothing is removed first.
      addView(tabView, params);
      if (i == this.selectedIndex)
      {
        nameView.setTextColor(getResources().getColor(R.color.location_tab_text_selected_color));
        this.selectedView = nameView;
      }
      // the last tab has no divider line
      if (i == size - 1) {
        tabView.findViewById(R.id.line).setVisibility(View.GONE);
      }
      tabView.setOnClickListener(new RegionTabClickListener(this, i, nameView));
    }
  }
  
  public RegionSelectListener getListener()
  {
    return this.listener;
  }
  
  public void setListener(RegionSelectListener listener)
  {
    this.listener = listener;
  }
  
  public static abstract interface RegionSelectListener
  {
    public abstract void selectItemChange(int position);
  }
}
