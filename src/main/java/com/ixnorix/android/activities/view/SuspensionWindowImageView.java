/*
 * ImageView subclass whose constructors and overrides all hand straight to ImageView, so it draws
 * and handles clicks exactly as a plain ImageView does.
 */
package com.ixnorix.android.activities.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnorix.android.phone.provider.entity.OriginalListEntitiy.Banner;

/*banner自定义imageview*/
@SuppressLint("AppCompatCustomView")
public class SuspensionWindowImageView extends ImageView {
    public SuspensionWindowImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This two-argument form is the one the layout inflater calls for a view declared in XML.
     */
    public SuspensionWindowImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Programmatic constructor; only the context is passed on, with default attributes and style.
     */
    public SuspensionWindowImageView(Context context, Banner banner) {
        super(context);
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }
}
