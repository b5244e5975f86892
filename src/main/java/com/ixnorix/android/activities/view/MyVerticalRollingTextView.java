/*
 * Rolling is driven by a posted RollingTextRunnable and by rollAnimation. The runnable is
 * scheduled rollInterval ms ahead by run. The animation's start advances currentIndex through
 * showNext, and its end sets animationFinished. setDataSetAdapter shows entry 0 and resets the
 * index. Taps go through a RollingItemClickListener, and detaching from the window drops the
 * pending task.
 */
package com.ixnorix.android.activities.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.xiaosu.DataSetAdapter;

/**
 * One line of text that rolls up to the adapter's next entry every rollInterval ms, round and
 * round. A tap reports the entry showing at that moment.
 */
public class MyVerticalRollingTextView extends TextView {

    /**
     * Delay in milliseconds before the posted task runs; run reads it each time it schedules.
     */
    int rollInterval = 3000;
    int currentIndex;
    boolean animationFinished = true;
    Animation rollAnimation;
    private DataSetAdapter dataSetAdapter;
    private final RollingTextRunnable rollingTask = new RollingTextRunnable(this);

    public interface OnItemClickListener {
        void onItemClick(MyVerticalRollingTextView view, int index);
    }

    public MyVerticalRollingTextView(Context context) {
        super(context);
        init();
    }

    public MyVerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        // Slides the text up from one full view height below into place over 500 ms.
        rollAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        rollAnimation.setDuration(500);
        rollAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text is swapped as the slide begins, so the new entry is the one moving in.
                showNext();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationFinished = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setDataSetAdapter(DataSetAdapter adapter) {
        this.dataSetAdapter = adapter;
        currentIndex = 0;
        // A null or empty adapter leaves whatever text was already showing.
        if (adapter != null && adapter.getItemCount() > 0) {
            setText(adapter.getText(0));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnClickListener(new RollingItemClickListener(this, listener));
    }

    /**
     * Starts rolling; entries of one line or none stay still.
     */
    public void run() {
        // Cancelling first keeps repeated calls from queuing more than one pending task.
        removeCallbacks(rollingTask);
        if (dataSetAdapter != null && dataSetAdapter.getItemCount() > 1) {
            postDelayed(rollingTask, rollInterval);
        }
    }

    private void showNext() {
        if (dataSetAdapter == null || dataSetAdapter.getItemCount() == 0) {
            return;
        }
        // Wraps to the first entry after the last: with 3 entries, index 2 becomes (2 + 1) % 3 =
        // 0. The guard above keeps the count from being zero here.
        currentIndex = (currentIndex + 1) % dataSetAdapter.getItemCount();
        setText(dataSetAdapter.getText(currentIndex));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending task so nothing rolls after the view leaves its window.
        removeCallbacks(rollingTask);
        super.onDetachedFromWindow();
    }
}
