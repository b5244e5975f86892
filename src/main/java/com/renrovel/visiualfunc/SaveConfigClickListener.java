/*
 * Handles the save button of ElementConfigView. It sends the edited name for the clicked element
 * through CustomViewManager.updateObjConfig and closes the panel back to the circle view. It then
 * waits for the reply and reports it; on success, showAlertView stores the name in
 * activityObjConfigs.
 */
package com.renrovel.visiualfunc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SaveConfigClickListener implements View.OnClickListener {
    final ElementConfigView panel;

    SaveConfigClickListener(ElementConfigView panel) {
        this.panel = panel;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if(!panel.nameEdit.getText().
                equals(CustomViewManager.activityObjConfigs.
                        get(CustomCircleView.clickedRegion.key))){
            // The type is "1" when the key has no saved name yet and "2" when one exists; the
            // delete button sends "3".
            String type = "1";
            if(CustomViewManager.activityObjConfigs.containsKey(CustomCircleView.clickedRegion.key)){
                type = "2";
            }
            // The key and name are read before clickedRegion is set to null below, because the
            // waiting thread and the alert use them after the panel is gone.
            String objKey = CustomCircleView.clickedRegion.key;
            String objName = panel.nameEdit.getText().toString();
            // The page name sent is the text the panel shows in pageNameText.
            CustomViewManager.updateObjConfig(objKey, objName, panel.pageNameText.getText().toString(), type);
            CustomViewManager.hideAllCustomViews(panel.windowManager);
            CustomCircleView.showCustomCircleView(panel.windowManager);
            CustomCircleView.clickedRegion = null;
            // Polls every 100 ms on its own thread until a reply sets resultMessage or about 2.5 s
            // pass; an empty message is then reported as a timeout. The alert and the reset, so the
            // next wait starts from empty, are posted back to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    long timestart = System.currentTimeMillis();
                    long timePast = 0;
                    do{
                        try
                        {
                            Thread.sleep(100);
                        }
                        catch (InterruptedException ex)
                        {
                            ex.printStackTrace();
                        }
                        timePast = System.currentTimeMillis() - timestart;
                    }while ((panel.resultMessage.length() <= 0) &&
                            (timePast <= 2500));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            panel.showAlertView(true, objKey, objName);
                            panel.resultMessage = "";
                        }
                    });
                }
            }).start();
        }
    }
}
