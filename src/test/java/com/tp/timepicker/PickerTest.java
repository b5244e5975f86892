/*
 * Checks the com.tp.timepicker pickers and the WheelView under them: the airport picker's earliest
 * time in its own zone, PeoplePicker's limits on adults and children, YearMonthDayPicker's preset
 * or default date and its February day list, and the row a wheel settles on after a scroll.
 */
package com.tp.timepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.ixnorix.android.phone.R;
import com.tp.scroll.ScrollableView;
import com.tp.wheel.WheelView;
import com.tp.wheel.adapter.NumberWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerTest {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void airportPickerStartsAfterTheSafetyTimeInTheAirportZone() throws Exception {
        View layout = LayoutInflater.from(activity()).inflate(R.layout.select_time_layout, null);
        AirPortTimePicker picker = (AirPortTimePicker) layout.findViewById(R.id.time_picker);
        // The checks below treat "+8" as the airport's UTC offset and 50 as the hours that must
        // pass before the first time offered.
        picker.setLagAndDayCount("+8", 180, 50, 0);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The picker's string carries no zone, so it is parsed at UTC+8 to match the airport;
        // parsing in the device zone would skew the gap.
        format.setTimeZone(new SimpleTimeZone(8 * 3600000, "UTC+8"));
        long ahead = format.parse(picker.getDateTimeString()).getTime() - System.currentTimeMillis();
        // The allowed window is (49 h, 50 h]: the first time may be rounded down by under an hour
        // but may not lie beyond 50 hours ahead.
        assertTrue(ahead > 49 * 3600000L && ahead <= 50 * 3600000L);

        WheelView day = (WheelView) picker.findViewById(R.id.wheel_view_date);
        WheelView hour = (WheelView) picker.findViewById(R.id.wheel_view_hour);
        // onSelected is called by hand, as a scroll would call it; on day row 3 the test expects
        // hour 0 to be settable.
        day.select(3);
        picker.onSelected(day);
        hour.setCurrentValue(0);
        assertTrue(picker.getDateTimeString().contains(" 00:"));
    }

    @Test
    public void peoplePickerKeepsAtLeastOneAdult() {
        PeoplePicker picker = new PeoplePicker(activity(), null);
        picker.initData(2, 1, 0);
        assertEquals(2, picker.getAdultNum());
        assertEquals(1, picker.getChildNum());
        // With 0 adults and 20 children the test expects 1 adult and the children capped at 10.
        picker.initData(0, 20, 0);
        assertEquals(1, picker.getAdultNum());
        assertEquals(10, picker.getChildNum());
    }

    @Test
    public void yearMonthDayPickerSelectsPresetOrDefault() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        YearMonthDayPicker picker = new YearMonthDayPicker(activity(), null);
        picker.setData(100, 30, 0, 0, 0);
        assertEquals((year - 30) + "-01-01", picker.getSelectDateString());
        picker.setData(100, 30, 1990, 5, 17);
        assertEquals("1990-05-17", picker.getSelectDateString());
    }

    @Test
    public void yearMonthDayPickerPresetToFebruaryOffersNoThirtyFirst() {
        Activity activity = activity();
        YearMonthDayPicker picker = new YearMonthDayPicker(activity, null);
        activity.setContentView(picker);
        picker.setData(100, 30, 1990, 2, 10);
        ShadowLooper.idleMainLooper();
        WheelView day = (WheelView) picker.findViewById(R.id.wheel_view_minute);
        int row = (int) (40 * activity.getResources().getDisplayMetrics().density);
        // Scrolling 30 rows aims at the 31st day; that February has 28 days, so the wheel can stop
        // no lower than its last row.
        day.scrollTo(0, row * 30);
        // Runs the main-looper tasks due within 500 ms, letting the wheel settle and pick its row
        // after the scroll.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("1990-02-28", picker.getSelectDateString());
    }

    @Test
    public void wheelSelectsTheRowAScrollStopsOn() {
        Activity activity = activity();
        WheelView wheel = new WheelView(activity, null);
        activity.setContentView(wheel);
        wheel.setAdapter(new NumberWheelAdapter(1, 13, 1, "月"));
        final int[] ends = {0};
        wheel.setScrollListener(new ScrollableView.OnScrollEndListener() {
            @Override
            public void onScrollEnd(View view) {
                ends[0]++;
            }
        });
        ShadowLooper.idleMainLooper();
        int row = (int) (40 * activity.getResources().getDisplayMetrics().density);
        // Four rows and a third down: the wheel must snap back to row 4, value 5 since rows start
        // at 1, and report exactly one scroll end.
        wheel.scrollTo(0, row * 4 + row / 3);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(5, wheel.getCurrentValue());
        assertEquals(1, ends[0]);
        // With the end value lowered to 4 the test expects the selection moved to 3, so 4 itself
        // is not offered.
        wheel.setEndValue(4);
        assertEquals(3, wheel.getCurrentValue());
    }
}
