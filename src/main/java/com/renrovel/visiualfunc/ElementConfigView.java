/*
 * Builds, in code, an overlay panel for naming one clicked element: a centred title, a cropped
 * screenshot of the element, an editable name, the page name, the element's theme text, and save
 * and delete buttons. The constructor reads CustomCircleView.clickedRegion, so that must be set
 * before the panel is created. The button listeners send a request, poll resultMessage from a
 * worker thread, and then call showAlertView on the main thread. showAlertView reads the message
 * and updates CustomViewManager.activityObjConfigs. onMeasure gives each child its natural size,
 * and onLayout places the children by hand against the screen size.
 */
package com.renrovel.visiualfunc;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.renrovel.analytics.AppTrack;
import com.renrovel.core.AppContext;
import com.renrovel.core.ImageResources;

public class ElementConfigView extends LinearLayout {
    public TextView pageNameText, pageThemeText;
    public EditText nameEdit;
    public WebView trendWebView;
    public ImageView screenshotView;
    /**
     * Taken from the application context; both button listeners use it to hide this panel and
     * bring back the circle view.
     */
    WindowManager windowManager = (WindowManager) AppContext.getContext().getSystemService(Context.WINDOW_SERVICE);
    /**
     * Empty means no reply yet. The save and delete listeners poll it, showAlertView reads it, and
     * the listeners set it back to empty afterwards.
     */
    public String resultMessage = "";

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public ElementConfigView(Context context) {
        super(context);
        // Most children are 90% of the screen width: on a 1080 px screen that is 972 px, and each
        // button gets a third of it, 324 px.
        int customViewWidth = (int) (0.9 * AppContext.screenWidth);
        TextView topTitleTextView = new TextView(AppContext.getContext());
        // This tag makes onLayout centre the title across the screen instead of aligning it left.
        topTitleTextView.setTag("customViewCenterHor");
        LinearLayout.LayoutParams topTitleLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        topTitleLP.gravity = Gravity.CENTER_HORIZONTAL;
        topTitleTextView.setText("定制点击元素");
        topTitleTextView.setTextColor(Color.DKGRAY);
        topTitleTextView.setTextSize(25);
        topTitleTextView.setLayoutParams(topTitleLP);
        topTitleTextView.requestLayout();
        this.addView(topTitleTextView);

        // screenshotView is still null at this point, so initImageView creates it before the
        // layout params are set.
        initImageView(CustomCircleView.clickedRegion);
        LinearLayout.LayoutParams screenShootLP = new LinearLayout.LayoutParams(
                customViewWidth, (int)(0.15*AppContext.screenHeight));
        screenshotView.setLayoutParams(screenShootLP);
        this.addView(screenshotView);

        TextView objNameTextView = new TextView(AppContext.getContext());
        LinearLayout.LayoutParams objNameTVLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        objNameTextView.setText("当前对象名称：");
        objNameTextView.setTextColor(Color.DKGRAY);
        objNameTextView.setTextSize(16);
        objNameTextView.setLayoutParams(objNameTVLP);
        this.addView(objNameTextView);

        nameEdit = new EditText(AppContext.getContext());
        nameEdit.setText(CustomCircleView.clickedRegion.text);
        nameEdit.setTextColor(Color.BLACK);
        nameEdit.setBackgroundColor(Color.WHITE);
        nameEdit.setTextSize(18);
        LinearLayout.LayoutParams objNameEditLP = new LinearLayout.LayoutParams(
                customViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        nameEdit.setLayoutParams(objNameEditLP);
        this.addView(nameEdit);

        TextView actTitleTextView = new TextView(AppContext.getContext());
        LinearLayout.LayoutParams actTitleTVLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        actTitleTextView.setText("当前页面主题：");
        actTitleTextView.setTextColor(Color.DKGRAY);
        actTitleTextView.setTextSize(16);
        actTitleTextView.setLayoutParams(actTitleTVLP);
        this.addView(actTitleTextView);

        pageNameText = new TextView(AppContext.getContext());
        pageNameText.setBackgroundColor(Color.LTGRAY);
        pageNameText.setText(ActivityTracker.getActivityAliasName());
        pageNameText.setTextColor(Color.BLACK);
        pageNameText.setTextSize(18);
        LinearLayout.LayoutParams pageNameLP = new LinearLayout.LayoutParams(
                customViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        pageNameText.setLayoutParams(pageNameLP);
        this.addView(pageNameText);

        TextView objTitleTextView = new TextView(AppContext.getContext());
        LinearLayout.LayoutParams objTitleTVLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        objTitleTextView.setText("当前对象所属页面主题：");
        objTitleTextView.setTextColor(Color.DKGRAY);
        objTitleTextView.setTextSize(16);
        objTitleTextView.setLayoutParams(objTitleTVLP);
        this.addView(objTitleTextView);

        pageThemeText = new TextView(AppContext.getContext());
        pageThemeText.setBackgroundColor(Color.LTGRAY);
        pageThemeText.setText(CustomCircleView.clickedRegion.name);
        pageThemeText.setTextColor(Color.BLACK);
        pageThemeText.setTextSize(18);
        LinearLayout.LayoutParams objClicksumLP = new LinearLayout.LayoutParams(
                customViewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        pageThemeText.setLayoutParams(objClicksumLP);
        this.addView(pageThemeText);

        LinearLayout buttonLayout = new LinearLayout(AppContext.getContext());
        // This tag makes onLayout pin the button row near the bottom of the screen instead of
        // stacking it.
        buttonLayout.setTag("buttonBottom");
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                customViewWidth/3, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(customViewWidth/18, 0, 0, 0);
        Button saveButton = new Button(AppContext.getContext());
        buttonLayout.addView(saveButton);
        Button deleteButton = new Button(AppContext.getContext());
        buttonLayout.addView(deleteButton);
        saveButton.setLayoutParams(layoutParams);
        // Both buttons share the same layout params object
        layoutParams.setMargins(customViewWidth/9, 0, 0, 0);
        saveButton.setBackground(ImageResources.getGradientDrawable(
                Color.parseColor("#ADB7E6"), Color.BLACK, 3));
        saveButton.setTextColor(Color.BLACK);
        saveButton.setTextSize(20);
        saveButton.setText("保存");
        deleteButton.setLayoutParams(layoutParams);
        deleteButton.setBackground(ImageResources.getGradientDrawable(
                Color.parseColor("#ADB7E6"), Color.BLACK, 3));
        deleteButton.setTextColor(Color.BLACK);
        deleteButton.setTextSize(20);
        deleteButton.setText("删除");
        // Each listener keeps this panel so it can read nameEdit, pageNameText and windowManager,
        // and reset resultMessage.
        saveButton.setOnClickListener(new SaveConfigClickListener(this));
        deleteButton.setOnClickListener(new DeleteConfigClickListener(this));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        buttonLayout.setLayoutParams(layoutParams1);
        this.addView(buttonLayout);
    }

    /**
     * Chooses the toast by resultMessage. An empty message reports a timeout, "true" reports
     * success, and "sessionid is invalid" asks for a new scan. Any other text is shown with an
     * exclamation mark added.
     */
    public void showAlertView(boolean isSaved, String objKey, String objName){
        if(resultMessage.length() == 0){
            Toast toast = Toast.makeText(AppContext.getContext(),
                    "网络超时！", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        else if("true".equals(resultMessage)){
            Toast toast = Toast.makeText(AppContext.getContext(), "配置成功！", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
            // Only a confirmed success changes activityObjConfigs: a save stores objName under
            // objKey, and a delete removes the key. A failed or timed-out request leaves the map
            // unchanged.
            if(isSaved) {
                CustomViewManager.activityObjConfigs.put(objKey, objName);
            } else {
                CustomViewManager.activityObjConfigs.remove(objKey);
            }
        }
        else if("sessionid is invalid".equals(resultMessage)){
            Toast toast = Toast.makeText(AppContext.getContext(), "会话过期，请重新扫码！", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
        else{
            Toast toast = Toast.makeText(AppContext.getContext(), resultMessage + "！", Toast.LENGTH_LONG);
            toast.show();
            VdsAgent.showToast(toast);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initImageView(ClickObjectInfo clickedObject){
        Activity curAct = ActivityTracker.getCurrentActivity();
        View currentView = curAct.getWindow().getDecorView();
        currentView.setDrawingCacheEnabled(true);
        // Destroying the old cache before building forces a capture of what is on screen now, not
        // a stale one.
        currentView.destroyDrawingCache();
        currentView.buildDrawingCache();
        Bitmap drawingCache = currentView.getDrawingCache();
        Bitmap currentBitmap = Bitmap.createBitmap(drawingCache, (int)clickedObject.x,
                (int)clickedObject.y, clickedObject.width, clickedObject.height);
        // The crop is made before this point, because a recycled bitmap can no longer be read.
        drawingCache.recycle();
        Bitmap oldBitMap;
        // The first call, from the constructor, creates the view. Later calls recycle the existing
        // view's drawing cache bitmap, if any, before the new crop is set.
        if(screenshotView == null)
            screenshotView = new ImageView(AppContext.getContext());
        else {
            oldBitMap = screenshotView.getDrawingCache();
            if (oldBitMap != null)
                oldBitMap.recycle();
        }
        screenshotView.setImageBitmap(currentBitmap);
        screenshotView.setPadding(20, 4, 20, 4);
        screenshotView.requestLayout();
        screenshotView.setBackground(ImageResources.getGradientDrawable(
                Color.parseColor("#ADB7E6"), Color.BLACK, 3));

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void updateInfo(ClickObjectInfo clickedObject){
        if(screenshotView != null){
            initImageView(clickedObject);
        }
        if(pageNameText != null)
            pageNameText.setText(AppTrack.currentViewName);
        if(pageThemeText != null)
            pageThemeText.setText(ActivityTracker.getActivityAliasName());
        if(nameEdit != null){
            nameEdit.setText(clickedObject.name);
            if(CustomViewManager.activityObjConfigs.containsKey(clickedObject.key)){
                nameEdit.setText(CustomViewManager.activityObjConfigs.get(clickedObject.key));
            }
        }
        // The trend url carries sessionIdParam, compId, mobiletype 2 and the key of
        // CustomCircleView.clickedRegion.
        if(trendWebView != null) {
            String url = CustomViewManager.baseUrl + "/circle/getClickObjTrendGraph?sessionId=" +
                    CustomViewManager.sessionIdParam + "&compId=" + CustomViewManager.compId +
                    "&mobiletype=" + "2" + "&objkey=" + CustomCircleView.clickedRegion.key;
            trendWebView.loadUrl(url);
            VdsAgent.loadUrl(trendWebView, url);
        }
    }

    /**
     * Ignores the bounds passed in and uses the screen size instead. Plain children sit 5% of the
     * screen width from the left; the first starts at y 40, and each later one starts 15 px below
     * the previous bottom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        int top = 40, left = (int)(0.05 * AppContext.screenWidth), right, bottom, height, width;
        int marginTop = 15;
        for (int i = 0; i < count; i++) {
            View childView = this.getChildAt(i);
            width = childView.getMeasuredWidth();
            height = childView.getMeasuredHeight();
            // Example: on a 1080 px screen, a 300 px wide title gets left 390. The title still
            // advances top like any other child.
            if("customViewCenterHor".equals(childView.getTag())){
                int centerLeft = (AppContext.screenWidth - width)/2;
                right = centerLeft + width;
                bottom = top + height;
                childView.layout(centerLeft, top, right, bottom);
                top = bottom + marginTop;
            }
            else if("buttonBottom".equals(childView.getTag())){
                // The row sits two row heights above the screen bottom, so a 100 px row on a 1920
                // px screen spans 1720 to 1820. top is left unchanged.
                int buttonTop = AppContext.screenHeight - 2 * height;
                bottom = buttonTop + height;
                right = left + width;
                childView.layout(left, buttonTop, right, bottom);
            }
            else {
                right = left + width;
                bottom = top + height;
                childView.layout(left, top, right, bottom);
                top = bottom + marginTop;
            }
        }
    }

    /**
     * Takes the full size the parent offers and measures each child with the same specs, so
     * onLayout can read the children's measured sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(width, height);
    }
}
