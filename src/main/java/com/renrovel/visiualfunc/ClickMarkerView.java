/*
 * Draws highlight rectangles over the clickable regions listed in CustomCircleView.viewRegions.
 * Regions whose key has a configuration in CustomViewManager.activityObjConfigs get one paint.
 * Otherwise, regions with a real name get another paint, and the rest are not drawn. Each
 * rectangle is shifted up by the height from ShakeCapture.getStatusHeight.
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

public class ClickMarkerView extends View {

    public ClickMarkerView(Context context) {
        super(context);
    }

    /**
     * The float-coordinate drawRoundRect overload used below needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        if(CustomCircleView.viewRegions != null && CustomCircleView.viewRegions.size() > 0){
            Paint paint0 = new Paint();
            paint0.setStrokeWidth(5);
            paint0.setColor(Color.parseColor("#774F94CD"));
            Paint paint = new Paint();
            paint.setStrokeWidth(5);
            paint.setColor(Color.parseColor("#7700FF00"));
            Paint paint2 = new Paint();
            paint2.setColor(Color.RED);
            paint2.setTextSize(40);
            paint2.setFakeBoldText(true);
            boolean isClickTracked;
            boolean hasName;
            for (ClickObjectInfo o : CustomCircleView.viewRegions) {
                // Configured regions take precedence, so a region that is both configured and
                // named is drawn only with paint0.
                isClickTracked = CustomViewManager.activityObjConfigs.containsKey(o.key);
                // The names "-" and "" count as no name, the same as null.
                hasName = (o.name != null && !o.name.isEmpty() && !"-".equals(o.name));
                if(isClickTracked){
                    // Example: y 300 with a status height of 60 and a region height of 100 draws
                    // from 240 to 340.
                    float top = o.y - ShakeCapture.getStatusHeight(AppContext.getContext());
                    canvas.drawRoundRect(o.x,
                            top,
                            o.x + o.width,
                            top + o.height, 5,5,paint0);
                }else if(hasName){
                    float top = o.y - ShakeCapture.getStatusHeight(AppContext.getContext());
                    canvas.drawRoundRect(o.x,
                            top,
                            o.x + o.width,
                            top + o.height, 5,5,paint);
                }

            }
        }
    }//onDraw
}//class
