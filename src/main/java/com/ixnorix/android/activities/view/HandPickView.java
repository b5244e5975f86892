/*
 * Header card that shows banner titles in a vertically rolling text view, with a "more" link. Each
 * constructor stores the banner list and context, then builds the layout. Titles are copied from
 * the banners in order, so a rolling index maps back to the same banner in the item click
 * listener.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;
import com.xiaosu.DataSetAdapter;

import java.util.ArrayList;
import java.util.List;

public class HandPickView extends LinearLayout {

    /**
     * Must be non-null when a constructor runs, because initView reads its size; it is shared with
     * HandPickItemClickListener.
     */
    List<Banner> banners;

    Context context;

    MyVerticalRollingTextView rollingTextView;
    private TextView moreView;
    private List<String> titles = new ArrayList<String>();
    /**
     * Initialised before any constructor body runs and bound to the titles list object itself, so
     * titles added later by fillTitles reach the adapter.
     */
    private DataSetAdapter titleAdapter = new HandPickTitleAdapter(HandPickView.this, titles);

    public HandPickView(Context context, List<Banner> cards) {
        super(context);
        this.banners = cards;
        this.context = context;
        initView();
    }


    public HandPickView(Context context, AttributeSet attrs, List<Banner> cards) {
        super(context, attrs);
        this.banners = cards;
        this.context = context;
        initView();
    }

    public HandPickView(Context context, AttributeSet attrs, int defStyleAttr, List<Banner> cards) {
        super(context, attrs, defStyleAttr);
        this.banners = cards;
        this.context = context;

        initView();
    }

    private void initView() {
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 0x0000 has zero alpha, which makes the background fully transparent.
        setBackgroundColor(0x0000);
        LayoutInflater.from(context).inflate(R.layout.view_hand_pick, this);

        rollingTextView = (MyVerticalRollingTextView) findViewById(R.id.hand_prick_rolltv);
        // Titles must be filled before the adapter is attached and the rolling starts.
        fillTitles();
        rollingTextView.setDataSetAdapter(titleAdapter);
        rollingTextView.run();
        moreView = (TextView) findViewById(R.id.hand_pick_more);
        moreView.setOnClickListener(new HandPickMoreClickListener(HandPickView.this));
        rollingTextView.setOnItemClickListener(new HandPickItemClickListener(HandPickView.this));
    }


    private void fillTitles() {
        // An empty banner list gives an empty title list; index i of titles always matches index i
        // of banners.
        for (int i = 0; i < banners.size(); i++) {
            titles.add(banners.get(i).getTitle());
        }
    }
}
