/*
 * Popup built on BasePopupWindow from a layout holding an open button and a close image, offering
 * a jump to the system settings screen. The constructor wires both controls to small listener
 * classes that call back into openSettings and dismiss. Every dismissal, whichever control causes
 * it, passes through onDismiss, which stores the current time in AppPrefs under notify_time.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppPrefs;

import razerdp.basepopup.BasePopupWindow;

public class NotifySettingsPopup extends BasePopupWindow {

    private Button openSettingsButton;
    private ImageView closeButton;
    private Context context;

    public int getZoneID() {
        return zoneID;
    }

    private int zoneID;

    public NotifySettingsPopup(Context context) {
        super(context);
        this.context = context;
        // initViews runs after super(context) because its findViewById lookups need the layout
        // from onCreatePopupView to be in place.
        initViews();
    }

    private void initViews() {
        openSettingsButton = (Button) findViewById(R.id.starOpen);
        closeButton = (ImageView) findViewById(R.id.close_image);
        closeButton.setOnClickListener(new ClosePopupClickListener(this));
        openSettingsButton.setOnClickListener(new OpenSettingsClickListener(this));
    }

    @Override
    protected Animation initShowAnimation() {
        // Null means no show animation is supplied.
        return null;
    }

    @Override
    public void onDismiss() {
        // Written before super.onDismiss, so the timestamp is stored on each dismissal path,
        // including both buttons.
        AppPrefs.putLong("notify_time", System.currentTimeMillis());
        super.onDismiss();
    }

    protected void openSettings() {
        // Opens the system Settings screen through the standard settings action, started from the
        // context given to the constructor.
        Intent intent = new Intent("android.settings.SETTINGS");
        context.startActivity(intent);
    }


    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.trip_view_message_pop);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
