package com.tp.scroll;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of text rows that snaps one row to its middle. When a scroll or fling ends, the
 * row nearest the middle is selected and the OnScrollEndListener is told.
 */
public class ScrollableView extends ScrollView {

	public interface OnScrollEndListener {
		void onScrollEnd(View view);
	}

	/** Rows shown at once; the middle one is the selected row. */
	private static final int VISIBLE_ROWS = 5;
	private static final int SELECTED_COLOR = Color.parseColor("#333333");
	private static final int OTHER_COLOR = Color.parseColor("#AAAAAA");

	private final LinearLayout rowLayout;
	private final int rowHeight;
	private final List<String> rows = new ArrayList<String>();
	private int selectedIndex;
	private boolean touching;
	private OnScrollEndListener scrollListener;
	private final Handler handler = new ScrollHandler(this);

	public ScrollableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		setOverScrollMode(OVER_SCROLL_NEVER);
		rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.VERTICAL);
		// Blank space above the first and below the last row lets both reach the middle.
		int pad = rowHeight * (VISIBLE_ROWS / 2);
		rowLayout.setPadding(0, pad, 0, pad);
		addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setScrollListener(OnScrollEndListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	/** Shows texts as the rows and selects the row at index. */
	protected void setRows(List<String> texts, int index) {
		if (!rows.equals(texts)) {
			rows.clear();
			rows.addAll(texts);
			rowLayout.removeAllViews();
			for (String text : texts) {
				TextView row = new TextView(getContext());
				row.setGravity(Gravity.CENTER);
				row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				row.setText(text);
				rowLayout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, rowHeight));
			}
		}
		selectedIndex = index;
		paintRows();
		handler.sendEmptyMessage(2);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** Called when a scroll ends on another row than before, ahead of the listener. */
	protected void onRowSelected(int index) {
	}

	private void paintRows() {
		for (int i = 0; i < rowLayout.getChildCount(); i++) {
			((TextView) rowLayout.getChildAt(i)).setTextColor(i == selectedIndex ? SELECTED_COLOR : OTHER_COLOR);
		}
	}

	/** Snaps the row nearest the middle into place and selects it. */
	void doMoveToCenter() {
		int count = rowLayout.getChildCount();
		if (count == 0) {
			return;
		}
		int index = Math.max(0, Math.min(count - 1, Math.round(getScrollY() / (float) rowHeight)));
		if (getScrollY() != index * rowHeight) {
			smoothScrollTo(0, index * rowHeight);
		}
		if (index != selectedIndex) {
			selectedIndex = index;
			paintRows();
			onRowSelected(index);
			if (scrollListener != null) {
				scrollListener.onScrollEnd(this);
			}
		}
	}

	/** Puts the selected row in the middle, once the rows have their size. */
	void doMoveToMeasuredPosition() {
		scrollTo(0, selectedIndex * rowHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int height = rowHeight * VISIBLE_ROWS;
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
			}
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// A new size moves the rows, so the selected one is put back in the middle.
		if (changed && !touching) {
			doMoveToMeasuredPosition();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Each step of a fling pushes the snap back, so it runs once the scrolling has stopped.
		if (!touching) {
			handler.removeMessages(1);
			handler.sendEmptyMessageDelayed(1, 50);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				touching = true;
				handler.removeMessages(1);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touching = false;
				handler.sendEmptyMessageDelayed(1, 50);
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}
}
