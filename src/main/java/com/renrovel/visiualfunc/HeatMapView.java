/*
 * Draws the heat map: for each click object, a filled translucent rounded rectangle over its area,
 * with its click count in red near the top-left. A null or empty list draws nothing.
 */
package com.renrovel.visiualfunc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.renrovel.core.AppContext;

import java.util.List;

public class HeatMapView extends View {
    private List<ClickObjectInfo> objects = null;

    public HeatMapView(Context context, List<ClickObjectInfo> list) {
        super(context);
        objects = list;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onDraw(Canvas canvas) {
        if(objects != null && objects.size() > 0){
            Paint drawPaint = new Paint();
            drawPaint.setStrokeWidth(5f);
            drawPaint.setColor(Color.parseColor("#CC4F94CD"));
            Paint textPaint = new Paint();
            textPaint.setColor(Color.RED);
            textPaint.setTextSize(40f);
            textPaint.setFakeBoldText(true);
            for(ClickObjectInfo object : objects){
                // Counts come from CustomViewManager.activityObjClicksums by key; an object with
                // no entry shows 0.
                String clicksum = CustomViewManager.activityObjClicksums.get(object.key);
                if (clicksum == null)
                    clicksum = "0";
                float status = ShakeCapture.getStatusHeight(AppContext.getContext());
                // The stored y is a screen position, so the status bar height is subtracted. For
                // example, y 300 with a 72 px bar draws from 228, and the count's baseline falls
                // at 273.
                float objY = object.y - status;
                float objX = object.x;
                canvas.drawRoundRect(objX, objY, objX + object.width, objY + object.height, 5,5, drawPaint);
                canvas.drawText(clicksum, objX + 5, objY + 45, textPaint);
            }
        }
    }
}
