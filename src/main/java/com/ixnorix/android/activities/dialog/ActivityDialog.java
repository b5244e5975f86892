/*
 * Shows a full-screen dialog with an image from a raw resource and divides the screen into a 3×3
 * grid of touch sections. The sections are numbered row by row, 0 to 8. onCreate sets the image,
 * then the window size, then the section rectangles, and then a dismiss hook that recycles the
 * image. Each touch is mapped to a section, and on ACTION_UP the listener registered for that
 * section through setAction is called. When no listeners are registered, any touch dismisses the
 * dialog.
 */
package com.ixnorix.android.activities.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.BitmapUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class ActivityDialog extends Dialog {

    private int screenWidth, screenHeight;
    private Context mContext;
    private ImageView imageView;
    /**
     * Maps a section key, row × WIDTH_COUNT + column, to that section's screen rectangle. It is
     * filled once in initRect.
     */
    private Map<Integer, Rect> rectMap = new HashMap<Integer, Rect>();
    /**
     * Maps a section key to its callback. A null or empty map makes every touch dismiss the
     * dialog.
     */
    private Map<Integer, ActivityTouchListener> actionMap;
    private final int HEIGHT_COUNT = 3;
    private final int WIDTH_COUNT = 3;

    public ActivityDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public ActivityDialog(Context context, String userId, String userName) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity);
        imageView = (ImageView) findViewById(com.facebook.R.id.image);
        InputStream is = mContext.getResources().openRawResource(R.raw.yyb_activity);
        Bitmap bit = BitmapFactory.decodeStream(is);
        imageView.setBackgroundDrawable(new BitmapDrawable(bit));
        initDialog();
        initRect();
        setListener();
    }

    private void initDialog() {
        // Removing the decor padding and using MATCH_PARENT makes the window cover the screen, so
        // raw touch coordinates line up with rectangles computed from the screen size.
        Window window = this.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // Touches outside the window do not cancel the dialog, so every tap goes through
        // onTouchEvent.
        this.setCanceledOnTouchOutside(false);
    }

    // Splits the screen into a grid of touch sections
    private void initRect() {
        screenWidth = BitmapUtil.getScreenWidth(mContext);
        screenHeight = BitmapUtil.getScreenHeight(mContext);
        // Integer division gives the cell size. For example, on a 1080×1920 screen each cell is
        // 360×640, and a tap at (400, 700) falls in row 1, column 1, which is section 4.
        int width = screenWidth / WIDTH_COUNT;
        int height = screenHeight / HEIGHT_COUNT;
        for (int heightCount = 0; heightCount < HEIGHT_COUNT; heightCount++) {
            for (int widthCount = 0; widthCount < WIDTH_COUNT; widthCount++) {
                int left = widthCount * width;
                int top = heightCount * height;
                int right = (widthCount + 1) * width;
                int bottom = (heightCount + 1) * height;
                Rect rect = new Rect(left, top, right, bottom);
                // The key is built row-major. Row 2, column 0 gives 2 × 3 + 0 = 6.
                rectMap.put(heightCount * WIDTH_COUNT + widthCount, rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listeners, any event dismisses the dialog, including the initial ACTION_DOWN.
        if (actionMap == null || actionMap.size() == 0) {
            dismiss();
        } else {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Section 0 is the fallback when no rectangle contains the point. For example,
            // leftover pixels past the last whole cell when the screen size is not divisible by 3
            // are treated as section 0.
            int section = 0;
            Iterator<Entry<Integer, Rect>> iterator = rectMap.entrySet().iterator();
            // A point on a shared edge lies in two rectangles because isInside is inclusive. The
            // first match in HashMap iteration order wins.
            while (iterator.hasNext()) {
                Map.Entry<Integer, Rect> entry = iterator.next();
                Rect rect = entry.getValue();
                if (isInside(x, y, rect)) {
                    section = entry.getKey();
                    break;
                }
            }
            // Sections without a listener are ignored. A listener runs once per tap, on the up
            // event.
            if (event.getAction() == MotionEvent.ACTION_UP
                    && actionMap.containsKey(section) && actionMap.get(section) != null) {
                actionMap.get(section).onSectionTouch(this, section);
            }
        }

        // The superclass result is returned whether or not a section callback ran.
        return super.onTouchEvent(event);
    }

    /**
     * Unlike Rect.contains, which excludes the right and bottom edges, this check includes all
     * four edges.
     */
    private boolean isInside(int x, int y, Rect rect) {
        if (x >= rect.left && x <= rect.right) {
            if (y >= rect.top && y <= rect.bottom) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * The map is kept by reference, so later changes to it affect taps that follow.
     */
    public void setAction(Map<Integer, ActivityTouchListener> action) {
        this.actionMap = action;
    }

    /**
     * Called with the dialog and the tapped section index, from 0 to 8.
     */
    public interface ActivityTouchListener {
        public void onSectionTouch(Dialog dialog, int section);
    }

    private void recycleImage() {
        ImageUtil.recycleImageView(imageView);
        imageView.setBackgroundDrawable(null);
    }

    private void setListener(){
        // A dialog holds a single dismiss listener, so a caller that later calls
        // setOnDismissListener replaces this one and the image is no longer recycled on dismiss.
        OnDismissListener listener = new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                recycleImage();
            }
        };
        setOnDismissListener(listener);
    }
}
