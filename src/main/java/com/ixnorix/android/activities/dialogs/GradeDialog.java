/*
 * Shows a rating prompt with cancel and go-to-market buttons for one product. Only the
 * single-argument constructor builds the content and wires the buttons, via initViews; setData
 * stores the name and id that GradeMarketClickListener reads from the package-visible fields when
 * clicked, so it must be called before the user taps.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

public class GradeDialog extends Dialog {
    private TextView cancelView;
    private TextView goMarketView;
    String productId;
    String productName;

    public GradeDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public GradeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected GradeDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
    public void setData(String name,String id){
        productName=name;
        productId=id;
    }
    void initViews(final Context context) {
        setContentView(R.layout.grade_dialog);
        // Looks up the platform title divider by name and makes it transparent; getIdentifier
        // returns 0 when no such id exists, findViewById then yields null, and the null check
        // skips it.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        setCanceledOnTouchOutside(false);
        cancelView = (TextView) findViewById(R.id.txt_cannel);
        goMarketView = (TextView) findViewById(R.id.txt_go_market);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelView.setOnClickListener(new GradeCancelClickListener(this));
        goMarketView.setOnClickListener(new GradeMarketClickListener(this, context));
    }
}
