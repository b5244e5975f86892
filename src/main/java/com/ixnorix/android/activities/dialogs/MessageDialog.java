/*
 * Displays a title and message with two buttons, recording the time whenever it is shown. Only the
 * three-argument constructor stores the text and builds the content through initViews; the other
 * constructors leave the dialog without layout or listeners. The cancel view gets a
 * DismissClickListener and the second view a SettingsClickListener that also receives the context.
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
import com.ixnorix.android.utils.AppPrefs;
import com.growingio.android.sdk.autoburry.VdsAgent;

public class MessageDialog extends Dialog {
    private TextView cancelView;
    private TextView goMarketView;
    private String title;
    private String content;
    private TextView titleView;
    private TextView contentView;

    public MessageDialog(@NonNull Context context, String title, String content) {
        super(context);
        this.title=title;
        this.content=content;
        initViews(context);
    }

    public MessageDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    protected MessageDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        // Order here: the platform show, then VdsAgent, then the current epoch milliseconds stored
        // under notify_time in AppPrefs, overwriting the earlier value on each show.
        super.show();
        VdsAgent.showDialog((Dialog) this);
        AppPrefs.putLong("notify_time",System.currentTimeMillis());
    }

    void initViews(final Context context) {
        setContentView(R.layout.message_dialog);
        // The platform title divider is looked up by name; an id of 0 makes findViewById return
        // null and the recolouring is skipped.
        int dividerID = context.getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = findViewById(dividerID);
        if (divider != null) {
            divider.setBackgroundColor(Color.TRANSPARENT);
        }
        titleView= (TextView) findViewById(R.id.title_tv);
        contentView= (TextView) findViewById(R.id.content_tv);
        // Relies on the constructor having assigned title and content before it called initViews.
        titleView.setText(title);
        contentView.setText(content);
        setCanceledOnTouchOutside(false);
        cancelView = (TextView) findViewById(R.id.txt_cannel);
        goMarketView = (TextView) findViewById(R.id.txt_go_market);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        cancelView.setOnClickListener(new DismissClickListener(this));
        goMarketView.setOnClickListener(new SettingsClickListener(this, context));
    }
}
