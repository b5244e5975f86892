/*
 * Builds one entry of a product introduction from an IntroduceEntity and an index into its item
 * list. The view is created empty. initViewAndData stores the entity and position, then inflates
 * the layout, binds the data and attaches the listeners, in that order, because binding and
 * listeners need the views found during inflation. Atomic entities show their detail block
 * directly, with no header. Other entities show a header with day, name and pictures, keep the
 * detail block hidden, and show the hide bar. Each detail field has its own container, which is
 * shown only when its text is non-empty.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.activities.adapter.IntroducePicAdapter;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.provider.entity.IntroduceEntity;
import com.ixnorix.android.phone.provider.entity.IntroduceItemEntity;

public class ProductDetailIntroduceItemView extends FrameLayout {

    /**
     * Header with the day number, name and pictures; it is shown only for non-atomic entities.
     */
    private LinearLayout headLayout;

    /**
     * Detail block holding scheduling, venue, meals, hotel, tips, traffic and additional notes. It
     * starts out visible only for atomic entities.
     */
    LinearLayout bottomLayout;

    private View schedulingLayout;
    private View venueLayout;
    private View mealsLayout;
    private View hotelLayout;
    private View tipsLayout;
    private View trafficLayout;
    private View additionalsLayout;

    private View schedulingDivider;

    private View headLine;

    private LinearLayout imageContainer;

    private TextView schedulingText;
    private TextView venueText;
    private TextView mealsText;
    private TextView hotelText;
    private TextView tipsText;
    private TextView dayText;
    private TextView nameText;
    private TextView placeNameText;
    private TextView trafficText;
    private TextView additionalsText;

    private IntroduceEntity introduce;

    /**
     * Index into introduce.getItems() for the entry this view shows; it is 0 for atomic entities.
     */
    private int position;

    private Context context;

    /**
     * Looked up with the same id as headLine, so both fields refer to the same view.
     */
    private View headDivider;

    CheckBox hideCheckBox;

    /**
     * Bar shown under the header of non-atomic entries; bindListeners gives it a click listener.
     */
    private LinearLayout hideBottomLayout;

    /**
     * Unlike the other detail views, these constructors inflate nothing, so initViewAndData must
     * be called before the view is used.
     */
    public ProductDetailIntroduceItemView(Context context) {
        super(context);
        this.context = context;
    }

    public ProductDetailIntroduceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProductDetailIntroduceItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Call this once per instance: each call inflates another copy of the layout into this view.
     */
    public void initViewAndData(IntroduceEntity introduce, int position) {
        this.introduce = introduce;
        this.position = position;
        inflateAndFindViews();
        bindData();
        bindListeners();
    }

    private void bindListeners() {
        hideBottomLayout.setOnClickListener(new IntroduceItemToggleListener(this));
        hideCheckBox.setOnCheckedChangeListener(new IntroduceItemCheckedListener(this));
    }

    private void inflateAndFindViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        try {
            // If inflation fails, the method returns before any findViewById call, so every view
            // field stays null.
            inflater.inflate(R.layout.product_detail_introduce_item_atomic_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        headLayout = (LinearLayout) findViewById(R.id.introduce_head_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.introduce_bottom_ll);
        hideBottomLayout = (LinearLayout) findViewById(R.id.hide_bottom_ll);

        schedulingLayout = findViewById(R.id.scheduling_ll);
        schedulingDivider = findViewById(R.id.scheduling_divide_line);
        headLine = findViewById(R.id.head_line_view);
        venueLayout = findViewById(R.id.venue_ll);
        mealsLayout = findViewById(R.id.meals_ll);
        tipsLayout = findViewById(R.id.tips_ll);
        hotelLayout = findViewById(R.id.hotel_ll);
        trafficLayout = findViewById(R.id.traffic_ll);
        additionalsLayout = findViewById(R.id.additionals_ll);

        imageContainer = (LinearLayout) findViewById(R.id.image_container);

        schedulingText = (TextView) findViewById(R.id.introduce_scheduling_tv);
        venueText = (TextView) findViewById(R.id.introduce_venue_tv);
        mealsText = (TextView) findViewById(R.id.introduce_meals_tv);
        tipsText = (TextView) findViewById(R.id.introduce_tips_tv);
        hotelText = (TextView) findViewById(R.id.introduce_hotel_tv);
        dayText = (TextView) findViewById(R.id.introduce_day_tv);
        nameText = (TextView) findViewById(R.id.introduce_name_tv);
        additionalsText = (TextView) findViewById(R.id.introduce_additionals_tv);
        trafficText = (TextView) findViewById(R.id.introduce_traffic_tv);
        placeNameText = (TextView) findViewById(R.id.place_name_tv);

        hideCheckBox = (CheckBox) findViewById(R.id.hide_check_box);

        // The atomic flag decides the starting layout. Atomic entries show the detail block and
        // hide the header, hide bar, scheduling divider and head line. Non-atomic entries show all
        // four of those and hide the details.
        if (introduce.isAtomic()) {
            headLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            hideBottomLayout.setVisibility(View.GONE);
            schedulingDivider.setVisibility(View.GONE);
            headLine.setVisibility(View.GONE);
        } else {
            schedulingDivider.setVisibility(View.VISIBLE);
            headLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
            hideBottomLayout.setVisibility(View.VISIBLE);
            headLine.setVisibility(View.VISIBLE);
        }
        headDivider = findViewById(R.id.head_line_view);
    }

    private void bindData() {
        // Atomic entities also read their entry from the item list, at position 0, so the list
        // must hold at least position + 1 entries.
        IntroduceItemEntity item = introduce.getItems().get(position);
        if (!introduce.isAtomic()) {
            dayText.setText(String.valueOf(item.getDay()));
            nameText.setText(item.getName());
            // The head line is hidden only for the first entry: for entries at positions 0, 1 and
            // 2, it appears on entries 1 and 2.
            if (position > 0) {
                headDivider.setVisibility(View.VISIBLE);
            } else {
                headDivider.setVisibility(View.GONE);
            }
            IntroducePicAdapter picAdapter = new IntroducePicAdapter(context, item.getPicList());
            String itemPlaceName = "";
            // A null picture list hides the image row and leaves the place-name text unchanged. An
            // empty list shows an empty row and sets an empty place name.
            if (item.getPicList() != null) {
                imageContainer.setVisibility(View.VISIBLE);
                for (int i = 0; i < item.getPicList().size(); i++) {
                    imageContainer.addView(picAdapter.getView(i, null, null));
                    // A spacer 10 pixels wide goes between adjacent pictures but not after the
                    // last, so three pictures give picture, spacer, picture, spacer, picture.
                    if (i < item.getPicList().size() - 1) {
                        View spaceView = new View(context);
                        LayoutParams spaceViewParams = new LayoutParams(10, 0);
                        spaceView.setLayoutParams(spaceViewParams);
                        imageContainer.addView(spaceView);
                    }
                    // Picture names are joined with two spaces, so pictures named A, B and C give
                    // "A  B  C".
                    if (i == 0) {
                        itemPlaceName = item.getPicList().get(i).getName();
                    } else {
                        itemPlaceName = itemPlaceName + "  " + item.getPicList().get(i).getName();
                    }
                }
                placeNameText.setText(itemPlaceName);
            } else {
                imageContainer.setVisibility(View.GONE);
            }
        }

        // These checks run for atomic and non-atomic entries alike. TextUtils.isEmpty treats both
        // null and "" as empty, which hides that field's container.
        if (!TextUtils.isEmpty(item.getScheduling())) {
            schedulingText.setText(item.getScheduling());
            schedulingLayout.setVisibility(View.VISIBLE);
        } else {
            schedulingLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getVenue())) {
            venueText.setText(item.getVenue());
            venueLayout.setVisibility(View.VISIBLE);
        } else {
            venueLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getHotel())) {
            hotelText.setText(item.getHotel());
            hotelLayout.setVisibility(View.VISIBLE);
        } else {
            hotelLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getMeals())) {
            mealsText.setText(item.getMeals());
            mealsLayout.setVisibility(View.VISIBLE);
        } else {
            mealsLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getCheckInTips())) {
            tipsText.setText(item.getCheckInTips());
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTraffic())) {
            trafficText.setText(item.getTraffic());
            trafficLayout.setVisibility(View.VISIBLE);
        } else {
            trafficLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getAdditionals())) {
            additionalsText.setText(item.getAdditionals());
            additionalsLayout.setVisibility(View.VISIBLE);
        } else {
            additionalsLayout.setVisibility(View.GONE);
        }

    }
}
