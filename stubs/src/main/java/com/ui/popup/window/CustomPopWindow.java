// Stand-in for the CustomPopWindow builder library (renamed package com.ui.popup.window): a PopupWindow of a given view and size that can dim the window behind it. The copies in com.custom and com.widget extend this one.
package com.ui.popup.window;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class CustomPopWindow implements PopupWindow.OnDismissListener {

    /** Told when the popup goes away. */
    public interface OnDissmissListener extends PopupWindow.OnDismissListener {
    }

    private final Context mContext;
    private View mContentView;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mBackgroundDark;
    private float mBackgroundDarkAlpha = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    private PopupWindow mPopupWindow;
    private Window mWindow;

    protected CustomPopWindow(Context context) {
        mContext = context;
    }

    private void build() {
        if (mContentView == null) {
            throw new IllegalStateException("CustomPopWindow needs a view");
        }
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        dimBackground();
        mPopupWindow.showAsDropDown(anchor);
        return this;
    }

    private void dimBackground() {
        if (mBackgroundDark && mContext instanceof Activity) {
            mWindow = ((Activity) mContext).getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBackgroundDarkAlpha;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void dissmiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = 1.0f;
            mWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
            mWindow = null;
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public static class CustomPopWindowBuilder {

        private final CustomPopWindow mPopWindow;

        public CustomPopWindowBuilder(Context context) {
            this(new CustomPopWindow(context));
        }

        protected CustomPopWindowBuilder(CustomPopWindow popWindow) {
            mPopWindow = popWindow;
        }

        public CustomPopWindowBuilder setView(View view) {
            mPopWindow.mContentView = view;
            return this;
        }

        public CustomPopWindowBuilder size(int width, int height) {
            mPopWindow.mWidth = width;
            mPopWindow.mHeight = height;
            return this;
        }

        public CustomPopWindowBuilder enableBackgroundDark(boolean dark) {
            mPopWindow.mBackgroundDark = dark;
            return this;
        }

        public CustomPopWindowBuilder setBgDarkAlpha(float alpha) {
            mPopWindow.mBackgroundDarkAlpha = alpha;
            return this;
        }

        public CustomPopWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mPopWindow.mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            mPopWindow.build();
            return mPopWindow;
        }
    }
}
