/*
 * Popup built on BasePopupWindow from a layout holding a password field, to which the one-argument
 * constructor attaches a ProductImageLoader as its text-change listener. It supplies no show
 * animation, and getClickToDismissView returns the whole popup view.
 */
package com.ixnorix.android.activities.view.popwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;

import com.ixnorix.android.phone.R;

import razerdp.basepopup.BasePopupWindow;

public class SearchServerPopup extends BasePopupWindow {

    Context context;
    private EditText passwordEdit;

    public SearchServerPopup(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        passwordEdit = (EditText) findViewById(R.id.pwd);
        passwordEdit.addTextChangedListener(new ProductImageLoader(this));
    }

    /**
     * This constructor skips initViews and leaves context unset, so the field gets no listener and
     * context stays null.
     */
    public SearchServerPopup(Context context, int w, int h) {
        super(context, w, h);
    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return  createPopupById(R.layout.seache_server_pop);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
