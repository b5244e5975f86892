// Stand-in for the CustomPopWindow builder library under a renamed package (com.custom.popup.window): com.ui.popup.window.CustomPopWindow, typed for this package.
package com.custom.popup.window;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopWindow extends com.ui.popup.window.CustomPopWindow {

    CustomPopWindow(Context context) {
        super(context);
    }

    @Override
    public CustomPopWindow showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        return this;
    }

    public static class CustomPopWindowBuilder extends com.ui.popup.window.CustomPopWindow.CustomPopWindowBuilder {

        public CustomPopWindowBuilder(Context context) {
            super(new CustomPopWindow(context));
        }

        @Override
        public CustomPopWindowBuilder setView(View view) {
            super.setView(view);
            return this;
        }

        @Override
        public CustomPopWindowBuilder size(int width, int height) {
            super.size(width, height);
            return this;
        }

        @Override
        public CustomPopWindowBuilder enableBackgroundDark(boolean dark) {
            super.enableBackgroundDark(dark);
            return this;
        }

        @Override
        public CustomPopWindowBuilder setBgDarkAlpha(float alpha) {
            super.setBgDarkAlpha(alpha);
            return this;
        }

        @Override
        public CustomPopWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            super.setOnDissmissListener(listener);
            return this;
        }

        @Override
        public CustomPopWindow create() {
            return (CustomPopWindow) super.create();
        }
    }
}
