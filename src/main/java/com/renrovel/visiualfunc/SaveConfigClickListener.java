package com.renrovel.visiualfunc;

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
            // "1" is sent for a key with no saved name and "2" for a key already in
            // activityObjConfigs; the delete listener sends "3".
            String type = "1";
            if(CustomViewManager.activityObjConfigs.containsKey(CustomCircleView.clickedRegion.key)){
                type = "2";
            }
            // Key and name are read before clickedRegion is cleared below.
            String objKey = CustomCircleView.clickedRegion.key;
            String objName = panel.nameEdit.getText().toString();
            CustomViewManager.updateObjConfig(objKey, objName, panel.pageNameText.getText().toString(), type);
            CustomViewManager.hideAllCustomViews(panel.windowManager);
            CustomCircleView.showCustomCircleView(panel.windowManager);
            CustomCircleView.clickedRegion = null;
            long timestart = System.currentTimeMillis();
            long timePast = 0;
            // Polls every 100 ms until a reply sets resultMessage or about 2.5 s pass; an empty
            // message is then reported as a timeout. It is reset afterwards so the next wait
            // starts from empty.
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
            panel.showAlertView(true, objKey, objName);
            panel.resultMessage = "";
        }
    }
}
