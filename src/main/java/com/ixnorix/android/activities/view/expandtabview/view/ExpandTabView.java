/*
 * setValue builds one ToggleButton per panel, keeps both in lists at matching indexes, and wires
 * each button to tab listeners. onPressToggle shows the panel at selectedPosition in a lazily
 * created PopupWindow anchored under the row, or closes it. Closing by any route runs onDismiss,
 * which hides the panel and unchecks the selected tab, so the tab state follows the window.
 */
package com.ixnorix.android.activities.view.expandtabview.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ToggleButton;

import java.util.ArrayList;

/**
 * A row of tabs; checking a tab drops its panel down below the row, in a window as high as
 * setDisplayHeight says. Back or a second tap on the tab closes it.
 */
public class ExpandTabView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * Read by onPressToggle and onDismiss but never assigned in this class.
     */
    ToggleButton selectedButton;
    int selectedPosition;
    OnButtonClickListener onButtonClickListener;

    /**
     * Parallel to panels: the button at index i opens the panel at index i.
     */
    private final ArrayList<ToggleButton> buttons = new ArrayList<ToggleButton>();
    private final ArrayList<View> panels = new ArrayList<View>();
    /**
     * Passed to PopupWindow.setHeight on each show; defaults to wrapping the panel.
     */
    private int displayHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private PopupWindow popupWindow;

    public interface OnButtonClickListener {
        void onClick(int selectPosition);
    }

    public ExpandTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.onButtonClickListener = listener;
    }

    public void setValue(ArrayList<String> textArray, ArrayList<View> viewArray) {
        removeAllViews();
        buttons.clear();
        panels.clear();
        for (int i = 0; i < viewArray.size(); i++) {
            ToggleButton button = new ToggleButton(getContext());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setTag(i);
            button.setOnClickListener(new TabClickListener(this));
            button.setOnCheckedChangeListener(new TabCheckedListener(this, button));
            // Zero width with weight 1 gives every tab the same share of the row.
            addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            buttons.add(button);
            panels.add(viewArray.get(i));
            // Titles are matched by index; with 3 panels and 2 titles the third tab gets "", and
            // extra titles are ignored.
            setTitle(i < textArray.size() ? textArray.get(i) : "", i);
        }
    }

    public void setTitle(String title, int position) {
        if (position >= 0 && position < buttons.size()) {
            ToggleButton button = buttons.get(position);
            button.setText(title);
            // Setting the on and off texts too keeps the label the same whether the tab is checked
            // or not, since ToggleButton swaps in those texts.
            button.setTextOn(title);
            button.setTextOff(title);
        }
    }

    public String getTitle(int position) {
        if (position >= 0 && position < buttons.size() && buttons.get(position).getText() != null) {
            return buttons.get(position).getText().toString();
        }
        return "";
    }

    public void setDisplayHeight(int height) {
        // Used only at the next show; an open window keeps its height.
        this.displayHeight = height;
    }

    /**
     * Shows the selected tab's panel while its tab is checked, and closes the window otherwise.
     */
    public void onPressToggle() {
        if (popupWindow == null) {
            popupWindow = new PopupWindow(getContext());
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setOnDismissListener(this);
        }
        if (selectedButton != null && selectedButton.isChecked()) {
            View panel = panels.get(selectedPosition);
            // A view can have only one parent, so the panel is taken out of its earlier container
            // before the window adopts it.
            if (panel.getParent() instanceof ViewGroup) {
                ((ViewGroup) panel.getParent()).removeView(panel);
            }
            if (popupWindow.isShowing()) {
                // Switching tabs: the old tab was unchecked already, so the window closes quietly.
                popupWindow.setOnDismissListener(null);
                popupWindow.dismiss();
                popupWindow.setOnDismissListener(this);
            }
            popupWindow.setContentView(panel);
            // Before the row has been laid out its width is 0, so the window falls back to
            // MATCH_PARENT.
            popupWindow.setWidth(getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(displayHeight);
            popupWindow.showAsDropDown(this);
            if (panel instanceof ExpandPanel) {
                ((ExpandPanel) panel).show();
            }
        } else if (popupWindow.isShowing()) {
            // Here the selected tab is null or unchecked, so the onDismiss that follows does
            // nothing or calls setChecked(false) on an unchecked tab, which CompoundButton
            // ignores.
            popupWindow.dismiss();
        }
    }

    /**
     * Closes an open panel. Returns true when there was one, so the back press is used up.
     */
    public boolean onPressBack() {
        if (popupWindow != null && popupWindow.isShowing()) {
            // Dismissing runs onDismiss, which unchecks the tab.
            popupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onDismiss() {
        if (selectedButton != null) {
            View panel = panels.get(selectedPosition);
            if (panel instanceof ExpandPanel) {
                ((ExpandPanel) panel).hide();
            }
            // Unchecking keeps the tab in step with a window closed by onPressBack or by the
            // PopupWindow itself.
            selectedButton.setChecked(false);
        }
    }
}
