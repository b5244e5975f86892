// Stand-in for BasePopup's BasePopupWindow (razerdp.basepopup, the old API): a PopupWindow built from a subclass's view.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Told when the popup goes away.
     */
    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    protected Context mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final PopupWindow mPopupWindow;
    private OnDismissListener mOnDismissListener;

    public BasePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Context context, int w, int h) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, w, h, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(this);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            if (mAnimaView != null && mAnimaView != dismissView) {
                // a tap on the content itself is not a tap outside it
                mAnimaView.setClickable(true);
            }
        }
    }

    /** The animation the content view starts with when shown, or null. */
    protected abstract Animation initShowAnimation();

    public abstract View getClickToDismissView();

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    /** A view of the popup by id. */
    public View findViewById(int id) {
        return mPopupView == null ? null : mPopupView.findViewById(id);
    }

    public View createPopupById(int resId) {
        if (resId == 0) {
            return null;
        }
        return LayoutInflater.from(mContext).inflate(resId, null);
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public void showPopupWindow() {
        View parent = mContext instanceof Activity
                ? ((Activity) mContext).getWindow().getDecorView() : mPopupView.getRootView();
        mPopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        startShowAnimation();
    }

    public void showPopupWindow(View anchor) {
        mPopupWindow.showAsDropDown(anchor);
        startShowAnimation();
    }

    private void startShowAnimation() {
        Animation animation = initShowAnimation();
        if (animation != null && mAnimaView != null) {
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(animation);
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * The window closes at once in this stub, with no exit animation, unlike BasePopup, which can
     * run an exit animation before the popup is dismissed.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    @Override
    public void onDismiss() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }
}
