package com.renrovel.visiualfunc;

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
        // Read before clickedRegion is set to null a few lines down.
        String objKey = CustomCircleView.clickedRegion.key;
        String objName = panel.nameEdit.getText().toString();
        // Type "3" marks a delete; on a "true" reply showAlertView removes the key locally.
        CustomViewManager.updateObjConfig(objKey, objName, panel.pageNameText.getText().toString(), "3");
        CustomViewManager.hideAllCustomViews(panel.windowManager);
        CustomCircleView.showCustomCircleView(panel.windowManager);
        CustomCircleView.clickedRegion = null;
        long timestart = System.currentTimeMillis();
        long timePast = 0;
        // Same wait as saving: 100 ms steps, about 2.5 s at most, and resultMessage is cleared
        // after the toast.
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
        panel.showAlertView(false, objKey, objName);
        panel.resultMessage = "";
    }
}
