/*
 * A custom alert dialog assembled by the nested Builder. The builder's setters store the title,
 * icon, message or custom view, colors, row backgrounds and up to three ButtonInfo records.
 * create() inflates the dialog layout, lets createContentView fill and wire it from that state,
 * and hands the builder to the dialog. The dialog's own setters later reach the inflated views
 * through builder.contentView, so they work only on a dialog made by create(). show() hides the
 * divider of an absent neutral or negative button before displaying the window.
 */
package com.ixnorix.android.activities.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.AppUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;

/**
 * 自定义提示对话框
 */
public class MessageDialog extends Dialog {

    /**
     * Starts with a fresh Builder whose contentView is null; create() later replaces it with the
     * builder that filled the layout.
     */
    protected MessageDialog(Context context, int theme) {
        super(context, theme);
        builder = new Builder(context);

    }

    protected MessageDialog(Context context) {
        super(context);
        builder = new Builder(context);
    }
    
    /**
     * Called by Builder.create() so that show() and the view setters read the same builder, and
     * its contentView, that built the layout.
     */
    protected void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * 可在builder中获取已经设置的属性
     */
    protected Builder builder;


    /**
     * 以下是公共方法
     */

    @Override
    public void setTitle(int titleId) {
        ((LinearLayout) builder.contentView.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        // The row is made visible above because createContentView hides it when the builder had
        // neither icon nor title; titleId must name a string resource.
        TextView titleView = (TextView) builder.contentView.findViewById(R.id.title);
        titleView.setText(titleId);
    }

    /**
     * Same as the resource form but takes the text directly; it also reopens a title row that was
     * hidden at creation.
     */
    @Override
    public void setTitle(CharSequence title) {
        ((LinearLayout) builder.contentView.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        TextView titleView = (TextView) builder.contentView.findViewById(R.id.title);
        titleView.setText(title);
    }

    /**
     * Uses the resource as the icon view's background, as createContentView does for a builder
     * icon. It does not change the icon view's own visibility, which createContentView sets to
     * GONE when the builder had a title but no icon.
     */
    public void setIcon(int resId) {
        ((LinearLayout) builder.contentView.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        ImageView iconView = (ImageView) builder.contentView.findViewById(R.id.icon);
        iconView.setBackgroundResource(resId);
    }

    public void setIcon(Drawable icon) {
        ((LinearLayout) builder.contentView.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        ImageView iconView = (ImageView) builder.contentView.findViewById(R.id.icon);
        iconView.setBackgroundDrawable(icon);
    }

    /**
     * Reveals the content row before writing the text, mirroring how the title setters reveal the
     * title row.
     */
    public void setMessage(CharSequence msg) {
        ((LinearLayout) builder.contentView.findViewById(R.id.content_layout)).setVisibility(View.VISIBLE);
        TextView textView = (TextView) builder.contentView.findViewById(R.id.message);
        textView.setText(msg);
    }

    public void setMessage(int resId) {
        ((LinearLayout) builder.contentView.findViewById(R.id.content_layout)).setVisibility(View.VISIBLE);
        TextView textView = (TextView) builder.contentView.findViewById(R.id.message);
        textView.setText(resId);
    }

    /**
     * Only replaces the listener on the builder's positive ButtonInfo, creating an empty one when
     * none exists. Text, color and background stay as the builder set them, and no button view is
     * rebuilt here.
     */
    public void setPositiveClickListener(OnClickListener onClickListener) {
        if (builder.positiveButton == null) {
            builder.positiveButton = new ButtonInfo();
        }
        builder.positiveButton.onClickListener = onClickListener;
    }

    /**
     * Creating an empty ButtonInfo here, even without text, means show() no longer hides this
     * button's divider line.
     */
    public void setNeutralClickListener(OnClickListener onClickListener) {
        if (builder.neutralButton == null) {
            builder.neutralButton = new ButtonInfo();
        }
        builder.neutralButton.onClickListener = onClickListener;
    }

    public void setNegativeClickListener(OnClickListener onClickListener) {
        if (builder.negativeButton == null) {
            builder.negativeButton = new ButtonInfo();
        }
        builder.negativeButton.onClickListener = onClickListener;
    }


    @Override
    public void show() {
        // Divider lines are hidden only for a null ButtonInfo. A ButtonInfo whose text is null
        // hides its button in createContentView but leaves its line visible here.
        if (builder.neutralButton == null) {
            findViewById(R.id.neutralButton_line).setVisibility(View.GONE);
        }
        if (builder.negativeButton == null) {
            findViewById(R.id.negativeButton_line).setVisibility(View.GONE);
        }
        // VdsAgent is told about the dialog only after super.show() has displayed it.
        super.show();
        VdsAgent.showDialog(this);
    }

    /**
     * Holds one button's text, optional text color, background resource and click listener. A null
     * color or background keeps the layout's own, and a null text makes createContentView hide the
     * button.
     */
    public static class ButtonInfo {
        private String text;
        private Integer textColor;
        private Integer background;
        private OnClickListener onClickListener;




        public String getText() {
            return text;
        }

        public Integer getTextColor() {
            return textColor;
        }

        public void setTextColor(Integer textColor) {
            this.textColor = textColor;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Integer getBackground() {
            return background;
        }

        public void setBackground(Integer background) {
            this.background = background;
        }

        public OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        /**
         * Leaves textColor null, so the layout's default text color is kept.
         */
        public ButtonInfo(String text, Integer background, OnClickListener onClickListener) {
            this.text = text;
            this.background = background;
            this.onClickListener = onClickListener;
        }
        public ButtonInfo(String text,Integer textColor, Integer background, OnClickListener onClickListener) {
            this.text = text;
            this.textColor = textColor;
            this.background = background;
            this.onClickListener = onClickListener;
        }

        /**
         * Empty record, filled field by field by the builder's text-based setters and the dialog's
         * listener setters.
         */
        public ButtonInfo() {
        }
    }

    /**
     * Collects dialog settings through chainable setters that each return this, and turns them
     * into a dialog in create(). Setters must run before create(), because createContentView reads
     * the fields only once.
     */
    public static class Builder {

        protected Context context;

        /**
         * Defaults to false, so unless setCancelable(true) is called, neither an outside touch nor
         * the back key cancels the dialog.
         */
        protected boolean cancelable;
        /**
         * Always handed to the dialog in createContentView, so leaving it null leaves the dialog
         * with no cancel listener.
         */
        protected OnCancelListener cancelListener;
        protected OnKeyListener keyListener;

        protected ButtonInfo positiveButton;
        protected ButtonInfo neutralButton;
        protected ButtonInfo negativeButton;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 背景资源
         */
        protected Integer topBackground;
        /**
         * Together with topBackground, these background resources apply to the title, content and
         * bottom rows; null keeps the layout's own background.
         */
        protected Integer middleBackground;
        protected Integer bottomBackground;
        /**
         * messageColor and titleColor treat 0 as unset, so createContentView skips them at 0 and a
         * color value of 0 cannot be applied.
         */
        protected int messageColor;
        protected int titleColor;
        public Builder setTopBackground(Integer resid) {
            this.topBackground = resid;
            return this;
        }

        public Builder setMiddleBackground(Integer resid) {
            this.middleBackground = resid;
            return this;
        }

        public Builder setBottomBackground(Integer resid) {
            this.bottomBackground = resid;
            return this;
        }
        protected String message;
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
        /**
         * Resolves the string resource at once through the builder's context and casts it to
         * String.
         */
        public Builder setMessage(int res) {
            this.message = (String) context.getText(res);
            return this;
        }
        
        public Builder setMessageColor(int color) {
            this.messageColor = color;
            return this;
        }

        /**
         * 对话框图标
         */
        protected Drawable icon;
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }
        /**
         * Takes a boxed Boolean and unboxes it, so passing null throws a NullPointerException.
         */
        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Loads the drawable immediately; createContentView later sets it as the icon view's
         * background.
         */
        public Builder setIcon(int iconId) {
            this.icon = context.getResources().getDrawable(iconId);
            return this;
        }
        protected String title;
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        /**
         * 对话框内容：
         * 如果是一个文本，则通过{@link Builder#setMessage(String)}方法来传入，<br/>
         * 如果是一个视图，则通过此方法传入一个视图对象
         */
        protected View customView;
        /**
         * Used only when no message was set, because createContentView gives a message priority
         * and then ignores the custom view.
         */
        public Builder setView(View v) {
            this.customView = v;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }
        /**
         * Unlike the cancel listener, a null key listener is never passed to the dialog.
         */
        public Builder setOnKeyListener(OnKeyListener listener) {
            this.keyListener = listener;
            return this;
        }

        public Builder setPositiveButton(ButtonInfo button) {
            this.positiveButton = button;
            return this;
        }
        /**
         * Replaces any earlier positive ButtonInfo and drops its color and background, so call
         * color setters after this one.
         */
        public Builder setPositiveButton(int textId, OnClickListener listener) {
            this.positiveButton = new ButtonInfo();
            this.positiveButton.setText((String) context.getText(textId));
            this.positiveButton.setOnClickListener(listener);
            return this;
        }

        /**
         * Takes effect only when a positive button is already set; if called earlier, the color is
         * dropped.
         */
        public Builder setPositiveButtonTextColor(int color){
            if (this.positiveButton != null){
                this.positiveButton.setTextColor(color);
            }
            return this;
        }

        /**
         * Delegates first because the two-argument form creates a new ButtonInfo, which would
         * discard a background set before it.
         */
        public Builder setPositiveButton(int textId, int backgroundRes, OnClickListener listener) {
            setPositiveButton(textId, listener);
            this.positiveButton.setBackground(backgroundRes);
            return this;
        }
        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveButton = new ButtonInfo();
            this.positiveButton.setText(text);
            this.positiveButton.setOnClickListener(listener);
            return this;
        }
        public Builder setPositiveButton(String text, int backgroundRes, OnClickListener listener) {
            setPositiveButton(text, listener);
            this.positiveButton.setBackground(backgroundRes);
            return this;
        }
        /**
         * The negative and neutral setters follow the same rules as the positive ones: each text
         * form creates a new ButtonInfo, and the background forms delegate before adding the
         * background.
         */
        public Builder setNegativeButton(ButtonInfo button) {
            this.negativeButton = button;
            return this;
        }
        public Builder setNegativeButton(int textId, OnClickListener listener) {
            this.negativeButton = new ButtonInfo();
            this.negativeButton.setText((String) context.getText(textId));
            this.negativeButton.setOnClickListener(listener);
            return this;
        }
        public Builder setNegativeButton(int textId, int backgroundRes, OnClickListener listener) {
            setNegativeButton(textId, listener);
            this.negativeButton.setBackground(backgroundRes);
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeButton = new ButtonInfo();
            this.negativeButton.setText(text);
            this.negativeButton.setOnClickListener(listener);
            return this;
        }
        public Builder setNegativeButton(String text, int backgroundRes, OnClickListener listener) {
            setNegativeButton(text, listener);
            this.negativeButton.setBackground(backgroundRes);
            return this;
        }


        public Builder setNeutralButton(ButtonInfo button) {
            this.neutralButton = button;
            return this;
        }
        public Builder setNeutralButton(int textId, OnClickListener listener) {
            this.neutralButton = new ButtonInfo();
            this.neutralButton.setText((String) context.getText(textId));
            this.neutralButton.setOnClickListener(listener);
            return this;
        }
        public Builder setNeutralButton(int textId, int backgroundRes, OnClickListener listener) {
            setNeutralButton(textId, listener);
            this.neutralButton.setBackground(backgroundRes);
            return this;
        }

        public Builder setNeutralButton(String text, OnClickListener listener) {
            this.neutralButton = new ButtonInfo();
            this.neutralButton.setText(text);
            this.neutralButton.setOnClickListener(listener);
            return this;
        }

        public Builder setNeutralButton(String text, int backgroundRes, OnClickListener listener) {
            setNeutralButton(text, listener);
            this.neutralButton.setBackground(backgroundRes);
            return this;
        }

        /**
         * Builds in a fixed order. The dialog is created with the dialog style, createContentView
         * inflates and fills the layout, and only then are contentView and the dialog's builder
         * set, so the dialog's setters find the filled views.
         */
        public MessageDialog create() {

            MessageDialog dialog =
                    new MessageDialog(context, com.ixnorix.android.phone.R.style.dialog);

            View v = createContentView(dialog, com.ixnorix.android.phone.R.layout.dialog);

            contentView = v;

            // Without this call the dialog would keep the empty builder from its constructor,
            // whose contentView is null.
            dialog.setBuilder(this);
            dialog.setContentView(v);
            // 小屏幕上把对话框宽度设为屏幕宽度的90%
            if (AppUtils.isSmallScreenSize(context)) {
                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                // Example: a display 720 pixels wide gives 720 * 0.9 = 648, and the int cast drops
                // any fraction.
                lp.width = (int) (AppUtils.getDisplayMetrics(context).widthPixels * 0.9);
                window.setAttributes(lp);
            }
            return dialog;

        }

        /**
         * Runs create() and then the dialog's show(), so the divider hiding in
         * MessageDialog.show() also runs; returns the shown dialog.
         */
        public MessageDialog show() {
            MessageDialog dialog = create();
            dialog.show();
            return dialog;
        }

        protected View contentView;

        protected void onPrepare(int layoutId) {
        }

        /**
         * Inflates layoutId without a parent and attaches it to the dialog at full width and
         * wrapped height. It then configures the title, the three buttons, the message or custom
         * view, the row backgrounds, and cancel and key behaviour from the builder's fields. It
         * returns the inflated view to create().
         */
        protected View createContentView(final MessageDialog dialog, int layoutId) {
            View v = ((LayoutInflater)(context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)))
                    .inflate(layoutId, null);
            dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // title
            if (icon == null && TextUtils.isEmpty(title)) {
                ((LinearLayout) v.findViewById(R.id.title_layout)).setVisibility(View.GONE);
            } else {
                // Reached when there is an icon or a non-empty title (TextUtils.isEmpty treats
                // null and "" alike); a missing icon hides only the icon view.
                ImageView iconV = (ImageView)v.findViewById(R.id.icon);
                if (icon != null) {
                    iconV.setBackgroundDrawable(icon);
                } else {
                    iconV.setVisibility(View.GONE);
                }
                TextView titleV = ((TextView)v.findViewById(R.id.title));
                titleV.setText(title);
                if (titleColor != 0){
                    applyTextColor(titleV, titleColor);
                }
            }

            // button
            Button buttonOK = (Button)v.findViewById(R.id.positiveButton);
            // A button appears only when its ButtonInfo exists and has text; otherwise it is GONE
            // whatever listener was set.
            if (positiveButton == null || positiveButton.getText() == null) {
                buttonOK.setVisibility(View.GONE);
            } else {
                buttonOK.setText(positiveButton.getText());
                if (positiveButton.getBackground()!=null) {
                    buttonOK.setBackgroundResource(positiveButton.getBackground());
                }
                if (positiveButton.getTextColor() != null){
                    applyTextColor(buttonOK, positiveButton.getTextColor());
                }
                // With a listener the positive button gets DialogPositiveClickListener, and
                // without one it gets DialogDismissClickListener2; both receive this builder and
                // the dialog.
                if (positiveButton.getOnClickListener() != null) {
                    buttonOK.setOnClickListener(new DialogPositiveClickListener(this, dialog));
                } else {
                    buttonOK.setOnClickListener(new DialogDismissClickListener2(this, dialog));
                }
            }
            //取消按钮
            Button buttonCancel = (Button)v.findViewById(R.id.negativeButton);
            if (negativeButton == null || negativeButton.getText() == null) {
                buttonCancel.setVisibility(View.GONE);
            } else {
                buttonCancel.setText(negativeButton.getText());
                if (negativeButton.getBackground() != null) {
                    buttonCancel.setBackgroundResource(negativeButton.getBackground());
                }
                if (negativeButton.getTextColor() != null){
                    applyTextColor(buttonCancel, negativeButton.getTextColor());
                }
                // The negative button is wired to DialogDismissClickListener when it has a
                // listener, and to DialogDismissListener otherwise.
                if (negativeButton.getOnClickListener() != null){
                    buttonCancel.setOnClickListener(new DialogDismissClickListener(this, dialog));
                } else {
                    buttonCancel.setOnClickListener(new DialogDismissListener(this, dialog));
                }
            }
            //中间按钮
            Button buttonNeutral = (Button)v.findViewById(R.id.neutralButton);
            if (neutralButton == null || neutralButton.getText() == null) {
                buttonNeutral.setVisibility(View.GONE);
            } else {
                buttonNeutral.setText(neutralButton.getText());
                if (neutralButton.getBackground() != null) {
                    buttonNeutral.setBackgroundResource(neutralButton.getBackground());
                }
                if (neutralButton.getTextColor() != null){
                    applyTextColor(buttonNeutral, neutralButton.getTextColor());
                }
                // The neutral button is wired to DialogNegativeClickListener when it has a
                // listener; without one it shares DialogDismissClickListener2 with the positive
                // button.
                if (neutralButton.getOnClickListener() != null){
                    buttonNeutral.setOnClickListener(new DialogNegativeClickListener(this,dialog));
                }else {
                    buttonNeutral.setOnClickListener(new DialogDismissClickListener2(this,dialog));
                }
            }

            // A non-null message wins over customView. The custom view is used only when message
            // is null, and then it replaces every child of the content row, including the message
            // view.
            if (message != null) {
                TextView messageV = (TextView) v.findViewById(R.id.message);
                messageV.setText(message);
                // The scrolling movement method lets text longer than the view's height be
                // scrolled within it.
                messageV.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (messageColor != 0){
                    applyTextColor(messageV, messageColor);
                }
            } else if (customView != null) {
                ((LinearLayout)v.findViewById(R.id.content_layout)).removeAllViews();
                ((LinearLayout)v.findViewById(R.id.content_layout))
                .addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            //设置背景
            if (topBackground != null) {
                ((LinearLayout)v.findViewById(R.id.title_layout)).setBackgroundResource(topBackground);
            }
            if (middleBackground != null) {
                ((LinearLayout)v.findViewById(R.id.content_layout)).setBackgroundResource(middleBackground);
            }
            if (bottomBackground != null) {
                ((LinearLayout)v.findViewById(R.id.bottom_layout)).setBackgroundResource(bottomBackground);
            }

            // Both outside-touch and back-key cancelling follow the single cancelable flag, which
            // stays false unless set.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            dialog.setOnCancelListener(cancelListener);

            if (keyListener != null) {
                dialog.setOnKeyListener(keyListener);
            }

            return v;
        }
        
        /**
         * Tries the int first as a color-state-list resource id. If the lookup throws, as it does
         * for a plain ARGB value such as 0xFFFF0000, which is no resource id, the int itself is
         * used as the color.
         */
        protected void applyTextColor(TextView textView,int textColor){
        	try {
        		textView.setTextColor(context.getResources().getColorStateList(textColor));
        	} catch (Exception exception) {
                textView.setTextColor(textColor);
            }
        }
    }
}
