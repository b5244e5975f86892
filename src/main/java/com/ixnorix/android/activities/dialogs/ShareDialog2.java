/*
 * Builds a share dialog that sits at the bottom of the screen, spans its full width and offers
 * weixin and weixin circle targets. The builder collects click listeners. create() inflates the
 * layout, attaches a click handler to each target whose listener is set, and hides each target
 * whose listener is null. It also installs a back-key handler that dismisses. A tapped target
 * dismisses the dialog and then calls its listener with BUTTON_NEGATIVE. Listeners must be set
 * before create().
 */
package com.ixnorix.android.activities.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ixnorix.android.phone.R;

public class ShareDialog2 extends Dialog {
    /**
     * This is called with BUTTON_NEGATIVE on back; when it is null, back gets only Dialog's
     * default handling.
     */
    private OnClickListener cancelKeyListener;

    public ShareDialog2(Context context, int theme) {
        super(context, theme);
    }

    public ShareDialog2(Context context) {
        super(context);
    }

    public ShareDialog2 setCancelKeyClickListener(OnClickListener listener) {
        cancelKeyListener = listener;
        return this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener fires before super.onKeyDown, so the default back handling still runs
        // afterwards.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && cancelKeyListener != null) {
            cancelKeyListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
        }
        return super.onKeyDown(keyCode, event);
    }

    public static class ShareDialogBuilder {
        private Context context;
        private OnClickListener sinaListener;
        /**
         * These are package-private so the click listeners in this package can read them at click
         * time.
         */
        OnClickListener weixinListener, weixinCircleListener;

        public ShareDialogBuilder(Context context) {
            this.context = context;
        }

        public ShareDialogBuilder setMessage(String message) {
            return this;
        }

        public ShareDialogBuilder setMessage(int message) {
            return this;
        }

        public ShareDialogBuilder setSinaListener(OnClickListener listener) {
            this.sinaListener = listener;
            return this;
        }

        /**
         * Unlike the other setters, this one returns void, so it cannot be chained.
         */
        public void setWeiXinListener(OnClickListener listener) {
            this.weixinListener = listener;
        }

        public ShareDialogBuilder setWeiXinCircleListener(OnClickListener listener) {
            this.weixinCircleListener = listener;
            return this;
        }

        @SuppressLint("InflateParams")
        public ShareDialog2 create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ShareDialog2 dialog = new ShareDialog2(context, R.style.product_share_dialog);
            View layout = inflater.inflate(R.layout.product_detail_share_dialog, null);
            // A missing weixin listener hides both the weixin view and the first divider line.
            if (weixinListener != null) {
                View weixinView = layout.findViewById(R.id.dialog_weixin);
                weixinView.setOnClickListener(new ShareWeixinClickListener(this, dialog));
            } else {
                layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_weixin).setVisibility(View.GONE);
            }

            // A missing circle listener also hides the first divider line, so either missing
            // target removes it. For example, when both listeners are null, both targets and that
            // one divider are hidden.
            if (weixinCircleListener != null) {
                View weixinCircleView = layout.findViewById(R.id.dialog_weixin_circle);
                weixinCircleView.setOnClickListener(new ShareWeixinCircleClickListener(this, dialog));
            } else {
                layout.findViewById(R.id.dialog_divide_line1).setVisibility(View.GONE);
                layout.findViewById(R.id.dialog_weixin_circle).setVisibility(View.GONE);
            }

            // Back always dismisses, whichever targets are shown.
            dialog.setCancelKeyClickListener(new ShareCancelClickListener(this));
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.getDecorView().setPadding(0, 0, 0, 0);
            LayoutParams lp = window.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);

            return dialog;
        }
    }
}
