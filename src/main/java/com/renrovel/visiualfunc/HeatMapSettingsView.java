/*
 * Builds the panel for turning on the heat map: a title, a radio group with five click-count
 * ranges, and cancel and confirm texts side by side. Picking a range immediately starts a
 * click-count request on a new thread, through DateRangeCheckedListener and updateObjClicksum.
 * Confirm then shows the heat layout, and cancel returns to the circle view. The radio group and
 * its buttons are static fields, so each new panel replaces them for every caller.
 */
package com.renrovel.visiualfunc;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renrovel.core.AppContext;

import java.util.Date;

public class HeatMapSettingsView extends LinearLayout {
    public TextView titleText;
    /**
     * The cancel and confirm listeners use this to hide the panel.
     */
    WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    public static RadioGroup radioGroup;
    public static RadioButton todayRadio;
    public static RadioButton last1DayRadio;
    public static RadioButton last3DayRadio;
    public static RadioButton last7DayRadio;
    public static RadioButton last15DayRadio;

    public HeatMapSettingsView(Context context) {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        // Child sizes derive from 80% of the screen width. On a 1080 px screen that is 864 px,
        // which gives margins such as 864/30 = 28 px for the title.
        int customViewWidth = (int) (0.8 * AppContext.screenWidth);

        titleText = new TextView(AppContext.getContext());
        LinearLayout.LayoutParams topTitleLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        topTitleLP.setMargins(customViewWidth/30, customViewWidth/30, 0, 0);
        topTitleLP.gravity = Gravity.LEFT;
        titleText.setText("开启热图");
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(20);
        titleText.setLayoutParams(topTitleLP);
        this.addView(titleText);

        radioGroup = new RadioGroup(AppContext.getContext());
        todayRadio = new RadioButton(AppContext.getContext());
        todayRadio.setText("今日点击量");
        todayRadio.setTextColor(Color.BLACK);

        last1DayRadio = new RadioButton(AppContext.getContext());
        last1DayRadio.setText("近1日点击量");
        last1DayRadio.setTextColor(Color.BLACK);

        last3DayRadio = new RadioButton(AppContext.getContext());
        last3DayRadio.setText("近3日点击量");
        last3DayRadio.setTextColor(Color.BLACK);

        last7DayRadio = new RadioButton(AppContext.getContext());
        last7DayRadio.setText("近7日点击量");
        last7DayRadio.setTextColor(Color.BLACK);

        last15DayRadio = new RadioButton(AppContext.getContext());
        last15DayRadio.setText("近15日点击量");
        last15DayRadio.setTextColor(Color.BLACK);

        // The buttons go in at fixed indexes 0 to 4, in order from today to fifteen days.
        radioGroup.addView(todayRadio, 0);
        radioGroup.addView(last1DayRadio, 1);
        radioGroup.addView(last3DayRadio, 2);
        radioGroup.addView(last7DayRadio, 3);
        radioGroup.addView(last15DayRadio, 4);

        LinearLayout.LayoutParams radioButtonLP = new LinearLayout.LayoutParams(
                customViewWidth*7/8, (int)(AppContext.screenHeight*0.25));
        radioButtonLP.setMargins(customViewWidth/16, customViewWidth/20, 0, 0);
        radioGroup.setLayoutParams(radioButtonLP);
        this.addView(radioGroup);
        // The listener is set before check(), so the initial selection of today already fires a
        // request.
        radioGroup.setOnCheckedChangeListener(new DateRangeCheckedListener(this));
        radioGroup.check(todayRadio.getId());

        TextView cancelTextView = new TextView(AppContext.getContext());
        cancelTextView.setText("取消");
        cancelTextView.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams cancelLP = new LinearLayout.LayoutParams(
                customViewWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        cancelLP.gravity = Gravity.CENTER_HORIZONTAL;
        cancelTextView.setLayoutParams(cancelLP);

        TextView confirmTextView = new TextView(AppContext.getContext());
        confirmTextView.setText("确认");
        confirmTextView.setTextColor(Color.BLUE);
        LinearLayout.LayoutParams confirmLP = new LinearLayout.LayoutParams(
                customViewWidth/4, LinearLayout.LayoutParams.WRAP_CONTENT);
        confirmLP.gravity = Gravity.CENTER_HORIZONTAL;
        confirmTextView.setLayoutParams(confirmLP);

        cancelTextView.setOnClickListener(new SettingsCancelClickListener(this));
        confirmTextView.setOnClickListener(new SettingsConfirmClickListener(this));

        LinearLayout confirmsLayout = new LinearLayout(AppContext.getContext());
        confirmsLayout.setOrientation(LinearLayout.HORIZONTAL);
        confirmsLayout.addView(cancelTextView);
        confirmsLayout.addView(confirmTextView);
        LinearLayout.LayoutParams buttonsLayoutLP = new LinearLayout.LayoutParams(
                AppContext.screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // This margin shifts the row right by half the panel width, 432 px on a 1080 px screen.
        buttonsLayoutLP.setMargins(customViewWidth/2, customViewWidth/16, 0, 0);
        confirmsLayout.setLayoutParams(buttonsLayoutLP);
        this.addView(confirmsLayout);
    }

    /**
     * Turns a radio id into a date range and fetches its click counts on a new thread. checkId
     * indexes both arrays, so it must lie in 0 to 5. For example, 3 gives a start 3 days ago and
     * an end 1 day ago, while 0 and 1 both give today to today.
     */
    public static void updateObjClicksum(int checkId){
        long curTime = System.currentTimeMillis();
        int[] dayNum = new int[] { 0, 0, 1, 3, 7, 15 };
        int[] endDayNum = new int[] { 0, 0, 1, 1, 1, 1 };
        // The 1000L makes the last multiplication long. Fifteen days is 1,296,000,000 ms, which is
        // close to the int limit.
        String startDateStr = AppContext.dateFormat.format(
                new Date(curTime - (dayNum[checkId] * 24 * 3600 * 1000L)));
        String endDateStr = AppContext.dateFormat.format(
                new Date(curTime - (endDayNum[checkId] * 24 * 3600 * 1000L)));
        new Thread(new ClicksumRequestRunnable(startDateStr,
                endDateStr)).start();
    }
}
