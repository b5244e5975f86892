/*
 * FrameLayout bound to an Activity that watches touches as they pass through onInterceptTouchEvent
 * and reports a click to SZ_AppTrack when press and release land on the same leaf view. For each
 * event it finds the deepest non-group view whose visible screen rectangle holds the raw touch
 * point, searching children in index order and skipping nested SZFrameLayouts. touchViewHashCode
 * carries state from the press to the release: moving onto another view or off every view clears
 * it. The reported topic and title come from SZ_AppTrack's maps, keyed by the activity's simple
 * class name.
 */
package com.renrovel.apptrack;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SZFrameLayout extends FrameLayout {

    /**
     * The activity whose simple class name becomes the topic key for each reported click.
     */
    private Activity resumedActivity = null;
    /**
     * Hash of the leaf view under the last press; -1 means there is no pending click.
     */
    private long touchViewHashCode = -1;

    public SZFrameLayout(Activity context) {
        super(context);
        resumedActivity = context;
    }

    /**
     * Only delegates; click tracking happens in onInterceptTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        // The search runs for every action, starting at this layout, using raw screen coordinates.
        View touchView = findEventSrcView(event, this);

        switch (event.getAction()) {
            // 当down时，需要处理：重置是否有down
            case MotionEvent.ACTION_DOWN:
                // Cleared first, so a press on no leaf view leaves no pending click.
                touchViewHashCode = -1;
                if (touchView != null) {
                    // 记录按下的view
                    touchViewHashCode = touchView.hashCode();
                }
                break;

            // 当up时，需要处理：若down/up事件在同一个view，则上报点击事件。
            case MotionEvent.ACTION_UP:
                if (touchView != null && touchViewHashCode == touchView.hashCode()) {
                    // 录入点击事件
                    String clickObjTagOrId = getClickObjTagOrId(touchView);
                    StringBuffer clkObjDescBuffer = new StringBuffer();
                    // Builds tag-or-id*class*x*y*-*-. Before encoding, a Button tagged "buy"
                    // released at (120.7, 455.2) gives "buy*Button*120*455*-*-".
                    clkObjDescBuffer.append(SZ_AppTrack.encodeStr(clickObjTagOrId)).append("*")
                            .append(SZ_AppTrack.encodeStr(touchView.getClass().getSimpleName())).append("*")
                            .append((int)event.getRawX()).append("*")
                            .append((int)event.getRawY()).append("*")
                            .append("-*")
                            .append("-");
                    // The title is looked up by the raw class name before the topic is replaced
                    // from activityTopicMap. Reversing these steps would look the title up under
                    // the mapped topic.
                    String topic = resumedActivity.getClass().getSimpleName();
                    String title = "";
                    if (SZ_AppTrack.activityTitleMap.containsKey(topic)) {
                        title = SZ_AppTrack.activityTitleMap.get(topic);
                    }
                    if (SZ_AppTrack.activityTopicMap.containsKey(topic)) {
                        topic = SZ_AppTrack.activityTopicMap.get(topic);
                    }
                    // 录入1条事件信息
                    SZ_AppTrack.countClick(topic, title, SZ_AppTrack.AUTO_FLAG_STR, clkObjDescBuffer.toString(), "");
                }
                break;

            // 当move事件，需要处理：若down/move事件不在同一个view，则取消点击。
            case MotionEvent.ACTION_MOVE:
                // Once cleared, moving back onto the pressed view does not restore the click.
                if (touchView != null) {
                    if (touchViewHashCode != touchView.hashCode()) {
                        touchViewHashCode = -1;
                    }
                } else {
                    touchViewHashCode = -1;
                }
                break;

            default:
                break;
        }
        // Returns the superclass result, so tracking never changes which view receives events.
        return super.onInterceptTouchEvent(event);
    }

    // 查询主体视图中，用于响应事件的view。根据这个view，可以取tag，id等别的属性
    private View findEventSrcView(MotionEvent event, View view) {
        // Depth-first search. A ViewGroup itself is never returned: if no child yields a leaf, the
        // search goes on with the next sibling.
        if (view instanceof ViewGroup) {
            ViewGroup viewgroup = (ViewGroup) view;
            int size = viewgroup.getChildCount();
            for (int i = 0; i < size; i++) {
                View childView = viewgroup.getChildAt(i);
                // 子view若是SZFrameLayout，则不往下找了
                boolean isViewSzFrameLayout = childView instanceof SZFrameLayout;
                // Nested SZFrameLayout subtrees are left to their own instance, so the same touch
                // is not reported twice.
                if (!isViewSzFrameLayout) {
                    if (isEventInView(event, childView)) {
                        View findResult = findEventSrcView(event, childView);
                        if (findResult != null) {
                            return findResult;
                        }
                    }
                }
            }
        } else if (isEventInView(event, view)) {
            return view;
        }

        return null;
    }

    // 判断事件的屏幕坐标，是否在 childView 中
    private boolean isEventInView(MotionEvent event, View childView) {

        Rect currentViewRect = new Rect();
        // getGlobalVisibleRect returns false when the view has no visible area, so hidden views
        // never match.
        boolean result = childView.getGlobalVisibleRect(currentViewRect);
        if (result) {
            RectF rectRreference = new RectF(currentViewRect);
            float x = event.getRawX();
            float y = event.getRawY();
            // RectF.contains includes the left and top edges and excludes the right and bottom
            // edges.
            if (rectRreference.contains(x, y)) {
                return true;
            }
        }
        return false;
    }

    private String getClickObjTagOrId(View childView) {
        // A tag wins over an id. The id is used only when it is at least 0; View.NO_ID is -1, so
        // such views stay "-".
        String clkObjTagOrId = "-";
        if (childView.getTag() != null) {
            clkObjTagOrId = childView.getTag().toString();
        } else if (childView.getId() > -1) {
            clkObjTagOrId = "" + childView.getId();
        }
        // 长度最长50个字符
        if (clkObjTagOrId.length() > 50) {
            clkObjTagOrId = clkObjTagOrId.substring(0, 50);
        }
        // 若是空串，也要用“-”替代
        if (clkObjTagOrId.length() == 0) {
            clkObjTagOrId = "-";
        }

        return clkObjTagOrId;
    }
}
