/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it holds text, and
 * empties itself when a touch is released over that icon. Every constructor runs init, which sizes
 * the icon and attaches an EditTextWithDelWatcher for this view.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input with a clear icon at its right end, shown only while it holds text; touching the icon
 * empties the input.
 */
public class EditTextWithDel extends EditText {

    private Drawable deleteIcon;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        deleteIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square with sides equal to the text size in pixels. setCompoundDrawables
        // needs bounds to be set first.
        deleteIcon.setBounds(0, 0, (int) getTextSize(), (int) getTextSize());
        addTextChangedListener(new EditTextWithDelWatcher(this));
        updateDeleteIcon();
    }

    void updateDeleteIcon() {
        Drawable[] drawables = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(drawables[0], drawables[1], length() > 0 ? deleteIcon : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit test checks only x. With width 600, right padding 20 and a 40px icon, a release
        // at x > 540 clears the text. super still handles every event.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getPaddingRight() - deleteIcon.getBounds().width()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }
}
