/*
 * Draws a row of page titles for a bound ViewPager: a window of visibleTitleCount equal slots
 * starting at page startIndex, the current title bold in selectedColor, half of each title just
 * outside the window under a shadow mask, dots for pages in newTabIndexes, a footer line, and an
 * underline that slides and resizes toward the neighbouring title while the pager scrolls.
 * setViewPager registers the view as the pager's page-change listener, and onPageScrolled,
 * onPageSelected and setCurrentItem update currentPage and scrollOffset and then invalidate. Each
 * onDraw runs updateVisibleCount, calcStartIndex and onDrawFixed in that order. getTitleRects
 * supplies the slot rectangles to both drawing and tap hit-testing.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ixnorix.android.phone.R;
import com.ixnorix.android.phone.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A TitlePageIndicator is a PageIndicator which displays the title of left view
 * (if exist), the center view and right view (if exist) and underlines the
 * selected title.
 */
public class LeTitlePageIndicator extends View implements com.viewpagerindicator.PageIndicator {

    /**
     * Interface for callback when center item was clicked
     */
    public interface OnCenterItemClickListener {
        /**
         * Receives the page that was current when the tap happened.
         */
        void onCenterItemClick(int center);
    }
    /**
     * Marks "no active pointer" and the left-of-first-slot result of getTitleIndexAt;
     * INVALID_INDEX - 1 (-2) is the result for a tap between slots.
     */
    private static final int INVALID_INDEX = -1;

    /**
     * Maximum number of titles shown at once.
     */
    private int maxShowItemCount = 5;

    /**
     * Visible title item count 
     */
    private int visibleTitleCount = 1;

    /**
     * Start index of paging
     */

    private int startIndex = 0;

    /**
     * LastPage bind with startIndex
     */
    private int lastPage = -1;

    /**
     * Shared by every title, so colour, fake bold and alignment are set again before each
     * drawText.
     */
    private final Paint textPaint = new Paint();
    private final Paint newTabPaint = new Paint();
    /**
     * Footer line across the full width; indicatorPaint below draws the underline under the
     * current title.
     */
    private final Paint footerPaint = new Paint();
    private final Paint indicatorPaint = new Paint();

    private int currentPage = 0;

    private float topPadding;
    private float titlePadding;
    private float clipPadding;

    private float textPadding;

    private float footerLineHeight;
    private float footerIndicatorHeight;

    private float footerIndicatorPadding;

    private IndicatorStyle footerIndicatorStyle;
    private int selectedColor;
    private int textColor;
    private boolean selectedBold;

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnCenterItemClickListener centerItemClickListener;
    private com.viewpagerindicator.TitleProvider titleProvider;

    private int scrollState;
    private boolean dragging;

    private int activePointerId = INVALID_INDEX;
    private float lastMotionX = -1;
    private int touchSlop;

    /**
     * Fraction of a slot the pager has moved away from currentPage: -1..0 toward the previous
     * page, 0..1 toward the next, 0 at rest.
     */
    private float scrollOffset = 0f;

    /**
     * Page indexes that get a dot in front of their title.
     */
    private List<Integer> newTabIndexes = new ArrayList<Integer>();

    public int getFooterColor() {
        return footerPaint.getColor();
    }

    /**
     * Both paints take the footer colour, so the underline loses the selectedColor the constructor
     * gave it.
     */
    public void setFooterColor(int footerColor) {
        footerPaint.setColor(footerColor);
        indicatorPaint.setColor(footerColor);
        invalidate();
    }

    public float getFooterLineHeight() {
        return footerLineHeight;
    }

    public void setFooterLineHeight(float footerLineHeight) {
        this.footerLineHeight = footerLineHeight;
        // Only the footer stroke changes; the underline keeps the footerLineHeight + 3 width set
        // in the constructor.
        footerPaint.setStrokeWidth(this.footerLineHeight);
        invalidate();
    }

    public float getFooterIndicatorHeight() {
        return footerIndicatorHeight;
    }

    public void setFooterIndicatorHeight(float footerTriangleHeight) {
        this.footerIndicatorHeight = footerTriangleHeight;
        invalidate();
    }

    public float getFooterIndicatorPadding() {
        return footerIndicatorPadding;
    }

    public void setFooterIndicatorPadding(float footerIndicatorPadding) {
        this.footerIndicatorPadding = footerIndicatorPadding;
        invalidate();
    }

    public IndicatorStyle getFooterIndicatorStyle() {
        return footerIndicatorStyle;
    }

    public void setFooterIndicatorStyle(IndicatorStyle indicatorStyle) {
        this.footerIndicatorStyle = indicatorStyle;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        invalidate();
    }

    public boolean isSelectedBold() {
        return selectedBold;
    }

    public void setSelectedBold(boolean selectedBold) {
        this.selectedBold = selectedBold;
        invalidate();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        // onDrawFixed resets the paint colour for each title, so the stored field is the value
        // that counts.
        textPaint.setColor(textColor);
        this.textColor = textColor;
        invalidate();
    }

    public float getTextSize() {
        return textPaint.getTextSize();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        invalidate();
    }

    public float getTitlePadding() {
        return this.titlePadding;
    }

    public void setTitlePadding(float titlePadding) {
        this.titlePadding = titlePadding;
        invalidate();
    }

    public float getTopPadding() {
        return this.topPadding;
    }

    public void setTopPadding(float topPadding) {
        this.topPadding = topPadding;
        invalidate();
    }

    public float getClipPadding() {
        return this.clipPadding;
    }

    public void setClipPadding(float clipPadding) {
        this.clipPadding = clipPadding;
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public int getMaxShowItemCount() {
        return maxShowItemCount;
    }

    public void setMaxShowItemCount(int maxShowItemCount) {
        // Neither redraws nor resets visibleTitleCount, so it takes effect only when that count is
        // 1 again, before the first draw with pages or after notifyDataSetChanged.
        this.maxShowItemCount = maxShowItemCount;
    }

    public void setNewTabIndex(List<Integer> indexList) {
        // Entries are copied into the view's own list; a null or empty argument removes every dot.
        newTabIndexes.clear();
        if (null != indexList && indexList.size() > 0) {
            newTabIndexes.addAll(indexList);
        }
        invalidate();
    }

    public LeTitlePageIndicator(Context context) {
        this(context, null);
    }

    public LeTitlePageIndicator(Context context, AttributeSet attrs) {
        // Uses the vpiTitlePageIndicatorStyle theme attribute as the default style.
        this(context, attrs, R.attr.vpiTitlePageIndicatorStyle);
    }

    public LeTitlePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Get defaults from resources
        final Resources res = getResources();
        // Resource values serve only as fallbacks when the styled attributes below leave an
        // attribute unset.
        final int defaultFooterColor = res
                .getColor(R.color.default_title_indicator_footer_color);
        final float defaultFooterLineHeight = res
                .getDimension(R.dimen.default_title_indicator_footer_line_height);
        final int defaultFooterIndicatorStyle = res
                .getInteger(R.integer.default_title_indicator_footer_indicator_style);
        final float defaultFooterIndicatorHeight = res
                .getDimension(R.dimen.default_title_indicator_footer_indicator_height);
        final float defaultFooterIndicatorPadding = res
                .getDimension(R.dimen.default_title_indicator_footer_padding);
        final int defaultSelectedColor = res
                .getColor(R.color.default_title_indicator_selected_color);
        final boolean defaultSelectedBold = res
                .getBoolean(R.bool.default_title_indicator_selected_bold);
        final int defaultTextColor = res
                .getColor(R.color.default_title_indicator_text_color);
        final float defaultTextSize = res
                .getDimension(R.dimen.default_title_indicator_text_size);
        final float defaultTitlePadding = res
                .getDimension(R.dimen.default_title_indicator_title_padding);
        final float defaultClipPadding = res
                .getDimension(R.dimen.default_title_indicator_clip_padding);
        final float defaultTopPadding = res
                .getDimension(R.dimen.default_title_indicator_top_padding);
        final float defaultTextPadding = res
                .getDimension(R.dimen.default_title_indicator_text_padding);

        // Retrieve styles attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitlePageIndicator, defStyle,
                R.style.Widget_TitlePageIndicator);

        // Retrieve the attribute values to be used for this view and apply them.
        footerLineHeight = a.getDimension(R.styleable.TitlePageIndicator_footerLineHeight, defaultFooterLineHeight);
        footerIndicatorStyle = IndicatorStyle.fromValue(a.getInteger(R.styleable.TitlePageIndicator_footerIndicatorStyle,
                defaultFooterIndicatorStyle));
        footerIndicatorHeight = a.getDimension(R.styleable.TitlePageIndicator_footerIndicatorHeight, defaultFooterIndicatorHeight);
        footerIndicatorPadding = a.getDimension(R.styleable.TitlePageIndicator_footerPadding, defaultFooterIndicatorPadding);
        topPadding = a.getDimension(R.styleable.TitlePageIndicator_topPadding, defaultTopPadding);
        titlePadding = a.getDimension(R.styleable.TitlePageIndicator_titlePadding, defaultTitlePadding);
        clipPadding = a.getDimension(R.styleable.TitlePageIndicator_clipPadding, defaultClipPadding);
        selectedColor = a.getColor(R.styleable.TitlePageIndicator_selectedColor, defaultSelectedColor);
        textColor = a.getColor(R.styleable.TitlePageIndicator_indicatorTextColor, defaultTextColor);
        selectedBold = a.getBoolean(R.styleable.TitlePageIndicator_selectedBold, defaultSelectedBold);
        textPadding = a.getDimension(R.styleable.TitlePageIndicator_textPadding, defaultTextPadding);
        // Falls back to the field's initial value of 5.
        maxShowItemCount = a.getInteger(R.styleable.TitlePageIndicator_maxShowItemCount, maxShowItemCount);

        final float textSize = a.getDimension(R.styleable.TitlePageIndicator_indicatorTextSize, defaultTextSize);
        final int footerColor = a.getColor(R.styleable.TitlePageIndicator_footerColor, defaultFooterColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // Centre alignment suits the window titles; onDrawFixed switches to LEFT or RIGHT for the
        // partial edge titles and back again.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAlpha(0xFF);
        newTabPaint.setColor(getResources().getColor(R.color.new_tab_indicator_color));

        footerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        footerPaint.setStrokeWidth(footerLineHeight);
        footerPaint.setColor(footerColor);

        indicatorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The underline is 3 px thicker than the footer line, which is why onPageScrolled
        // invalidates a strip of footerLineHeight + 3.
        indicatorPaint.setStrokeWidth(footerLineHeight + 3);
        indicatorPaint.setColor(selectedColor);
        indicatorPaint.setAlpha(0xFF);

        // Recycled only after every attribute has been read.
        a.recycle();

        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // Paging slop decides in onTouchEvent whether a move counts as a drag rather than a tap.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    private int getPageCount() {
        // Returns 0 when no pager or adapter is bound, so callers treat an unbound view as empty.
        return viewPager != null && viewPager.getAdapter() != null ? viewPager
                .getAdapter().getCount() : 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }
        // Order matters: calcStartIndex and getTitleRects both read visibleTitleCount, and
        // onDrawFixed indexes the slots by currentPage - startIndex, so startIndex must be fresh
        // first.
        updateVisibleCount();
        calcStartIndex();

        onDrawFixed(canvas);
    }

    /**
     * calculate start index
     */
    public void calcStartIndex() {
        // Shifts the window only as far as needed to keep currentPage visible. Example with 10
        // pages and 5 slots (nTh 2, nTh2 3): the first call on page 0 gives -2, clamped to 0;
        // moving to page 4 gives 4 - 0 = 4 > 3, so startIndex becomes 1; moving back to page 3
        // gives 3 - 1 = 2, not below 2, so the window stays.
        int totalCount = getPageCount();

        int maxStartIndex = totalCount - visibleTitleCount;

        final int nTh = visibleTitleCount / 2;

        final int nTh2 = (visibleTitleCount + 1) / 2;

        if (lastPage == -1) {
            startIndex = currentPage - nTh;
            lastPage = currentPage;
        } else if (lastPage != currentPage) {
            // Moving left, the window shifts once the page comes closer than nTh slots to its left
            // edge; moving right, once it is more than nTh2 slots from it. The loops also cover
            // jumps of several pages.
            if (lastPage > currentPage) {
                while (currentPage - startIndex < nTh) {
                    startIndex--;
                }
            } else {
                while (currentPage - startIndex > nTh2) {
                    startIndex++;
                }
            }

            lastPage = currentPage;
        }

        // Clamping keeps the window inside the page range; with no pages maxStartIndex is -1 and
        // the first branch yields 0.
        if (startIndex < 0) {
            startIndex = 0;
        } else if (startIndex > maxStartIndex) {
            startIndex = maxStartIndex;
        }
    }

    /**
     * On draw fixed title items
     * 
     * @param canvas
     */
    public void onDrawFixed(Canvas canvas) {
        // Draws in a fixed order: left partial title, the slot titles with dots, right partial
        // title, footer line, and last the underline, whose width comes from text measured during
        // the title loop.
        int totalCount = getPageCount();
        // Calculate views bounds
        float selectedItemWidth = 0;
        float nearItemWidth = 0;
        float nearItemScrollOffset = 0;

        ArrayList<RectF> bounds = (ArrayList<RectF>) getTitleRects();

        // Nothing to draw without bounds
        int bound_size = bounds.size();
        // No slots exist when there are no pages.
        if (bound_size == 0) {
            return;
        }

        int width = getWidth();
        int height = getHeight();

        RectF nearBounds = null;

        RectF curBound = bounds.get(0);
        // curLeft is the free space left of the first slot; the previous page's title appears
        // there only when that space exceeds 10 px and a page exists before the window.
        float curLeft = curBound.left;

        // Draw (left)
        if (curLeft > 10 && (startIndex - 1) >= 0) {

            textPaint.setFakeBoldText(false);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.LEFT);

            String dst = titleProvider.getTitle(startIndex - 1);

            if (!TextUtils.isEmpty(dst)) {
                // Keeps the second half, e.g. "Music" (length 5) becomes substring(3) = "ic"; the
                // text is drawn from x = 1, left-aligned.
                dst = dst.substring((dst.length() + 1) / 2);
                canvas.drawText(dst, 1, curBound.bottom + topPadding,
                        textPaint);

                // The mask is drawn after the text, so it shades the partial title across 0..first
                // slot's left edge.
                Drawable shadowDrawable = getResources().getDrawable(
                        R.drawable.title_page_indicator_mask_left);
                shadowDrawable.setBounds(0, 0, (int) curBound.left, getHeight());
                shadowDrawable.draw(canvas);
            }
        }

        // Draw (center)
        int centerIndex = currentPage - startIndex;

        // Relies on calcStartIndex having put currentPage inside the window. Until the loop
        // measures text, the underline widths default to the slot widths.
        selectedItemWidth = bounds.get(centerIndex).width();
        // Get near item bound spaces
        nearItemScrollOffset = scrollOffset > 0 ? centerIndex + 1
                : centerIndex - 1;

        // Holds a slot index despite its float type: the right neighbour when scrollOffset > 0,
        // otherwise the left one, clamped to the slot range.
        if (nearItemScrollOffset < 0) {
            nearItemScrollOffset = 0;
        } else if (nearItemScrollOffset >= bound_size) {
            nearItemScrollOffset = bounds.size() - 1;
        }

        nearBounds = bounds.get((int) nearItemScrollOffset);

        nearItemWidth = nearBounds.width();
        // Draw items (Center view)
        for (int i = 0; i < bound_size; i++) {
            // Get the title
            curBound = bounds.get(i);
            int index = startIndex + i;
            // Stops at the last page, so no slot is drawn past the adapter's count.
            if (index >= totalCount) {
                break;
            }

            // Only if the currently selected one.
            if (index == currentPage) {
                // Only the current page is bold and in selectedColor; others are reset explicitly
                // because textPaint carries the previous title's state.
                textPaint.setColor(selectedColor);
                textPaint.setFakeBoldText(true);
            } else {
                textPaint.setColor(textColor);
                textPaint.setFakeBoldText(false);
            }
            textPaint.setTextAlign(Paint.Align.CENTER);

            String title = titleProvider.getTitle(index);

            if (!TextUtils.isEmpty(title)) {
                canvas.drawText(title, (curBound.left + curBound.right) / 2,
                        curBound.bottom + topPadding, textPaint);

                if (index == currentPage) {
                    // Trims the underline to the text width plus textPadding on both sides, capped
                    // at the slot, e.g. text 90 + 2 × 15 = 120 in a 200 px slot gives 120.
                    selectedItemWidth = Math.min(
                            textPaint.measureText(title) + textPadding * 2,
                            curBound.width());

                    // The neighbour here is a page index clamped to the page range; its text is
                    // measured with the bold paint still set, and capped at the width of
                    // nearBounds chosen earlier.
                    nearItemScrollOffset = scrollOffset > 0 ? index + 1
                            : index - 1;

                    if (nearItemScrollOffset < 0) {
                        nearItemScrollOffset = 0;
                    } else if (nearItemScrollOffset >= totalCount) {
                        nearItemScrollOffset = totalCount - 1;
                    }

                    nearItemWidth = Math.min(
                            textPaint.measureText(titleProvider
                                    .getTitle((int) nearItemScrollOffset))
                                    + textPadding * 2, nearBounds.width());
                }
            }

            if (newTabIndexes.contains(index)) {
                // The dot's centre sits 16 px left of the title's left edge, radius 8, at the
                // view's vertical middle; the title width is measured with the paint's current
                // bold state.
                final float titleWidth = textPaint.measureText(title);
                final float x = curBound.left
                        + (curBound.width() - titleWidth) / 2;
                canvas.drawCircle(x - 16, getHeight() >> 1, 8, newTabPaint);
            }
        }

        // Draw (right)
        float curRight = curBound.right;
        // After the loop curBound is the last slot drawn, and rightIndex is the first page after
        // the window.
        int rightIndex = startIndex + bound_size;
        if (curRight < width - 10 && rightIndex < totalCount) {

            textPaint.setFakeBoldText(false);
            textPaint.setColor(textColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            String title = titleProvider.getTitle(rightIndex);

            if (!TextUtils.isEmpty(title)) {
                // Keeps the first half, e.g. "Music" becomes substring(0, 2) = "Mu", right-aligned
                // at width - 1.
                final String dst = title.substring(0, title.length() / 2);
                canvas.drawText(dst, width - 1, curBound.bottom + topPadding,
                        textPaint);
                Drawable shadowDrawable = getResources().getDrawable(
                        R.drawable.title_page_indicator_mask_right);
                // The mask covers the space from the last slot's right edge to the view's right
                // edge.
                shadowDrawable.setBounds((int) curRight, 0, width,
                        getHeight());
                shadowDrawable.draw(canvas);
                if (newTabIndexes.contains(rightIndex)) {
                    final float titleWidth = textPaint.measureText(dst);
                    // Here the dot sits to the left of the half title measured from the right
                    // edge.
                    canvas.drawCircle(width - titleWidth - 16, getHeight() / 2.0f,
                            8, newTabPaint);
                }
            }
        }

        // Draw the footer line
        float lineTop = height - footerLineHeight / 2.0f;
        // The line's centre lies half its stroke above the bottom, so the whole stroke stays
        // inside the view.
        drawFooterLine(canvas, 0, width, lineTop);

        // Draw underline (Center view)

        // Only paint if the selected item is visible
        if (centerIndex >= 0 && centerIndex < bounds.size() && width > 0) {
            RectF lineBounds = bounds.get(centerIndex);
            // Example: a 200 px slot, selected width 120, neighbour width 80 and scrollOffset 0.5
            // give lineWidth 100 and a shift of 100, so the line runs from slot.left + 150 to
            // slot.right + 50.
            float bottomlineOffset = lineBounds.width() * scrollOffset;
            // Blend the underline width towards the neighbour while scrolling
            float lineWidth = (nearItemWidth - selectedItemWidth)
                    * Math.abs(scrollOffset) + selectedItemWidth;
            float lineLeft = lineBounds.left + bottomlineOffset
                    + (lineBounds.width() - lineWidth) / 2;

            float lineRight = lineBounds.right + bottomlineOffset
                    - (lineBounds.width() - lineWidth) / 2;

            // Drawn 1 px above the footer's centre so the thicker underline sits on top of it.
            drawSelectedLine(canvas, lineLeft, lineRight, lineTop - 1);
        }

    }

    /**
     * Draws a horizontal line at y = top with footerPaint; drawSelectedLine below does the same
     * with indicatorPaint.
     */
    private void drawFooterLine(Canvas canvas, float left, float right,
            float top) {
        canvas.drawLine(left, top, right, top, footerPaint);
    }

    private void drawSelectedLine(Canvas canvas, float left, float right,
            float top) {
        canvas.drawLine(left, top, right, top, indicatorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When the base View consumes the event, for example for a click listener, the tap logic
        // below is skipped.
        if (super.onTouchEvent(ev)) {
            return true;
        }

        // With no pages the event is left unconsumed.
        if ((getPageCount() == 0)) {
            return false;
        }

        final int action = ev.getAction();

        switch (action & MotionEventCompat.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            activePointerId = MotionEventCompat.getPointerId(ev, 0);
            lastMotionX = ev.getX();

            break;

        case MotionEvent.ACTION_MOVE: {
            final int activePointerIndex = MotionEventCompat.findPointerIndex(
                    ev, activePointerId);
            final float x = MotionEventCompat.getX(ev, activePointerIndex);
            // deltaX measures only the step since the previous event, because lastMotionX moves on
            // each time. dragging becomes true when one step exceeds touchSlop and stays set until
            // up or cancel.
            final float deltaX = x - lastMotionX;

            lastMotionX = x;

            if (!dragging) {
                if (Math.abs(deltaX) > touchSlop) {
                    dragging = true;
                }
            }
            break;
        }

        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (!dragging) {
                // Slot i selects page startIndex + i; -1 (left of the slots) selects the page
                // before the window and bound_size the page after it. setCurrentItem ignores pages
                // out of range. Tapping the current slot calls the listener instead.
                int index = getTitleIndexAt(ev.getX());
                if (index > -2) {
                    int centerItem = startIndex + index;
                    if (currentPage != centerItem) {
                        setCurrentItem(centerItem);
                    } else if (null != centerItemClickListener) {
                        centerItemClickListener.onCenterItemClick(currentPage);
                    }
                    // A tap on a slot ends here; only a tap on the current page calls the centre
                    // click listener.
                    break;
                }
                // Reached only for -2, when x lies exactly on a slot edge.
                if (null != centerItemClickListener) {
                    centerItemClickListener.onCenterItemClick(currentPage);
                }
            }
            // Reset for both taps and drags so the next gesture starts clean.
            dragging = false;
            activePointerId = INVALID_INDEX;
            break;

        case MotionEventCompat.ACTION_POINTER_DOWN: {
            final int index = MotionEventCompat.getActionIndex(ev);
            final float x = MotionEventCompat.getX(ev, index);
            lastMotionX = x;
            // The pointer that just went down becomes the one tracked for moves.
            activePointerId = MotionEventCompat.getPointerId(ev, index);
            break;
        }

        case MotionEventCompat.ACTION_POINTER_UP:
            final int pointerIndex = MotionEventCompat.getActionIndex(ev);
            final int pointerId = MotionEventCompat.getPointerId(ev,
                    pointerIndex);

            if (pointerId == activePointerId) {
                // When the tracked pointer lifts, tracking moves to the other of the first two
                // pointers, and lastMotionX is re-read from it.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                activePointerId = MotionEventCompat.getPointerId(ev,
                        newPointerIndex);
            }

            lastMotionX = MotionEventCompat.getX(
                    ev,
                    MotionEventCompat.findPointerIndex(ev, activePointerId));
            break;
        }

        // Every event is consumed once pages exist, so later moves and the up event keep arriving
        // here.
        return true;
    }

    /**
     * Get the index of title at x. Left of the first title gives -1, right of
     * the last title gives the title count, a gap between titles gives -2.
     */
    private int getTitleIndexAt(float x) {
        // Uses the same rectangles as drawing. The comparisons are strict, so an x exactly on an
        // edge matches no slot and yields -2.
        ArrayList<RectF> bounds = (ArrayList<RectF>) getTitleRects();

        int bound_size = bounds.size();
        if (bound_size == 0) {
            return INVALID_INDEX;
        }

        if (x < bounds.get(0).left) {
            return INVALID_INDEX;
        }

        if (x > bounds.get(bound_size - 1).right) {
            return bound_size;
        }

        for (int i = bound_size - 1; i >= 0; i--) {
            if (x > bounds.get(i).left && x < bounds.get(i).right) {
                return i;
            }
        }

        return INVALID_INDEX - 1;
    }

    /**
     * @return title indicator position
     */
    private List<RectF> getTitleRects() {
        // Calculate views bounds
        ArrayList<RectF> bounds = new ArrayList<RectF>();

        // Slots are recomputed on every call from the current width, text size, visibleTitleCount
        // and startIndex.
        int totalCount = getPageCount();
        if (totalCount == 0) {
            return bounds;
        }

        int viewWidth = getWidth();
        int height = getHeight();
        // Holds the full view width despite its name.
        float halfViewWidth = viewWidth;
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The slot top is half the height left over beyond one line of text, and the bottom is
        // textHeight + 7/12 of that; titles are drawn at bottom + topPadding.
        float viewHeight = (height - textHeight) / 2.0f;
        float viewTop = textHeight + 7 * viewHeight / 12;

        // Leave room for half an item when not all titles fit
        float reminder = viewWidth;
        final int delta = totalCount - visibleTitleCount;
        if (delta > 0) {
            // When not all pages fit, half a slot stays free for the partial titles, e.g. 1100 px
            // over 5 slots gives 1100 / 5.5 = 200 px slots.
            reminder = halfViewWidth / (visibleTitleCount + 0.5f);

        } else {
            reminder = halfViewWidth / visibleTitleCount;
        }
        float viewLeft = 0;
        // With the window at the start the spare 100 px (in the example) stays on the right; at
        // the end the slots shift 100 px so it moves to the left; otherwise 50 px is left at each
        // side.
        if (delta > 0 && startIndex != 0) {
            if (startIndex == delta) {
                viewLeft = reminder / 2;
            } else {
                viewLeft = reminder / 4;
            }
        } 
        // Adds exactly visibleTitleCount contiguous slots.
        while(bounds.size() < visibleTitleCount){
            RectF bound = new RectF();
            bound.left = viewLeft;
            bound.right = viewLeft + reminder;
            bound.top = viewHeight;
            bound.bottom = viewTop;

            bounds.add(bound);
            viewLeft = bound.right;
        }

        return bounds;
    }

    /**
     * update current view visible item count
     */
    private void updateVisibleCount() {
        // Only recomputed while the count is still 1, so it is fixed once above 1 until
        // notifyDataSetChanged resets it: min(pages, maxShowItemCount), or 1 with no pages.
        if (visibleTitleCount == 1) {
            final int totalCount = getPageCount();
            if (totalCount > maxShowItemCount) {
                visibleTitleCount = maxShowItemCount;
            } else if (totalCount > 0) {
                visibleTitleCount = totalCount;
            } else {
                visibleTitleCount = 1;
            }
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Throws unless the pager already has an adapter implementing TitleProvider, because
        // titles are read from it.
        if (view.getAdapter() == null) {
            throw new IllegalStateException(
                    "ViewPager does not have adapter instance.");
        }

        if (view.getAdapter() instanceof com.viewpagerindicator.TitleProvider == false) {
            throw new IllegalStateException(
                    "ViewPager adapter must implement TitleProvider to be used with TitlePageIndicator.");
        }

        viewPager = view;
        // Takes the pager's page-change listener slot; other code that wants these events
        // registers through this class's setOnPageChangeListener, and each callback forwards to
        // that listener.
        viewPager.setOnPageChangeListener(this);
        titleProvider = (com.viewpagerindicator.TitleProvider) view.getAdapter();
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Set before binding so the first draw centres the window on this page.
        currentPage = initialPosition;
        setViewPager(view);
    }

    @Override
    public void notifyDataSetChanged() {
        // Resetting to 1 makes updateVisibleCount recount on the next draw; startIndex is then
        // re-clamped by calcStartIndex.
        visibleTitleCount = 1;
        invalidate();
    }

    public void setOnCenterItemClickListener(
            OnCenterItemClickListener listener) {
        this.centerItemClickListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }

        // Out-of-range pages are ignored without error.
        if (item < 0 || item >= getPageCount()) {
            return;
        }

        final int scrollItemCount = item - currentPage;
        // Jumps of more than one page switch without animation; an adjacent page follows
        // smoothScroll.
        if (scrollItemCount > 1 || scrollItemCount < -1) {
            viewPager.setCurrentItem(item, false);
        } else {
            viewPager.setCurrentItem(item, smoothScroll);
        }
        // Set before the pager's callbacks arrive so the next draw already moves the window and
        // the bold title.
        currentPage = item;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Stored so onPageSelected can tell whether a scroll is in progress.
        scrollState = state;

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
            int positionOffsetPixels) {
        // A positive pixel offset means the pager is between pages; zero means it has settled on
        // position.
        if (positionOffsetPixels > 0) {

            if (currentPage > position) {
                // The pager reports the left page as position, so when the current page is the
                // right one the offset becomes negative, e.g. current 3, position 2, offset 0.7
                // gives -0.3, moving the underline 30% toward the left slot.
                scrollOffset = positionOffset - 1;
            } else {
                scrollOffset = positionOffset;
            }

            int viewWidth = getWidth();
            int viewHeight = getHeight();
            // Only the bottom strip holding the footer and the thicker underline is redrawn during
            // a scroll.
            invalidate(0, (int) (viewHeight - footerLineHeight - 3), viewWidth,
                    viewHeight);
        } else {
            // The settled page becomes current here, and the window shift follows on the next
            // draw.
            currentPage = position;
            scrollOffset = 0f;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener
                    .onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Applied only when idle, as for a change without animation; during scrolls the settled
        // onPageScrolled call does the same work.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            currentPage = position;
            scrollOffset = 0;
            invalidate();
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure our width in whatever mode specified
        final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Width takes the spec size in any mode; height is exact when requested, otherwise one
        // text line plus footer line, footer padding and top padding.
        float measuredHeight = 0;
        // Determine our height
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            // We were told how big to be
            measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Calculate the text bounds
            measuredHeight = textPaint.descent() - textPaint.ascent()
                    + footerLineHeight + footerIndicatorPadding + topPadding;
            if (footerIndicatorStyle != IndicatorStyle.None) {
                measuredHeight += footerIndicatorHeight;
            }
        }

        setMeasuredDimension(measuredWidth, (int) measuredHeight);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the LeSavedState produced by onSaveInstanceState.
        LeSavedState savedState = (LeSavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        LeSavedState savedState = new LeSavedState(superState);
        // currentPage is the only value this view adds to the saved state.
        savedState.currentPage = currentPage;
        return savedState;
    }

    public enum IndicatorStyle {
        None(0), Triangle(1), Underline(2);

        private final int value;

        private IndicatorStyle(int value) {
            this.value = value;
        }

        public static IndicatorStyle fromValue(int value) {
            // Linear lookup; a value matching no constant yields null, which onMeasure counts as a
            // style other than None.
            for (IndicatorStyle style : IndicatorStyle.values()) {
                if (style.value == value) {
                    return style;
                }
            }
            return null;
        }
    }

    /**
     * Carries currentPage across instance-state save and restore.
     */
    static class LeSavedState extends BaseSavedState {
        private int currentPage;

        public LeSavedState(Parcelable superState) {
            super(superState);
        }

        LeSavedState(Parcel in) {
            super(in);
            // Reads in the order writeToParcel writes: the superclass state first, then
            // currentPage.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<LeSavedState> CREATOR = new LeSavedStateCreator();
    }
}
