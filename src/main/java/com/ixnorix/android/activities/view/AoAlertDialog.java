/*
 * Custom alert dialog assembled by a nested builder. The builder collects the title, icon, message
 * or custom view, colors, section backgrounds and up to three buttons. create() then inflates the
 * dialog layout, wires every part and hands the builder to the dialog. The dialog keeps that
 * builder and reads its dialogLayout and button holders, so the dialog's own setters work only
 * after create(). Clicking any shown button runs its listener, if one was given, and then
 * dismisses the dialog; show() hides the separator lines of neutral and negative buttons that have
 * no holder.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class AoAlertDialog extends Dialog {

    /**
     * Supplies the inflated layout and the button holders. The placeholder built in the
     * constructors has no layout, so setBuilder must install the creating builder before setTitle,
     * setIcon or setMessage is called.
     */
    Builder builder;

    /**
     * Builder.create() calls this with the dialog style, and the placeholder builder made here is
     * replaced right after the layout is built.
     */
    protected AoAlertDialog(Context context, int theme) {
        super(context, theme);
        builder = new Builder(context);
    }

    protected AoAlertDialog(Context context) {
        super(context);
        builder = new Builder(context);
    }

    protected void setBuilder(Builder builder) {
        this.builder = builder;
    }

    /**
     * Makes the title row visible again, since createView hides it when neither an icon nor a
     * title was set, then writes the title text.
     */
    @Override
    public void setTitle(int resId) {
        ((LinearLayout)builder.dialogLayout.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        TextView titleView = (TextView)builder.dialogLayout.findViewById(R.id.title);
        titleView.setText(resId);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((LinearLayout)builder.dialogLayout.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        TextView titleView = (TextView)builder.dialogLayout.findViewById(R.id.title);
        titleView.setText(title);
    }

    /**
     * Applies the icon as the view's background rather than its image, the same way createView
     * applies the builder's icon, and makes the title row visible.
     */
    public void setIcon(int resId) {
        ((LinearLayout)builder.dialogLayout.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
        ImageView iconView = (ImageView)builder.dialogLayout.findViewById(R.id.icon);
        iconView.setBackgroundResource(resId);
    }
    
    public void setIcon(Drawable icon){
    	 ((LinearLayout)builder.dialogLayout.findViewById(R.id.title_layout)).setVisibility(View.VISIBLE);
         ImageView iconView = (ImageView)builder.dialogLayout.findViewById(R.id.icon);
         iconView.setBackgroundDrawable(icon);
    }

    /**
     * Forces the content row visible, then writes the message text into the message view of the
     * stored layout.
     */
    public void setMessage(CharSequence message) {
        ((LinearLayout)builder.dialogLayout.findViewById(R.id.content_layout)).setVisibility(View.VISIBLE);
        TextView meTextView = (TextView)builder.dialogLayout.findViewById(R.id.message);
        meTextView.setText(message);
    }

    public void setMessage(int resId) {
        ((LinearLayout)builder.dialogLayout.findViewById(R.id.content_layout)).setVisibility(View.VISIBLE);
        TextView meTextView = (TextView)builder.dialogLayout.findViewById(R.id.message);
        meTextView.setText(resId);
    }

    /**
     * Changes only the listener and creates an empty holder if none exists. It takes effect only
     * for a button that was shown with a listener at create time, because that click handler
     * fetches the listener from the builder's holder on every click. A button created without a
     * listener just dismisses.
     */
    public void setPositiveClickListener(OnClickListener listener) {
        if (builder.positiveButtonHolder == null)
            builder.positiveButtonHolder = new ButtonHolder();
        builder.positiveButtonHolder.onClickListener = listener;
    }
   

    /**
     * Creating a holder here also stops show() from hiding the neutral separator line, even though
     * the button itself stays hidden.
     */
    public void setNeutralClickListener(OnClickListener listener) {
        if (builder.neutralButtonHolder == null)
            builder.neutralButtonHolder = new ButtonHolder();
        builder.neutralButtonHolder.onClickListener = listener;
    }

    /**
     * As with the neutral case, a newly created holder keeps the negative separator line visible
     * in show().
     */
    public void setNegativeClickListener(OnClickListener listener) {
        if (builder.negativeButtonHolder == null)
            builder.negativeButtonHolder = new ButtonHolder();
        builder.negativeButtonHolder.onClickListener = listener;
    }

    /**
     * Checks only whether a holder exists. A holder with null text keeps its separator line even
     * though createView hid its button.
     */
    @Override
    public void show() {
        if (builder.neutralButtonHolder == null)
            findViewById(R.id.neutralButton_line).setVisibility(View.GONE);
        if (builder.negativeButtonHolder == null)
            findViewById(R.id.negativeButton_line).setVisibility(View.GONE);

        super.show();
    }
    /**
     * Per-button settings read once by createView. Null text hides the button, and a null
     * background or text color leaves the layout's default. The listener is also read again on
     * each click.
     */
    public static class ButtonHolder {
        private String text;
        private Integer background;
        private OnClickListener onClickListener;
        private Integer textColor;

        public ButtonHolder() {
        }

        /**
         * Leaves textColor null, so the button keeps its layout text color.
         */
        public ButtonHolder(String text, Integer buttonBackground,
                OnClickListener buttonOnClickListener) {

            this.text = text;
            this.background = buttonBackground;
            this.onClickListener = buttonOnClickListener;

        }

        public ButtonHolder(String text, Integer textColor,
                Integer buttonBackground, OnClickListener buttonOnClickListener) {

            this.text = text;
            this.textColor = textColor;
            this.background = buttonBackground;
            this.onClickListener = buttonOnClickListener;

        }

        public String getText() {
            return text;
        }

        public Integer getTextColor() {
            return textColor;
        }

        public  void setTextColor(Integer buttonTextColor) {
            this.textColor = buttonTextColor;
        }

        public void setText(String buttonText) {
            this.text = buttonText;
        }

        public Integer getBackground() {
            return background;
        }

        public void setBackground(Integer buttonBackground) {
            this.background = buttonBackground;
        }

        public OnClickListener getOnClickListener() {
            return onClickListener;
        }

        public void setOnClickListener(OnClickListener buttonOnClickListener) {
            this.onClickListener = buttonOnClickListener;
        }

    }

    /**
     * Mutable settings gathered through chained setters. create() consumes them and also stores
     * the inflated layout in dialogLayout, so the builder ends up shared with the dialog it made.
     * Calling create() again overwrites dialogLayout, and an earlier dialog's setters then act on
     * the newer layout.
     */
    public static class Builder {
        protected Context context;
        protected View dialogLayout;
        protected Integer topBackground;
        protected Integer middleBackground;
        protected Integer bottomBackground;
        protected Drawable icon;
        protected String title;
        /**
         * A value of 0 means no color is applied. Any other value may be a color-state-list
         * resource id or a raw color; setTextColor decides which.
         */
        protected int titleColor;
        protected String message;
        protected int messageColor;
        /**
         * Defaults to false, so unless setCancelable(true) is called, neither the back key nor an
         * outside touch cancels the dialog.
         */
        protected boolean cancelable;
        protected OnCancelListener onCancelListener;
        protected OnKeyListener onKeyListener;



        protected ButtonHolder positiveButtonHolder;
        protected ButtonHolder negativeButtonHolder;
        protected ButtonHolder neutralButtonHolder;

        /**
         * Used only when message is null; it then replaces the whole content row.
         */
        protected View contentView;




        public Builder(Context cntbuilder) {
            context = cntbuilder;
        }



        public Builder setTopBackground(Integer topBackground) {
            this.topBackground = topBackground;
            return this;
        }

        public Builder setMiddleBackground(Integer middleBackground) {
            this.middleBackground = middleBackground;
            return this;
        }

        public Builder setBottomBackground(Integer bottomBackground) {
            this.bottomBackground = bottomBackground;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int messageResId) {
            // Casts the resource text to String, so a styled string resource, which yields a
            // non-String CharSequence, throws ClassCastException.
            this.message = (String)context.getText(messageResId);
            return this;
        }
        public Builder setMessageColor(int messageColor) {
            this.messageColor = messageColor;
            return this;
        }
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        /**
         * The Boolean is unboxed, so passing null throws NullPointerException.
         */
        public Builder setCancelable(Boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setIcon(int iconResId) {
            this.icon = context.getResources().getDrawable(iconResId);
            return this;
        }

        public Builder setTitle(int titleResId) {
            this.title = (String)context.getText(titleResId);
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setView(View v) {
            contentView = v;
            return this;
        }

        public Builder setOnCancelListener(OnCancelListener onCancelListener) {
            this.onCancelListener = onCancelListener;
            return this;
        }

        public Builder setOnKeyListener(OnKeyListener onKeyListener) {
            this.onKeyListener = onKeyListener;
            return this;
        }



        public Builder setPositiveButton(ButtonHolder buttonHolder) {
            this.positiveButtonHolder = buttonHolder;
            return this;
        }

        /**
         * Replaces any earlier positive holder, dropping its background and text color.
         */
        public Builder setPositiveButton(int positiveButtonText, final android.content.DialogInterface.OnClickListener onCLickListener) {
            positiveButtonHolder = new ButtonHolder();
            positiveButtonHolder.setText((String)context.getText(positiveButtonText));
            positiveButtonHolder.setOnClickListener(onCLickListener);
            return this;
        }
        /**
         * Affects only an existing holder, so it must follow a setPositiveButton call; a color
         * given earlier is dropped without notice.
         */
        public Builder setPositiveButtonTextColor (int positiveButtonTextColor ) {
            if (positiveButtonHolder != null)
            positiveButtonHolder.setTextColor(positiveButtonTextColor);
            return this;
        }

        /**
         * Builds the holder through the two-argument overload first, so positiveButtonHolder is
         * non-null when the background is added.
         */
        public Builder setPositiveButton(int positiveButtonText,int buttonBackground, final android.content.DialogInterface.OnClickListener onCLickListener) {
            setPositiveButton(positiveButtonText, onCLickListener);
            positiveButtonHolder.setBackground(buttonBackground);
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, final android.content.DialogInterface.OnClickListener onCLickListener) {
            positiveButtonHolder = new ButtonHolder();
            positiveButtonHolder.setText(positiveButtonText);
            positiveButtonHolder.setOnClickListener(onCLickListener);
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,int buttonBackground,  final android.content.DialogInterface.OnClickListener onCLickListener) {
            setPositiveButton(positiveButtonText, onCLickListener);
            positiveButtonHolder.setBackground(buttonBackground);
            return this;
        }

        public Builder setNegativeButton(ButtonHolder buttonHolder) {
            this.negativeButtonHolder = buttonHolder;
            return this;
        }

        /**
         * Like the positive overloads, each call replaces the whole negative holder. There is no
         * text-color setter for this button outside a ButtonHolder.
         */
        public Builder setNegativeButton(int negativeButtonText, final android.content.DialogInterface.OnClickListener onClickListener) {
            negativeButtonHolder = new ButtonHolder();
            negativeButtonHolder.setText((String)context.getText(negativeButtonText));
            negativeButtonHolder.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,int buttonBackground, final android.content.DialogInterface.OnClickListener onCLickListener) {
            setNegativeButton(negativeButtonText, onCLickListener);
            negativeButtonHolder.setBackground(buttonBackground);
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, final android.content.DialogInterface.OnClickListener onClickListener) {
            negativeButtonHolder = new ButtonHolder();
            negativeButtonHolder.setText(negativeButtonText);
            negativeButtonHolder.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,int buttonBackground, final android.content.DialogInterface.OnClickListener onCLickListener) {
            setNegativeButton(negativeButtonText, onCLickListener);
            negativeButtonHolder.setBackground(buttonBackground);
            return this;
        }

        public Builder setNeutralButton(ButtonHolder buttonHolder) {
            this.neutralButtonHolder = buttonHolder;
            return this;
        }

        /**
         * Same replace-then-fill pattern for the neutral button.
         */
        public Builder setNeutralButton(int neutralButtonText, final android.content.DialogInterface.OnClickListener onClickListener) {
            neutralButtonHolder = new ButtonHolder();
            neutralButtonHolder.setText((String)context.getText(neutralButtonText));
            neutralButtonHolder.setOnClickListener(onClickListener);
            return this;
        }
        public Builder setNeutralButton(int neutralButtonText,int buttonBackground, final android.content.DialogInterface.OnClickListener onCLickListener) {
            setNeutralButton(neutralButtonText, onCLickListener);
            neutralButtonHolder.setBackground(buttonBackground);
            return this;
        }

        public Builder setNeutralButton(String neutralButtonText, final android.content.DialogInterface.OnClickListener onClickListener) {
            neutralButtonHolder = new ButtonHolder();
            neutralButtonHolder.setText(neutralButtonText);
            neutralButtonHolder.setOnClickListener(onClickListener);
            return this;
        }

        public Builder setNeutralButton(String neutralButtonText,int buttonBackground, final android.content.DialogInterface.OnClickListener onCLickListener) {
            setNeutralButton(neutralButtonText, onCLickListener);
            neutralButtonHolder.setBackground(buttonBackground);
            return this;
        }

        /**
         * Builds the dialog with the dialog style, inflates and wires the layout, installs this
         * builder, then sets the layout as the content. On small screens the window width is set
         * to 90 percent of the display width; for example, a 720-pixel display gives 648 pixels,
         * and the cast truncates any fraction.
         */
        public AoAlertDialog create() {
            final AoAlertDialog dialog = new AoAlertDialog(context, R.style.dialog);
            dialogLayout = createView(dialog, R.layout.dialog);
            // Must come after createView, so the builder handed over already holds dialogLayout
            // for the dialog's setters.
            dialog.setBuilder(this);
            dialog.setContentView(dialogLayout);
            if(AppUtils.isSmallScreenSize(context)){
	            Window dialogWindow = dialog.getWindow();
	            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	            lp.width = (int)(AppUtils.getDisplayMetrics(context).widthPixels*0.9);
	            dialogWindow.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Goes through the dialog's overridden show(), so separator hiding applies here too.
         */
        public AoAlertDialog show() {
            AoAlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        protected void setResourceId(int resourceId) {

        }

        /**
         * Inflates the given layout and applies every collected setting in this order: title row,
         * the positive, negative and neutral buttons, then the message or custom view, section
         * backgrounds, and cancel and key behavior. As a side effect it attaches the layout to the
         * dialog, and it returns the layout for create() to store.
         */
        protected View createView(final AoAlertDialog dialog, int resourceId) {

            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View layout = inflater.inflate(resourceId, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The row is hidden only when both the icon and the title are missing. With an icon
            // but a null or empty title, the row is shown with empty text.
            if (icon == null && TextUtils.isEmpty(title))
                ((LinearLayout)layout.findViewById(R.id.title_layout)).setVisibility(View.GONE);
            else {
                ImageView iconView = (ImageView)layout.findViewById(com.facebook.R.id.icon);
                if (icon != null)
                    iconView.setBackgroundDrawable(icon);
                else
                    iconView.setVisibility(View.GONE);
                TextView titleView = (TextView)layout.findViewById(com.facebook.R.id.title);
                titleView.setText(title);
                // A value of 0 keeps the layout's title color.
                if (titleColor != 0)
                    setTextColor(titleView, titleColor);
            }

            Button positiveButton = (Button)layout.findViewById(R.id.positiveButton);
            // A holder without text counts as no button.
            if (positiveButtonHolder == null || positiveButtonHolder.getText() == null)
                positiveButton.setVisibility(View.GONE);
            else {
                positiveButton.setText(positiveButtonHolder.getText());
                if (positiveButtonHolder.getBackground() != null)
                    positiveButton.setBackgroundResource(positiveButtonHolder.getBackground());
                if(positiveButtonHolder.getTextColor()!=null){
                	setTextColor(positiveButton, positiveButtonHolder.getTextColor());
	            }

                // The wrapper reads the listener from the builder's holder field when clicked and
                // calls it with the dialog and BUTTON_POSITIVE. It dismisses afterward, so the
                // listener runs while the dialog is still showing.
                if (positiveButtonHolder.getOnClickListener() != null) {
                    positiveButton.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            positiveButtonHolder.getOnClickListener().onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            dialog.dismiss();
                        }
                    });
                } else {
                    // With no listener, the button still closes the dialog.
                    positiveButton.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });
                }
            }


            // Same rules as the positive button, reporting BUTTON_NEGATIVE to the listener.
            Button negativeButton = (Button)layout.findViewById(R.id.negativeButton);
            if (negativeButtonHolder == null || negativeButtonHolder.getText() == null)
                negativeButton.setVisibility(View.GONE);
            else {
                negativeButton.setText(negativeButtonHolder.getText());
                if (negativeButtonHolder.getBackground() != null)
                    negativeButton.setBackgroundResource(negativeButtonHolder.getBackground());
                if(negativeButtonHolder.getTextColor()!=null){
                	setTextColor(negativeButton, negativeButtonHolder.getTextColor());
                }
                if (negativeButtonHolder.getOnClickListener() != null) {
                    negativeButton.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            negativeButtonHolder.getOnClickListener().onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();

                        }
                    });
                } else {
                    negativeButton.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });
                }
            }




            // Same rules again, reporting BUTTON_NEUTRAL.
            Button neutralButton = (Button)layout.findViewById(R.id.neutralButton);
            if (neutralButtonHolder == null || neutralButtonHolder.getText() == null)
                neutralButton.setVisibility(View.GONE);
            else {
                neutralButton.setText(neutralButtonHolder.getText());
                if (neutralButtonHolder.getBackground() != null)
                    neutralButton.setBackgroundResource(neutralButtonHolder.getBackground()); 
                if(neutralButtonHolder.getTextColor()!=null){
                	setTextColor(neutralButton, neutralButtonHolder.getTextColor());
                }
                if (neutralButtonHolder.getOnClickListener() != null) {
                    neutralButton.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            neutralButtonHolder.getOnClickListener().onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                            dialog.dismiss();
                        }
                    });
                } else {
                    neutralButton.setOnClickListener(new android.view.View.OnClickListener() {

                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            dialog.dismiss();
                        }
                    });
                }
            }

            // A message takes precedence over a custom view. The custom view is used only when
            // message is null, and it then replaces every child of the content row, including the
            // message text view.
            if (message != null) {
                TextView meTextView = (TextView)layout.findViewById(R.id.message);
                meTextView.setText(message);
                // Lets text that overflows the view's height be scrolled inside the text view.
                meTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
                if (messageColor != 0)
                    setTextColor(meTextView, messageColor);
            } else {
                if (contentView != null) {
                    ((LinearLayout)layout.findViewById(R.id.content_layout)).removeAllViews();
                    ((LinearLayout)layout.findViewById(R.id.content_layout)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                }
            }

            // Each section background is an optional resource id; null keeps the layout's own
            // background.
            if (topBackground != null)
                ((LinearLayout)layout.findViewById(R.id.title_layout)).setBackgroundResource(topBackground);
            if (middleBackground != null)
                ((LinearLayout)layout.findViewById(R.id.content_layout)).setBackgroundResource(middleBackground);
            if (bottomBackground != null) {
                ((LinearLayout)layout.findViewById(R.id.bottom_layout)).setBackgroundResource(bottomBackground);
            }
            // One flag drives both outside-touch and back-key cancelling.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setCancelable(cancelable);
            // Set even when null, which clears any earlier cancel listener; the key listener is
            // set only when it is non-null.
            dialog.setOnCancelListener(onCancelListener);
            if (onKeyListener != null)
                dialog.setOnKeyListener(onKeyListener);

            return layout;
        }


		/**
		 * Treats the value first as a color-state-list resource id. If that lookup throws, for
		 * example because the value is a raw color such as 0xFF333333, which matches no resource,
		 * the value is applied as a plain color.
		 */
		protected void setTextColor(TextView view, int textColor) {
			try {
				view.setTextColor(context.getResources().getColorStateList(textColor));
			} catch (Exception e) {
				view.setTextColor(textColor);
			}

        }
    }

}
