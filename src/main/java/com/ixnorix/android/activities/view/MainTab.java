/*
 * Five-tab bottom bar that inflates its own layout, picks a background by the current time and
 * links tab taps to a ViewPager. A tap only asks the pager to change page with no smooth scroll.
 * Highlighting happens only when a caller passes the page index to SetCurrentPager: that marks one
 * icon selected and plays a scale pulse on it. setViewPager must be called before any tab is
 * tapped. A static hook lets any code show or hide the message badge.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

import java.util.Date;

public class MainTab extends LinearLayout {
    private TextView mainText, destText, tripText, meText, discoverText;
    private ImageView mainIcon, destIcon, tripIcon, meIcon, discoverIcon;
    private View mainView, destView, tripView, meView, discoverView;
    ViewPager viewPager;
    /**
     * -1 means no tab has been highlighted yet, so the first SetCurrentPager call with any index
     * from 0 to 4 always differs from it and highlights.
     */
    int currentIndex = -1;
    /**
     * Static so SetMsg works without an instance; each inflation overwrites it, so it refers to
     * the badge of the most recently built MainTab.
     */
    private static View msgSign;
    /**
     * One animation is shared by all icons: it grows from 80% to 105% around the icon centre, and
     * its duration is set in initView.
     */
    private final ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.05f, 0.8f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    public MainTab(Context context) {
        super(context);
        initView();
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MainTab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * If inflation throws, the method returns before any field is bound, leaving every view field
     * null.
     */
    private void initView() {
        LayoutInflater layoutInflater  = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            layoutInflater.inflate(R.layout.main_tab, this, true);
        } catch (Exception e){
            e.printStackTrace();
            return ;
        }
        View view = findViewById(R.id.layout);
        // The deprecated Date constructor counts the year from 1900 and the month from zero.
        // Before the first cutoff shape1 is used, between the two cutoffs shape2, and after that
        // the plain background colour.
        Date date = new Date(119,7,13);
        Date date1 = new Date(119,7,21);
        if(System.currentTimeMillis() < date.getTime()){
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_shape1));
        }else if(System.currentTimeMillis() < date1.getTime()){
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.main_tab_shape2));
        }else{
            view.setBackgroundColor(getResources().getColor(R.color.background_color));
        }
        mainText = (TextView) findViewById(R.id.main_text);
        mainIcon = (ImageView) findViewById(R.id.main_iv);
        tripText = (TextView) findViewById(R.id.trip_text);
        tripIcon = (ImageView) findViewById(R.id.trip_iv);
        meText = (TextView) findViewById(R.id.me_text);
        meIcon = (ImageView) findViewById(R.id.me_iv);
        destText = (TextView) findViewById(R.id.dest_text);
        destIcon = (ImageView) findViewById(R.id.dest_iv);
        discoverText = (TextView) findViewById(R.id.discover_text);
        discoverIcon = (ImageView) findViewById(R.id.discover_iv);
        // Each newly selected icon pulses for 333 ms.
        scaleAnimation.setDuration(333);
        destView = findViewById(R.id.dest);
        mainView = findViewById(R.id.main);
        tripView = findViewById(R.id.trip);
        discoverView = findViewById(R.id.discover);
        meView = findViewById(R.id.me);
        msgSign = findViewById(R.id.msg_sign);
        setClickListeners();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    /**
     * Takes the page index the pager moved to; passing the index that is already current does
     * nothing.
     */
    public void SetCurrentPager(int index) {
        selectTab(index, currentIndex);
    }

    /**
     * Index map: 0 main, 1 dest, 2 discover, 3 trip, 4 me, the same indices the click listeners
     * send to the pager. The chosen icon is set selected and pulses, and the other four are
     * cleared. An index outside 0–4 is still stored in currentIndex but changes no icon, so a
     * later call with the previously shown tab highlights it again.
     */
    final void selectTab(int tabIndex, int oldTabIndex) {
        if (tabIndex != oldTabIndex) {
            currentIndex = tabIndex;
            if (tabIndex == 0) {
                mainIcon.setSelected(true);
                mainIcon.setAnimation(scaleAnimation);
                scaleAnimation.start();
                destIcon.setSelected(false);
                tripIcon.setSelected(false);
                meIcon.setSelected(false);
                discoverIcon.setSelected(false);
            } else if (tabIndex == 1) {
                destIcon.setSelected(true);
                destIcon.setAnimation(scaleAnimation);
                scaleAnimation.start();
                mainIcon.setSelected(false);
                tripIcon.setSelected(false);
                meIcon.setSelected(false);
                discoverIcon.setSelected(false);
            } else if (tabIndex == 2) {
                discoverIcon.setSelected(true);
                discoverIcon.setAnimation(scaleAnimation);
                scaleAnimation.start();
                destIcon.setSelected(false);
                mainIcon.setSelected(false);
                meIcon.setSelected(false);
                tripIcon.setSelected(false);
            } else if (tabIndex == 3) {
                tripIcon.setSelected(true);
                tripIcon.setAnimation(scaleAnimation);
                scaleAnimation.start();
                destIcon.setSelected(false);
                mainIcon.setSelected(false);
                meIcon.setSelected(false);
                discoverIcon.setSelected(false);
            } else if (tabIndex == 4) {
                meIcon.setSelected(true);
                meIcon.setAnimation(scaleAnimation);
                scaleAnimation.start();
                destIcon.setSelected(false);
                mainIcon.setSelected(false);
                tripIcon.setSelected(false);
                discoverIcon.setSelected(false);
            }
        }
    }

    /**
     * Each tab area jumps the pager straight to its page, since false turns off smooth scrolling.
     * viewPager must already be set when a tab is tapped.
     */
    private void setClickListeners() {

        mainView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(0, false);
            }
        });
        destView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1, false);
            }
        });
        discoverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(2,false);
            }
        });
        tripView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(3, false);
            }
        });
        meView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(4, false);
            }
        });

    }
    /**
     * Takes a View visibility constant such as VISIBLE or GONE, and does nothing until some
     * MainTab has inflated its layout.
     */
    public static void SetMsg(int visibility){
        if(msgSign != null){
            msgSign.setVisibility(visibility);
        }
    }
}
