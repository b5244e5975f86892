/*
 * Serves as a list footer that switches between a loading spinner with text, an error message, and
 * custom gray text. It inflates list_loading into itself and shows the spinner at once. Each
 * switch method finds the progress and text views by id again instead of caching them.
 */
package com.ixnorix.android.activities.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;

/**
 * list-loading
 */

public class ListFooterView extends LinearLayout {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ListFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ListFooterView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this
                .getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If inflation throws, the trace is printed and the method returns before touching the
        // progress view, which would not exist.
        try {
            inflater.inflate(R.layout.list_loading, this, true);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
    }

    /**
     * Hides the spinner and shows the loading-error string in the text view looked up by
     * com.huawei.hms.R.id.text.
     */
    public void toErrorView() {
        findViewById(R.id.progress).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(com.huawei.hms.R.id.text);
        textView.setText(R.string.loading_error);
    }

    public void toLoadingView() {
        findViewById(R.id.progress).setVisibility(View.VISIBLE);
        TextView textView = (TextView) findViewById(com.huawei.hms.R.id.text);
        textView.setText(R.string.loading);
    }

    /**
     * Hides the spinner and shows the given text in the default gray. toLoadingView and
     * toErrorView set only the text, so the gray stays after them.
     */
    public void setLoadText(String text) {
        findViewById(R.id.progress).setVisibility(View.GONE);
        TextView textView = (TextView) findViewById(com.huawei.hms.R.id.text);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.default_gray));
    }

}
