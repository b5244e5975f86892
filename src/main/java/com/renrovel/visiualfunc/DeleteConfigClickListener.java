/*
 * Handles the delete button of ElementConfigView. It sends the clicked element's key with type "3"
 * through CustomViewManager.updateObjConfig and closes the panel back to the circle view. It then
 * waits off the main thread for the reply in resultMessage and reports the outcome. On success,
 * showAlertView removes the key from activityObjConfigs.
 */
package com.renrovel.visiualfunc;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class DeleteConfigClickListener implements View.OnClickListener {
    final ElementConfigView panel;

    DeleteConfigClickListener(ElementConfigView panel) {
        this.panel = panel;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The key and name are captured before clickedRegion is cleared below, because the waiting
        // thread and the alert still need them after the panel is gone.
        String objKey = CustomCircleView.clickedRegion.key;
        String objName = panel.nameEdit.getText().toString();
        CustomViewManager.updateObjConfig(objKey, objName, panel.pageNameText.getText().toString(), "3");
        CustomViewManager.hideAllCustomViews(panel.windowManager);
        CustomCircleView.showCustomCircleView(panel.windowManager);
        CustomCircleView.clickedRegion = null;
        // Same wait as saving, on its own thread: 100 ms steps, about 2.5 s at most; the toast and
        // the clearing of resultMessage after it are posted back to the main thread.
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
                        panel.showAlertView(false, objKey, objName);
                        // The reset happens after the alert, so the next save or delete waits for
                        // a new reply instead of reusing this one.
                        panel.resultMessage = "";
                    }
                });
            }
        }).start();
    }
}
