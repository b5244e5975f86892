/*
 * Holds the input form for an airport pickup: airport, landing time, passenger count, hotel, and a
 * button to choose a car. Every constructor inflates the layout, finds the rows and gives each a
 * click listener that receives this view. validateInput checks the chosen airport and resort
 * fields and the time and passenger texts, in a fixed order, before a car can be chosen.
 * showPassengers stores the three passenger counts and writes their summary into the passenger
 * row.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.AirPortEntity;
import com.ixnorix.android.phone.provider.entity.ResortEntity;
import com.ixnorix.android.activities.dialogs.AirPortTimePickerDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.tp.util.TextUtil;

public class JieJiView extends RelativeLayout {

    TextView airportText;
    private View airportLayout;
    private View timeLayout;
    private View peopleLayout;
    private View hotelLayout;
    private View selectCarButton;
    TextView timeText;
    Context context;
    TextView peopleText;
    TextView hotelText;
    /**
     * adults, children and infants are set together by showPassengers. carCount starts at 1.
     */
    int adults;
    int children;
    int infants;
    int carCount=1;
    AirPortEntity airport;
    ResortEntity resort;
    AirPortTimePickerDialog carListener;
    AirPortEntity backupAirport;

    public JieJiView(Context context) {
        super(context);
        initViews(context);
    }

    public JieJiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public JieJiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // With true as the last argument, the layout is attached to this view, so findViewById
        // below can reach its rows.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.select_car_main_jie_ji, this, true);
        airportLayout = findViewById(R.id.jie_ji_chang_layout);
        timeLayout = findViewById(R.id.jiang_luo_time_layout);
        airportText = (TextView) findViewById(R.id.jie_ji_chang);
        timeText = (TextView) findViewById(R.id.jiang_luo_time);
        peopleLayout = findViewById(R.id.ren_shu_layout);
        peopleText = (TextView) findViewById(R.id.ren_shu);
        hotelLayout = findViewById(R.id.song_da_hotel_layout);
        hotelText = (TextView) findViewById(R.id.song_da_hotel);
        selectCarButton = findViewById(R.id.slect_car);
        // Listeners are bound after all the findViewById calls, since they are set on the views
        // found above.
        bindClicks();
    }

    private void bindClicks() {
        airportLayout.setOnClickListener(new AirportPickClickListener(this));
        timeLayout.setOnClickListener(new DatePickerClickListener(this));
        peopleLayout.setOnClickListener(new NumberPickerClickListener(this));
        hotelLayout.setOnClickListener(new SelectHotelClickListener(this));
        selectCarButton.setOnClickListener(new SelectCarClickListener(this));
    }

    /**
     * Checks, in order, the airport, the time text, the hotel and the passenger text, and stops at
     * the first one missing: it shows that one toast and returns false. For example, with an
     * airport chosen but no time, only the time toast appears.
     */
    final boolean validateInput() {
        boolean validate = true;
        if (airport == null) {
            validate = false;
            Toast toast = Toast.makeText(context, R.string.please_select_airport, Toast.LENGTH_SHORT);
            toast.show();
            // Passes the shown toast to the GrowingIO agent as well.
            VdsAgent.showToast(toast);
        } else if (TextUtil.isEmpty(timeText.getText().toString())) {
            validate = false;
            Toast toast = Toast.makeText(context, R.string.please_select_use_car_time, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (resort == null) {
            validate = false;
            Toast toast = Toast.makeText(context, R.string.please_select_hotel, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        } else if (TextUtil.isEmpty(peopleText.getText().toString())) {
            validate = false;
            Toast toast = Toast.makeText(context, R.string.please_select_person_num, Toast.LENGTH_SHORT);
            toast.show();
            VdsAgent.showToast(toast);
        }
        return validate;

    }

    /**
     * Stores the counts and writes the summary, which also fills the text validateInput checks.
     * For example, 2, 1, 0 gives "2 成人  1 儿童  0 婴儿  ".
     */
    final void showPassengers(int adults1, int children1, int infants1) {
        this.adults = adults1;
        this.children = children1;
        this.infants = infants1;
        String sb = adults1 + " 成人  " + children1 + " 儿童  " + infants1 + " 婴儿  ";
        peopleText.setText(sb);
    }

}
