/*
 * Puts the heat map on screen as its own overlay window. showHeatMapViewOnClickObjView wraps the
 * click objects in a HeatMapView that covers the whole screen from the top-left corner, and
 * records that view in CustomCircleView.closeButtons. updateInfo does the same and then shows the
 * close button through the same WindowManager.
 */
package com.renrovel.visiualfunc;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

import com.renrovel.core.AppContext;

import java.util.List;

public class HeatMapContainerView extends LinearLayout {

    public HeatMapContainerView(Context context) {
        super(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void showHeatMapViewOnClickObjView(WindowManager manager, List<ClickObjectInfo> objectInfos){
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        layoutParams.format = 1;
        // With these flags the window takes no key focus, and touches outside it pass on to the
        // windows below.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;    //调整悬浮窗口至左上角
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = AppContext.screenWidth;
        layoutParams.height = AppContext.screenHeight;

        HeatMapView heatMapView = new HeatMapView(AppContext.getContext(), objectInfos);
        manager.addView(heatMapView, layoutParams);
        CustomCircleView.closeButtons.add(heatMapView);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateInfo(WindowManager manager, List<ClickObjectInfo> objectInfos){
        // Each call adds one more heat map window; nothing here removes an earlier one.
        showHeatMapViewOnClickObjView(manager, objectInfos);
        CustomCircleView.showCloseButton(manager);
    }
}
