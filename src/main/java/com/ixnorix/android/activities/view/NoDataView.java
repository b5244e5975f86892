/*
 * Empty-state view that inflates no_data_view centred inside itself. It shows the detail text only
 * when that text is non-empty and isShow is true.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.R;

public class NoDataView extends RelativeLayout{
    CharSequence detail;
    boolean isShow = false;
    /**
     * Re-runs initView, which inflates the layout into this view again. Call setIsShow(true)
     * first: isShow starts false and the constructors check it immediately, so no detail shows
     * during construction.
     */
    public void  setDetail(CharSequence detail,Context context){
        this.detail = detail;
        initView(context);
    }
    public void setIsShow(boolean isShow){
        this.isShow = isShow;
    }
    public NoDataView(Context context) {
        super(context);
        initView(context);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The XML constructors read detailText from the ixnorix styleable. This one keeps styled
        // text via getText, while the three-argument one takes a plain string.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ixnorix);
        detail = arr.getText(R.styleable.ixnorix_detailText);
        initView(context);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.ixnorix);
        detail = arr.getString(R.styleable.ixnorix_detailText);
        initView(context);
    }
    private void initView(Context context){
        this.setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.no_data_view, this, true);
        if(!TextUtils.isEmpty(detail)&&isShow) {
            TextView text= (TextView) this.findViewById(R.id.no_data_text_view);
            text.setVisibility(VISIBLE);
            text.setText(detail);
        }

    }

}
