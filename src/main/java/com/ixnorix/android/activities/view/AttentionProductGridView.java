package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;

import com.ixnorix.android.activities.adapter.AttentionProductAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AttentionProductEntity;

import java.util.List;

public class AttentionProductGridView
  extends GridView
{
  private Context context;
  
  public AttentionProductGridView(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public AttentionProductGridView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }
  
  public AttentionProductGridView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }
  
  public void init(List<AttentionProductEntity> list)
  {
    // Two columns, centered; the stretch mode widens the columns to fill the row.
    setFocusable(false);
    AttentionProductAdapter adapter = new AttentionProductAdapter(this.context, list);
    setNumColumns(2);
    setAdapter(adapter);
    setGravity(Gravity.CENTER);
    setSelector(R.color.transparent);
    setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
  }
  
  // measure with an unbounded height so the grid shows all of its rows
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    // Integer.MAX_VALUE >> 2 is the largest size that fits the size bits.
    super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
  }
}
