// Stand-in for the date holder of the datetime helpers: a year, a month counted from 1 and a day; now, unless set.
package datetime;

import java.util.Calendar;

public class DateTime {

    private int year;
    private int month;
    private int day;

    public DateTime() {
        Calendar now = Calendar.getInstance();
        set(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
    }

    public void set(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
