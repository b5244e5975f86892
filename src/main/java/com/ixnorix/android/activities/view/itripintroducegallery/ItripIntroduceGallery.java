/*
 * Gallery for the introduction pages with a 900 ms item animation and a layout animation loaded
 * from resources. Each fling moves exactly one item. When a list is attached with setListView, the
 * gallery stops that list from taking over gestures that start on the gallery, so horizontal
 * swipes stay with it.
 */
package com.ixnorix.android.activities.view.itripintroducegallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Gallery;
import android.widget.ListView;

import com.ixnorix.android.phone.R;

public class ItripIntroduceGallery extends Gallery {
    private static final int ANIMATION_DURATION = 900;

    private ListView listView;

    public ItripIntroduceGallery(Context context) {
        super(context);
        setupAnimation();
    }

    public ItripIntroduceGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    public ItripIntroduceGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAnimation();
    }
    /**
     * Runs from every constructor, so the duration and layout animation apply however the view is
     * created.
     */
    private void setupAnimation() {
        setAnimationDuration(ANIMATION_DURATION);

        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.adv_animation);
        LayoutAnimationController controller = new LayoutAnimationController(anim);
        setLayoutAnimation(controller);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Set only on the down event: the disallow flag then holds for the rest of the gesture, so
        // the parent list cannot intercept the drag.
        if (listView != null && action == MotionEvent.ACTION_DOWN){
            listView.requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        //向右滑动翻到上一页，否则翻到下一页，每次只翻一页
        if(e2.getX() > e1.getX()){
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT,null);
        }else{
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,null);
        }
        return false;
    }
}
