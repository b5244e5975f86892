/*
 * Shows a full-screen image dialog and splits the screen into a 3×3 grid of sections, calling a
 * per-section listener when a touch lifts inside a section. onCreate loads the background bitmap
 * from a raw resource, makes the window fill the screen, builds the nine section rectangles from
 * the screen size and registers a dismiss listener. onTouchEvent maps the raw touch point to a
 * section key from 0 to 8 (row * 3 + column) and looks that key up in the map given to setAction.
 * With no map, or an empty one, any touch closes the dialog.
 */
package com.ixnorix.android.activities.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixnorix.android.image.ImageUtil;
import com.ixnorix.android.phone.R;
import com.ixnorix.android.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏图片对话框，按九宫格区域分发点击
 */
public class GridTouchDialog extends Dialog {

    /**
     * 图片
     */
    private ImageView backgroundView;

    /**
     * 每个块的矩形
     */
    private Map<Integer, Rect> sectionRects = new HashMap<Integer, Rect>();

    /**
     * 每个块的点击监听. 如果为null或者个数为0就直接关闭
     */
    private Map<Integer, OnSectionTouchListener> sectionListeners;

    /**
     * Rows and columns give nine sections, keyed row-major from 0 to 8, so the keys in setAction's
     * map must use the same numbering.
     */
    private final int gridRows = 3;

    private final int gridColumns = 3;

    /**
     * Filled in by computeSectionRects, together with screenHeight, and only read there.
     */
    private int screenWidth;

    private int screenHeight;

    private Context context;

    public GridTouchDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public GridTouchDialog(Context context, String cancel, String msg) {
        super(context);
        this.context = context;
    }

    /**
     * 界面点击之后的回调接口
     */
    public interface OnSectionTouchListener {

        /**
         * 当界面被点击后
         *
         * @param dialog      当前
         * @param sectionType 点击类型
         */
        abstract void onSectionTouch(Dialog dialog, int sectionType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before findViewById can find the image view.
        setContentView(R.layout.dialog_activity);
        backgroundView = (ImageView) findViewById(R.id.image);
        // Decodes the raw resource again on every onCreate and uses it as the background rather
        // than as the image source.
        Bitmap bitmap = BitmapFactory.decodeStream(context.getResources().openRawResource(R.raw.yyb_activity));
        backgroundView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        setFullScreenLayout();
        computeSectionRects();
        registerDismissListener();
    }

    /**
     * 充满窗口
     */
    @SuppressWarnings("deprecation")
    private void setFullScreenLayout() {

        Window window = getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        // Outside touches do not cancel the dialog, so every touch reaches onTouchEvent.
        setCanceledOnTouchOutside(false);

    }

    /**
     * 计算每个块
     */
    private void computeSectionRects() {
        screenWidth = DisplayUtil.getScreenWidth(context);
        screenHeight = DisplayUtil.getScreenHeight(context);
        // Integer division can leave a strip unused. For example, 1080×1920 gives cells of
        // 360×640, and key 5 (row 1, column 2) is (720,640,1080,1280). A height of 1921 leaves the
        // last pixel row outside every rect.
        int ww = screenWidth / gridColumns;
        int hh = screenHeight / gridRows;
        for (int row = 0; row < gridRows; row++) {
            for (int column = 0; column < gridColumns; column++) {
                Rect rect = new Rect(column * ww, row * hh, (column + 1) * ww, (row + 1) * hh);
                sectionRects.put(row * gridColumns + column, rect);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // With no listeners every event closes the dialog, including ACTION_DOWN, not just the
        // lift.
        if (sectionListeners == null || sectionListeners.size() == 0) {
            dismiss();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // Raw coordinates are screen-relative, which matches rects built from the full screen
            // size.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // A point that falls in no rect keeps the default of 0, so it is handled as the
            // top-left section.
            int section = 0;
            // containsPoint includes the right and bottom edges, so a point on a shared border
            // matches two rects. The first one in HashMap iteration order wins.
            for (Map.Entry<Integer, Rect> entry : sectionRects.entrySet()) {
                if (containsPoint(x, y, entry.getValue())) {
                    section = entry.getKey();
                    break;
                }
            }
            // A section with no listener, or a null one, is ignored and the dialog stays open.
            if (sectionListeners.containsKey(section) && sectionListeners.get(section) != null) {
                sectionListeners.get(section).onSectionTouch(this, section);
            }
        }
        // Every event still goes to Dialog's own handling, whatever was dispatched above.
        return super.onTouchEvent(event);
    }

    private boolean containsPoint(int x, int y, Rect rect) {
        boolean result = false;
        if (x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom) {
            result = true;
        }
        return result;
    }

    /**
     * setAction
     *
     * @param sectionListeners 监听列表
     */
    public void setAction(Map<Integer, OnSectionTouchListener> sectionListeners) {
        this.sectionListeners = sectionListeners;
    }

    /**
     * Recycles the image through ImageUtil, then clears the background so the view no longer
     * refers to the drawable.
     */
    final void recycleImage() {
        ImageUtil.recycleImageView(backgroundView);
        backgroundView.setBackgroundDrawable(null);
    }

    private void registerDismissListener() {
        setOnDismissListener(new BuilderDismissListener(this));
    }
}
