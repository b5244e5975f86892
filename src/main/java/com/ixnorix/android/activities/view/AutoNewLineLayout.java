/*
 * Lays children out left to right and wraps them onto a new line when the next one would overflow
 * the width, with gaps set by the horizontalSpacing and verticalSpacing attributes. onMeasure
 * measures each child with its margins and sums line widths and heights to size the view. onLayout
 * repeats the same walk to place the children, and both passes skip gone children. The
 * layout-param overrides give every child MarginLayoutParams, which both passes cast to.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorix.android.phone.R;

public class AutoNewLineLayout
  extends ViewGroup
{
  /**
   * Gaps in pixels between children in a line and between lines. Both are zero unless the
   * attributes set them, and each is cut to int when added.
   */
  protected float horizontalSpacing = 0.0F;
  protected float verticalSpacing = 0.0F;
  
  public AutoNewLineLayout(Context context)
  {
    this(context, null);
  }
  
  public AutoNewLineLayout(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  public AutoNewLineLayout(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AutoNewLineLayout);
    this.horizontalSpacing = array.getDimension(R.styleable.AutoNewLineLayout_horizontalSpacing, this.horizontalSpacing);
    this.verticalSpacing = array.getDimension(R.styleable.AutoNewLineLayout_verticalSpacing, this.verticalSpacing);
    array.recycle();
  }
  
  @Override
  protected ViewGroup.LayoutParams generateDefaultLayoutParams()
  {
    // Children without params get wrap_content MarginLayoutParams; without these overrides the
    // casts in onLayout and onMeasure would fail.
    return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
  }
  
  @Override
  protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params)
  {
    return new ViewGroup.MarginLayoutParams(params);
  }
  
  @Override
  public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs)
  {
    return new ViewGroup.MarginLayoutParams(getContext(), attrs);
  }
  
  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    int width = right - left;
    int x = getPaddingLeft();
    int y = getPaddingTop();
    int lineHeight = 0;
    int indexInLine = 0;
    int childCount = getChildCount();
    for (int i = 0; i < childCount; i++)
    {
      View child = getChildAt(i);
      // Gone children take no space.
      if (child.getVisibility() != View.GONE)
      {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        int childWidth = layoutParams.leftMargin + child.getMeasuredWidth() + layoutParams.rightMargin;
        // start a new line when the child does not fit
        if (x + childWidth + getPaddingRight() > width)
        {
          x = getPaddingLeft();
          // The new line starts below the tallest child of the previous line plus the vertical
          // gap.
          y = (int)(y + (lineHeight + this.verticalSpacing));
          lineHeight = 0;
          indexInLine = 0;
        }
        child.layout(x + layoutParams.leftMargin, layoutParams.topMargin + y, x + layoutParams.leftMargin + child.getMeasuredWidth(), layoutParams.topMargin + y + child.getMeasuredHeight());
        x += childWidth;
        int childHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        if (indexInLine != childCount - 1) {
          x = (int)(x + this.horizontalSpacing);
        }
        lineHeight = Math.max(lineHeight, childHeight);
        indexInLine++;
      }
    }
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
    int maxWidth = 0;
    int totalHeight = 0;
    int lineWidth = 0;
    int lineHeight = 0;
    int countInLine = 0;
    int childCount = getChildCount();
    int i = 0;
    while (i < childCount)
    {
      View child = getChildAt(i);
      int nextLineHeight;
      int nextLineWidth;
      if (child.getVisibility() == View.GONE)
      {
        // A gone last child still has to close the open line.
        if (i == childCount - 1)
        {
          totalHeight += lineHeight;
          maxWidth = Math.max(maxWidth, lineWidth);
        }
        nextLineHeight = lineHeight;
        nextLineWidth = lineWidth;
      }
      else
      {
        // Each child is measured against the full spec with no space counted as used; the wrapping
        // below works from these measured sizes.
        measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)child.getLayoutParams();
        nextLineWidth = child.getMeasuredWidth() + layoutParams.leftMargin + layoutParams.rightMargin;
        nextLineHeight = child.getMeasuredHeight() + layoutParams.topMargin + layoutParams.bottomMargin;
        // The gap counts only when the line already holds a child. For example, with available
        // width 300, spacing 10 and children 120 wide, 120 fits and 10 + 120 + 120 = 250 fits.
        // Then 10 + 250 + 120 = 380 does not, so the third child opens a line of width 120.
        if ((countInLine > 0 ? this.horizontalSpacing : 0.0F) + (lineWidth + nextLineWidth) > widthSize - getPaddingLeft() - getPaddingRight())
        {
          // the child starts a new line
          maxWidth = Math.max(maxWidth, lineWidth);
          // Closing a line adds its height plus the vertical gap. The last line is added at the
          // last child without a gap.
          totalHeight = (int)(totalHeight + (lineHeight + this.verticalSpacing));
          countInLine = 0;
        }
        else
        {
          nextLineWidth = lineWidth + nextLineWidth;
          if (countInLine > 0) {
            nextLineWidth = (int)(nextLineWidth + this.horizontalSpacing);
          }
          nextLineHeight = Math.max(lineHeight, nextLineHeight);
        }
        if (i == childCount - 1)
        {
          maxWidth = Math.max(nextLineWidth, maxWidth);
          totalHeight += nextLineHeight;
        }
        countInLine++;
      }
      i++;
      lineHeight = nextLineHeight;
      lineWidth = nextLineWidth;
    }
    // An EXACTLY mode keeps the given size; otherwise the view wraps its content plus padding.
    setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : getPaddingLeft() + maxWidth + getPaddingRight(), heightMode == View.MeasureSpec.EXACTLY ? heightSize : getPaddingTop() + totalHeight + getPaddingBottom());
  }
}
