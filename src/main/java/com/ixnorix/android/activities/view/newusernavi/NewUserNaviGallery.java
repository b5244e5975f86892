/*
 * Gallery for the new-user guide with a 900 ms item animation plus a layout animation from
 * resources. It moves one item per fling. Once setListView has attached a list, the gallery keeps
 * that list from intercepting gestures that begin on it.
 */
package com.ixnorix.android.activities.view.newusernavi;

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

public class NewUserNaviGallery extends Gallery {
    private static final int ANIMATION_DURATION = 900;

    private ListView listView;

    public NewUserNaviGallery(Context context) {
        super(context);
        setupAnimation();
    }

    public NewUserNaviGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupAnimation();
    }

    public NewUserNaviGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupAnimation();
    }
    /**
     * Called by all three constructors, so creation from XML or from code gets the same animation
     * setup.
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
        // The flag is set on the down event so it covers the whole gesture; with no list attached,
        // touches go straight to the base handling.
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
