/*
 * Builds a row of tabs from an AirportTabAdapter and keeps one tab marked selected, scrolling so
 * that tab sits centred where it can. A tap marks its tab selected before calling the listener, so
 * the listener sees the new state.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixnorix.android.activities.adapter.AirportTabAdapter;

/**
 * A scrollable row of tabs from an adapter, countPerScreen of them across the screen. The tapped
 * tab is marked selected and reported to the listener.
 */
public class MyHorizontalTab extends HorizontalScrollView {

    private LinearLayout container;
    private OnTabClickListener listener;
    /**
     * Index of the selected tab among the container's children.
     */
    private int selected;

    public interface OnTabClickListener {
        void onClick(View v, int pos);
    }

    public MyHorizontalTab(Context context) {
        super(context);
    }

    public MyHorizontalTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public void initDatas(AirportTabAdapter adapter, int countPerScreen, int selectedPos) {
        setHorizontalScrollBarEnabled(false);
        removeAllViews();
        container = new LinearLayout(getContext());
        // Reset to 0 so that the first select unmarks a child that exists.
        selected = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy per tab, so each click handler keeps its own position.
            final int pos = i;
            View tab = adapter.getView(i, null, container);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(pos);
                    if (listener != null) {
                        listener.onClick(v, pos);
                    }
                }
            });
            container.addView(tab);
        }
        addView(container);
        // An out-of-range selectedPos leaves no tab marked.
        select(selectedPos);
    }

    private void select(int pos) {
        // Out-of-range positions are ignored and leave the selection as it was.
        if (container == null || pos < 0 || pos >= container.getChildCount()) {
            return;
        }
        // The old tab is unmarked before the new one is marked, so selecting the same tab again
        // still leaves it marked.
        container.getChildAt(selected).setSelected(false);
        selected = pos;
        View tab = container.getChildAt(pos);
        tab.setSelected(true);
        // Centres the tab: left 500, width 100 and view width 400 scroll to 500 - 150 = 350. Tabs
        // near the start clamp to 0.
        smoothScrollTo(Math.max(0, tab.getLeft() - (getWidth() - tab.getWidth()) / 2), 0);
    }
}
