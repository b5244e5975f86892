/*
 * Slides a content child along one axis to reveal an optional leading child (left or top) or
 * trailing child (right or bottom), driven by drags, flings or public move calls. Touch events
 * pass through a GestureDetector whose listener moves all children by each finger delta via
 * moveBy. On release, startFling either records the resting position or starts a frame loop that a
 * Handler paces at about 60 frames per second. settledOffset is the content's resting offset, and
 * onLayout reads it, so it must agree with where the animation stops; viewState picks the
 * direction the animation moves. Children are found by id in onFinishInflate, which must run
 * before measuring and layout.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixnorix.android.phone.R;

public class SliderPanel extends FrameLayout {

    public static final int ORIENTATION_HORIZONTAL = 0;

    public static final int ORIENTATION_VERTICAL = 1;

    private static final float MILLIS_PER_SECOND = 1000.0f;

    /**
     * Code of the only message the handler reacts to; startAnimation clears pending messages with
     * this code so only one frame loop runs.
     */
    private static final int MSG_ANIMATE = 1000;

    /**
     * Base acceleration in density-independent pixels per second squared, scaled by screen density
     * in init.
     */
    private static final float MAX_SPEED = 4000;

    /**
     * Either ORIENTATION_HORIZONTAL or ORIENTATION_VERTICAL; picks which coordinate moveBy,
     * offsetContent, stepAnimation and onLayout use.
     */
    private int orientation;

    /**
     * When false, onTouchEvent hands every event to FrameLayout and nothing slides.
     */
    private boolean slideEnabled;

    private View leftView;

    private View contentView;

    private View rightView;

    private GestureDetector gestureDetector;

    private int contentViewId;

    /**
     * Finger position at the last handled gesture event; onScroll updates it so each move applies
     * only the delta since the previous event.
     */
    private float touchStartX;

    private float touchStartY;

    /**
     * Start speed in pixels per second, also used when startAnimation flips direction.
     */
    private float initialSpeed;

    private float acceleration;

    /**
     * Acceleration used by the running animation; it stays 0 until onDown or a direction flip in
     * startAnimation sets it.
     */
    private float currentAcceleration;

    /**
     * Current speed magnitude in pixels per second; the sign of the motion comes from viewState,
     * not from this value.
     */
    private float velocity;

    private long lastFrameTime;

    private long nextFrameTime;

    /**
     * Distance in pixels for the current frame, computed by updateAnimationPhysics and consumed by
     * stepAnimation.
     */
    private float frameOffset;

    /**
     * Fraction in [0, 1] of a side view's size that a drag must pass before release completes the
     * move instead of springing back.
     */
    private float snapRatio;

    private int leftViewId;

    private int rightViewId;

    /**
     * Resting offset of the content: 0 when centered, the left view's width or height when that
     * view is fully shown, or minus the right view's size when that one is shown.
     */
    private int settledOffset;

    private final int STATE_TOP_OPEN = 1;
    private final int STATE_BOTTOM_OPEN = 2;
    private final int STATE_LEFT_OPEN = 3;
    private final int STATE_RIGHT_OPEN = 4;
    /**
     * Direction of the next move: LEFT_OPEN and TOP_OPEN make stepAnimation move the content
     * toward negative coordinates, RIGHT_OPEN and BOTTOM_OPEN toward positive ones.
     */
    private int viewState;

    /**
     * Set on touch-down and cleared once determineDirection runs, so the direction is chosen only
     * from the first scroll event of a gesture.
     */
    private boolean touchingFlag;
    /**
     * True from startAnimation until stepAnimation reaches a bound; while set, new flings,
     * direction changes and speed resets are skipped.
     */
    boolean animating;

    AnimationHandler animationHandler;

    public SliderPanel(Context context) {
        super(context);
        animating = false;
        animationHandler = new AnimationHandler();
        settledOffset = 0;
        viewState = STATE_LEFT_OPEN;
        touchingFlag = false;
        // The fields above are set before init so every constructor starts centered with
        // LEFT_OPEN.
        init(context, null);
    }

    public SliderPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        animating = false;
        animationHandler = new AnimationHandler();
        settledOffset = 0;
        viewState = STATE_LEFT_OPEN;
        touchingFlag = false;
        init(context, attrs);
    }

    public SliderPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        animating = false;
        animationHandler = new AnimationHandler();
        settledOffset = 0;
        viewState = STATE_LEFT_OPEN;
        touchingFlag = false;
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        contentView = findViewById(contentViewId);
        if (leftViewId != -1) {
            leftView = findViewById(leftViewId);
        }
        if (rightViewId != -1) {
            rightView = findViewById(rightViewId);
        }
    }

    public void init(Context context, AttributeSet attrs) {
        // The listener is an inner class, so its callbacks write this panel's fields directly.
        gestureDetector = new GestureDetector(new TouchGestureListener());

        float density = getResources().getDisplayMetrics().density;
        // Rounds to whole pixels: at density 2, initialSpeed is 2000 px/s and acceleration is 8000
        // px/s².
        initialSpeed = (int) (MILLIS_PER_SECOND * density + 0.5f);
        acceleration = (int) (MAX_SPEED * density + 0.5f);

        // Without attrs, orientation stays horizontal, sliding stays off, every view id stays 0
        // and snapRatio stays 0.
        if (attrs != null) {
            // Without attrs every field keeps its Java default.
            TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.Panel);
            orientation = styleAttrs.getInteger(R.styleable.Panel_panelOrientation, ORIENTATION_HORIZONTAL);
            slideEnabled = styleAttrs.getBoolean(R.styleable.Panel_slideEnabled, false);
            // -1 marks an absent side view; onFinishInflate then leaves that view null and every
            // later step skips it.
            leftViewId = styleAttrs.getResourceId(R.styleable.Panel_leftView, -1);
            contentViewId = styleAttrs.getResourceId(R.styleable.Panel_contentView, -1);
            rightViewId = styleAttrs.getResourceId(R.styleable.Panel_rightView, -1);
            snapRatio = styleAttrs.getFloat(R.styleable.Panel_snapRatio, 0.5f);
            // An out-of-range ratio falls back to 0.5; for example 1.5 becomes 0.5.
            if (snapRatio > 1 || snapRatio < 0) {
                snapRatio = 0.5f;
            }
            styleAttrs.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The panel takes the content's size, so the content view must have been found by the time
        // measuring runs.
        contentView.measure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(contentView.getMeasuredWidth(), contentView.getMeasuredHeight());

        if (orientation == ORIENTATION_HORIZONTAL) {
            if (leftView != null) {
                // Side views get the panel's size across the slide axis exactly but are
                // unconstrained along it, so they may be longer than the panel.
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.EXACTLY);
                leftView.measure(widthSpec, heightSpec);
            }
            if (rightView != null) {
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.UNSPECIFIED);
                int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.EXACTLY);
                rightView.measure(widthSpec, heightSpec);
            }
        } else if (orientation == ORIENTATION_VERTICAL) {
            if (leftView != null) {
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.UNSPECIFIED);
                leftView.measure(widthSpec, heightSpec);
            }
            if (rightView != null) {
                int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                        MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                        MeasureSpec.UNSPECIFIED);
                rightView.measure(widthSpec, heightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            final int contentWidth = contentView.getMeasuredWidth();
            final int contentHeight = contentView.getMeasuredHeight();
            final int panelHeight = getMeasuredHeight();
            // Centers the content across the slide axis; for example panel height 400 and content
            // height 300 give a top of 50.
            final int contentTop = (panelHeight - contentHeight) / 2;

            // Placing the content at settledOffset is what makes a finished animation or a
            // completed fling stick after requestLayout.
            contentView.layout(settledOffset, contentTop, settledOffset + contentWidth, contentTop
                    + contentHeight);

            if (leftView != null) {
                final int leftHeight = leftView.getMeasuredHeight();
                final int leftViewTop = (panelHeight - leftHeight) / 2;

                // The left view fills a content-wide slot that ends at the content's left edge, so
                // it moves in from the left as the content shifts right.
                leftView.layout(settledOffset - contentWidth, leftViewTop, settledOffset,
                        leftViewTop + leftHeight);
            }

            if (rightView != null) {
                final int rightWidth = rightView.getMeasuredWidth();
                final int rightHeight = rightView.getMeasuredHeight();
                final int rightViewTop = (panelHeight - rightHeight) / 2;
                // The right view starts at the content's right edge with its own measured width.
                rightView.layout(settledOffset + contentWidth, rightViewTop, settledOffset
                        + contentWidth + rightWidth, rightViewTop + rightHeight);
            }
        } else if (orientation == ORIENTATION_VERTICAL) {
            final int contentWidth = contentView.getMeasuredWidth();
            final int contentHeight = contentView.getMeasuredHeight();
            final int panelWidth = getMeasuredWidth();

            final int contentLeft = (panelWidth - contentWidth) / 2;

            contentView.layout(contentLeft, settledOffset, contentLeft + contentWidth,
                    settledOffset + contentHeight);

            if (leftView != null) {
                final int leftWidth = leftView.getMeasuredWidth();
                final int leftHeight = leftView.getMeasuredHeight();
                final int leftViewLeft = (panelWidth - leftWidth) / 2;

                // Vertically the leading view sits directly above the content and the trailing
                // view directly below, each centered horizontally.
                leftView.layout(leftViewLeft, settledOffset - leftHeight, leftViewLeft + leftWidth,
                        settledOffset);
            }

            if (rightView != null) {
                final int rightWidth = rightView.getMeasuredWidth();
                final int rightHeight = rightView.getMeasuredHeight();
                final int rightViewLeft = (panelWidth - rightWidth) / 2;
                rightView.layout(rightViewLeft, settledOffset + contentHeight, rightViewLeft
                        + rightWidth, settledOffset + contentHeight + rightHeight);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideEnabled) {
            return super.onTouchEvent(event);
        }

        // The detector calls TouchGestureListener, which may move the children before this method
        // sees the action.
        boolean result = gestureDetector.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that no fling handled and that is not already animating snaps the
                // content to a rest point, starting from zero speed.
                if (!result && !animating) {
                    startFling(0);
                }
                break;
        }

        // Reports the event as handled when the detector used it; otherwise FrameLayout decides.
        return (result || super.onTouchEvent(event));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try {
        final long drawingTime = getDrawingTime();
        canvas.save();

        // Clips drawing to the padded bounds so that side views laid out off the edge stay hidden.
        final int scrollX = getScrollX() + getPaddingLeft();
        final int scrollY = getScrollY() + getPaddingTop();

        canvas.clipRect(scrollX, scrollY, scrollX + getWidth() - getPaddingRight(), scrollY
                + getHeight() - getPaddingBottom());

        // Drawing order is content, then right, then left, so the left view paints over the other
        // two where they overlap.
        drawChild(canvas, contentView, drawingTime);

        if (rightView != null) {
            drawChild(canvas, rightView, drawingTime);
        }

        if (leftView != null) {
            drawChild(canvas, leftView, drawingTime);
        }

        canvas.restore();
        }catch (Exception e){}
    }

    // ------------------------------------
    // Animation stuff
    // ------------------------------------

    private void startAnimation(int offset, float velocity, boolean smoothOut) {
        // Only the speed magnitude is kept; stepAnimation takes the sign from viewState.
        this.velocity = Math.abs(velocity);

        // Public move calls pass smoothOut true and keep the caller's state; a release passes
        // false, and the state may flip so the content springs back when the drag was too short.
        if (!smoothOut) {
            if (viewState == STATE_LEFT_OPEN) {
                // Example: left view 300 wide, ratio 0.5, content dragged from 300 down to 200;
                // 200 is greater than 150, so the state flips and the content returns to 300,
                // while at 100 it keeps going to 0.
                if (settledOffset>0){
                    final int leftWidth = leftView != null ? leftView.getMeasuredWidth() : 0;
                    // 超过leftView宽度比例
                    if (offset > leftWidth * (1 - snapRatio)) {
                        viewState = STATE_RIGHT_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }else if (settledOffset==0){
                    final int rightWidth = rightView != null ? rightView.getMeasuredWidth() : 0;
                    // Example: right view 200 wide, ratio 0.5; a drag to -60 is under 100, so the
                    // content springs back to 0, while a drag to -150 carries on to -200.
                    if (Math.abs(offset) < rightWidth * snapRatio ) {
                        viewState = STATE_RIGHT_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }

            } else if (viewState == STATE_RIGHT_OPEN) {
                if (settledOffset<0){
                    final int rightWidth = rightView != null ? rightView.getMeasuredWidth() : 0;
                    // From rest at minus the right width, a drag that keeps more than (1 - ratio)
                    // of that width flips back and returns the content to minus the right width.
                    if (Math.abs(offset) > rightWidth * (1 - snapRatio)) {
                        viewState = STATE_LEFT_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }else if (settledOffset==0){
                    final int leftWidth = leftView != null ? leftView.getMeasuredWidth() : 0;
                    // 超过leftView宽度比例
                    if (offset < leftWidth * snapRatio) {
                        viewState = STATE_LEFT_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }

            }  else if (viewState == STATE_TOP_OPEN) {
                if (settledOffset>0){
                    final int leftHeight = leftView != null ? leftView.getMeasuredHeight() : 0;
                    if (offset > leftHeight * (1 - snapRatio)) {
                        viewState = STATE_BOTTOM_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }else if (settledOffset==0){
                    final int rightHeight = rightView != null ? rightView.getMeasuredHeight() : 0;
                    if (Math.abs(offset) < rightHeight * snapRatio) {
                        viewState = STATE_BOTTOM_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }

            } else if (viewState == STATE_BOTTOM_OPEN) {
                if (settledOffset<0){
                    final int rightHeight = rightView != null ? rightView.getMeasuredHeight() : 0;
                    if (Math.abs(offset) > rightHeight * (1 - snapRatio)) {
                        viewState = STATE_TOP_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }else if (settledOffset==0){
                    final int leftHeight = leftView != null ? leftView.getMeasuredHeight() : 0;
                    if (offset < leftHeight * snapRatio) {
                        viewState = STATE_TOP_OPEN;
                        this.velocity = initialSpeed;
                        currentAcceleration = acceleration;
                    }
                }

            }
        }

        animating = true;
        lastFrameTime = SystemClock.uptimeMillis();
        // Integer division gives a frame interval of 16 ms.
        nextFrameTime = lastFrameTime + 1000 / 60;

        animationHandler.removeMessages(MSG_ANIMATE);
        animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE),
                nextFrameTime);
    }

    private void offsetContent(int frameOffset) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            // Shifts views without a layout pass; the shift lasts only until the next layout,
            // which puts children back according to settledOffset.
            contentView.offsetLeftAndRight(frameOffset);

            if (leftView != null) {
                leftView.offsetLeftAndRight(frameOffset);
            }
            if (rightView != null) {
                rightView.offsetLeftAndRight(frameOffset);
            }
        } else if (orientation == ORIENTATION_VERTICAL) {
            contentView.offsetTopAndBottom(frameOffset);

            if (leftView != null) {
                leftView.offsetTopAndBottom(frameOffset);
            }
            if (rightView != null) {
                rightView.offsetTopAndBottom(frameOffset);
            }
        }
    }

    private void stepAnimation() {
        updateAnimationPhysics();

        if (orientation == ORIENTATION_HORIZONTAL) {
            if (viewState == STATE_LEFT_OPEN) {
                final int left = contentView.getLeft();
                final int rightWidth = rightView != null ? rightView.getMeasuredWidth() : 0;
                // When this step would carry the content from the right side past 0, it settles at
                // 0 instead of overshooting; requestLayout then places every child at
                // settledOffset exactly.
                if (left - frameOffset < 0 && left > 0) {
                    settledOffset = 0;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                } else if (left - frameOffset < rightWidth * -1 && left < 0) {
                    settledOffset = rightWidth * -1;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                }

                // The cast applies before negation and drops the fraction each frame; for example
                // 33.7 moves 33 pixels.
                offsetContent((int) frameOffset * -1);
            } else if (viewState == STATE_RIGHT_OPEN) {
                final int left = contentView.getLeft();
                final int leftWidth = leftView != null ? leftView.getMeasuredWidth() : 0;
                if (left + frameOffset > 0 && left < 0) {
                    settledOffset = 0;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                } else if (left + frameOffset > leftWidth && left > 0) {
                    settledOffset = leftWidth;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                }

                offsetContent((int) frameOffset);
            }
        }else if (orientation == ORIENTATION_VERTICAL) {
            if (viewState == STATE_TOP_OPEN) {
                final int top = contentView.getTop();
                final int rightHeight = rightView != null ? rightView.getMeasuredHeight() : 0;
                if (top - frameOffset < 0 && top > 0) {
                    settledOffset = 0;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                } else if (top - frameOffset < rightHeight * -1 && top < 0) {
                    settledOffset = rightHeight * -1;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                }

                offsetContent((int) frameOffset * -1);
            } else if (viewState == STATE_BOTTOM_OPEN) {
                final int top = contentView.getTop();
                final int leftHeight = leftView != null ? leftView.getMeasuredHeight() : 0;
                if (top + frameOffset > 0 && top < 0) {
                    settledOffset = 0;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                } else if (top + frameOffset > leftHeight && top > 0) {
                    settledOffset = leftHeight;
                    animating = false;
                    requestLayout();
                    invalidate();
                    return;
                }

                offsetContent((int) frameOffset);
            }
        }

        // No bound reached, so the next frame is queued and the loop goes on.
        lastFrameTime = SystemClock.uptimeMillis();
        nextFrameTime = lastFrameTime + 1000 / 60;

        animationHandler.sendMessageAtTime(animationHandler.obtainMessage(MSG_ANIMATE),
                nextFrameTime);
    }

    private void updateAnimationPhysics() {
        long currentTime = SystemClock.uptimeMillis();
        // Measures the real time since the last frame, so a late frame moves farther instead of
        // slowing the motion.
        float elapsedSeconds = (currentTime - lastFrameTime) / MILLIS_PER_SECOND;

        // Uniform acceleration: with speed 2000, acceleration 8000 and 16 ms elapsed, the frame
        // moves 32 + 1.024 ≈ 33 pixels and the speed rises to 2128.
        frameOffset = velocity * elapsedSeconds + 0.5f * currentAcceleration * elapsedSeconds
                * elapsedSeconds;
        velocity += elapsedSeconds * currentAcceleration;

        lastFrameTime = currentTime;
    }

    /**
     * Content right of 0 moves back to 0; otherwise it moves toward positive coordinates, up to
     * the left view's width from 0 or to 0 from a negative offset.
     */
    public void LeftViewMove() {

        if (leftView != null) {
            final int left = contentView.getLeft();
            if (left > 0) {
                viewState = STATE_LEFT_OPEN;
                // currentAcceleration is not set here, so it keeps its value from the last
                // touch-down or direction flip, which is 0 before either.
                startAnimation(left, initialSpeed, true);
            } else {
                viewState = STATE_RIGHT_OPEN;
                startAnimation(left, initialSpeed, true);
            }
        }
    }

    public void moveToBegin(){
        // Only the stored offset changes; children keep their current positions until a layout
        // pass reads settledOffset.
        settledOffset = 0;
        invalidate();
    }

    public void RightViewMove() {
        if (rightView != null) {
            final int left = contentView.getLeft();
            // From 0 or from the right of 0 the content moves toward negative coordinates,
            // stopping at 0 or at minus the right width; from the left of 0 the call does nothing.
            if (left >= 0) {
                viewState = STATE_LEFT_OPEN;
                startAnimation(left, initialSpeed, true);
            }
        }
    }

    public void TopViewMove() {
        if (leftView != null) {
            final int top = contentView.getTop();
            // The vertical twin of LeftViewMove, using contentView's top.
            if (top > 0) {
                viewState = STATE_TOP_OPEN;
                startAnimation(top, initialSpeed, true);
            } else {
                viewState = STATE_BOTTOM_OPEN;
                startAnimation(top, initialSpeed, true);
            }
        }
    }

    public void DownViewMove() {
        if (rightView != null) {
            final int top = contentView.getTop();
            // Content above 0 returns to 0; otherwise it moves up, stopping at 0 or at minus the
            // trailing height.
            if (top < 0) {
                viewState = STATE_BOTTOM_OPEN;
                startAnimation(top, initialSpeed, true);
            } else {
                viewState = STATE_TOP_OPEN;
                startAnimation(top, initialSpeed, true);
            }
        }
    }

    private void determineDirection(MotionEvent e1, MotionEvent e2, float xOffset, float yOffset) {
        // Offsets are start minus current, so a finger moving left gives a positive x offset and
        // LEFT_OPEN; the axis with the larger movement wins, and a zero offset leaves the state
        // unchanged.
        if (Math.abs(xOffset) > Math.abs(yOffset)) {
            if (xOffset < 0) {
                viewState = STATE_RIGHT_OPEN;
            }else if (xOffset > 0) {
                viewState = STATE_LEFT_OPEN;
            }
        } else {
            if (yOffset > 0) {
                viewState = STATE_TOP_OPEN;
            } else if (yOffset < 0) {
                viewState = STATE_BOTTOM_OPEN;
            }
        }
        touchingFlag = false;
    }

    private void moveBy(int offset) {

        // Clamps each drag step: with settledOffset negative the content stays in [-rightWidth,
        // 0], with it positive in [0, leftWidth], and from 0 the target's sign picks the side. A
        // step that would overshoot moves exactly to the bound; for example leftWidth 300, x 280,
        // offset +50 moves only 20.
        if (offset != 0) {
            int x;
            if (orientation == ORIENTATION_HORIZONTAL) {
                x = contentView.getLeft();
                final int leftWidth = leftView != null ? leftView.getMeasuredWidth() : 0;
                final int rightWidth = rightView != null ? rightView.getMeasuredWidth() : 0;
                if (settledOffset<0){
                    if (x + offset <=0 && x + offset >= rightWidth * -1){
                        offsetContent(offset);
                    }else if (x + offset >0 && x<0 && offset>0 ){
                        offsetContent(0-x);
                    }else if (x + offset < rightWidth * -1 && x>rightWidth * -1 && offset <0){
                        offsetContent(rightWidth * -1 - x);
                    }
                }else if (settledOffset==0){
                    if (x + offset >0 ){
                        if (x + offset <= leftWidth && x + offset >=0){
                            offsetContent(offset);
                        }else if (x + offset > leftWidth && x<leftWidth && offset>0 ){
                            offsetContent(leftWidth-x);
                        }else if (x + offset < 0 && x>0 && offset <0){
                            offsetContent(0-x);
                        }
                    }else if (x + offset < 0 ){
                        if (x + offset <= 0 && x + offset >= rightWidth * -1){
                            offsetContent(offset);
                        }else if (x + offset >0 && x<0 && offset>0 ){
                            offsetContent(0-x);
                        }else if (x + offset < rightWidth * -1 && x>rightWidth * -1 && offset <0){
                            offsetContent(rightWidth * -1 - x);
                        }
                    }
                }else if (settledOffset>0){
                    if (x + offset <= leftWidth && x + offset >=0){
                        offsetContent(offset);
                    }else if (x + offset > leftWidth && x<leftWidth && offset>0 ){
                        offsetContent(leftWidth-x);
                    }else if (x + offset < 0 && x>0 && offset <0){
                        offsetContent(0-x);
                    }
                }
            } else if (orientation == ORIENTATION_VERTICAL) {
                x = contentView.getTop();
                final int leftHeight = leftView != null ? leftView.getMeasuredHeight() : 0;
                final int rightHeight = rightView != null ? rightView.getMeasuredHeight() : 0;
                if (settledOffset<0){
                    if (x + offset <=0 && x + offset >= rightHeight * -1){
                        offsetContent(offset);
                    }else if (x + offset >0 && x<0 && offset>0 ){
                        offsetContent(0-x);
                    }else if (x + offset < rightHeight * -1 && x>rightHeight * -1 && offset <0){
                        offsetContent(rightHeight * -1 - x);
                    }
                }else if (settledOffset==0){
                    if (x + offset >0 ){
                        if (x + offset <= leftHeight && x + offset >=0){
                            offsetContent(offset);
                        }else if (x + offset > leftHeight && x<leftHeight && offset>0 ){
                            offsetContent(leftHeight-x);
                        }else if (x + offset < 0 && x>0 && offset <0){
                            offsetContent(0-x);
                        }
                    }else if (x + offset < 0 ){
                        if (x + offset <= 0 && x + offset >= rightHeight * -1){
                            offsetContent(offset);
                        }else if (x + offset >0 && x<0 && offset>0 ){
                            offsetContent(0-x);
                        }else if (x + offset < rightHeight * -1 && x>rightHeight * -1 && offset <0){
                            offsetContent(rightHeight * -1 - x);
                        }
                    }
                }else if (settledOffset>0){
                    if (x + offset <= leftHeight && x + offset >=0){
                        offsetContent(offset);
                    }else if (x + offset > leftHeight && x<leftHeight && offset>0 ){
                        offsetContent(leftHeight-x);
                    }else if (x + offset < 0 && x>0 && offset <0){
                        offsetContent(0-x);
                    }
                }

            }

            // Offsetting alone does not redraw, so a redraw is requested.
            invalidate();
        }
    }

    private boolean startFling(float velocity) {
        if (orientation == ORIENTATION_HORIZONTAL) {
            final int left = contentView.getLeft();
            // A content already resting exactly at 0, the left size or minus the right size only
            // records settledOffset and returns false, so no animation runs.
            if (left == 0) {
                settledOffset = 0;
                return false;
            }else if (leftView != null && left == leftView.getMeasuredWidth()) {
                settledOffset = leftView.getMeasuredWidth();
                return false;
            } else if (rightView != null && left == rightView.getMeasuredWidth() * -1) {
                settledOffset = rightView.getMeasuredWidth() * -1;
                return false;
            }
            // Between rest points the release animates, and the true result tells the detector
            // that the fling was used.
            startAnimation(left, velocity, false);
        } else {
            final int top = contentView.getTop();
            if (top == 0) {
                settledOffset = 0;
                return false;
            }else if (leftView != null && top == leftView.getMeasuredHeight()) {
                settledOffset = leftView.getMeasuredHeight();
                return false;
            } else if (rightView != null && top == rightView.getMeasuredHeight() * -1) {
                settledOffset = rightView.getMeasuredHeight() * -1;
                return false;
            }
            startAnimation(top, velocity, false);
        }
        return true;
    }

    class TouchGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks a new gesture so the first scroll picks a direction; speed and acceleration
            // reset only when no animation is running.
            touchingFlag = true;
            touchStartX = e.getX();
            touchStartY = e.getY();
            if (!animating) {
                currentAcceleration = acceleration;
                velocity = initialSpeed;
            }
            // Returning true makes the detector keep delivering scroll and fling events for this
            // gesture.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result;

            // Flings during an animation are refused, so onTouchEvent falls back to FrameLayout
            // for them.
            if (animating) {
                result = false;
            } else {
                result = startFling(velocityX);
            }

            return result;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean scrolling = false;
            int offset;

            if(touchingFlag && !animating){
                determineDirection(e1, e2, touchStartX - e2.getX(), touchStartY - e2.getY());
            }

            // Moves only when the chosen direction's axis matches the orientation; for example an
            // up-down first drag on a horizontal panel moves nothing for the rest of that gesture.
            if (viewState == STATE_LEFT_OPEN || viewState == STATE_RIGHT_OPEN) {
                scrolling = orientation == ORIENTATION_HORIZONTAL;
            } else if (viewState == STATE_TOP_OPEN || viewState == STATE_BOTTOM_OPEN) {
                scrolling = orientation == ORIENTATION_VERTICAL;
            } else {
                scrolling = true;
            }
            if (scrolling) {
                if (orientation == ORIENTATION_HORIZONTAL) {
                    // Delta since the previous event, since touchStartX is updated below on every
                    // scroll step.
                    offset = (int) (e2.getX() - touchStartX);
                    moveBy(offset);
                } else if (orientation == ORIENTATION_VERTICAL) {
                    offset = (int) (e2.getY() - touchStartY);
                    moveBy(offset);
                }
                touchStartX = e2.getX();
                touchStartY = e2.getY();
            }
            return scrolling;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }
    }

    /**
     * Handler bound to the looper of the thread that builds the panel; each MSG_ANIMATE runs one
     * frame, and stepAnimation queues the next until a bound is reached.
     */
    private class AnimationHandler extends Handler {

        @Override
        public void handleMessage(Message m) {
            switch (m.what) {
                case MSG_ANIMATE:
                    stepAnimation();
                    break;
            }
        }
    }

}
