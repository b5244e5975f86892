/*
 * Wraps a product grid: init inflates the attention_product_view layout into this view, finds the
 * AttentionProductGridView in it and passes it the entity list.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AttentionProductEntity;

import java.util.List;

public class AttentionProductView
  extends LinearLayout
{
  private Context context;
  private AttentionProductGridView gridView;
  
  public AttentionProductView(Context context)
  {
    super(context);
    this.context = context;
  }
  
  public AttentionProductView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
  }
  
  public AttentionProductView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
  }
  
  public void init(List<AttentionProductEntity> list)
  {
    // Passing this as the root attaches the inflated layout here, so findViewById on the result
    // searches within this view.
    this.gridView = ((AttentionProductGridView)LayoutInflater.from(this.context).inflate(R.layout.attention_product_view, this).findViewById(R.id.attention_product_grid_view));
    this.gridView.init(list);
  }
}
