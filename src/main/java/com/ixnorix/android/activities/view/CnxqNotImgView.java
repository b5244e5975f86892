package com.ixnorix.android.activities.view;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The destinations of a CnxqView as name chips, for lists that come without pictures. A tap on a
 * chip opens that destination; a tap beside the chips is only recorded.
 */
public class CnxqNotImgView extends LinearLayout {

    public CnxqNotImgView(CnxqView cnxqView) {
        super(cnxqView.context);
        setPadding(12, 0, 12, 24);
        setOnClickListener(new CnxqNotImgViewClickListener(this));
        for (int i = 0; i < cnxqView.youWantedList.size(); i++) {
            TextView chip = new TextView(cnxqView.context);
            chip.setText(cnxqView.youWantedList.get(i).getName());
            chip.setTextColor(Color.DKGRAY);
            chip.setGravity(Gravity.CENTER);
            chip.setBackgroundColor(0xFFF2F2F2);
            chip.setPadding(8, 16, 8, 16);
            chip.setOnClickListener(new CnxqViewYouWantedItemClickListener(cnxqView, i));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(12, 0, 12, 0);
            addView(chip, params);
        }
    }
}
