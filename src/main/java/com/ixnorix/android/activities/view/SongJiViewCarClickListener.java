/*
 * Starts SelectCarListActivity from a SongJiView once its input passes validateInput, packing the
 * chosen airport, resort, time and passenger counts into the intent. The same values are logged
 * before the screen starts. Input that fails validation makes the tap do nothing here.
 */
package com.ixnorix.android.activities.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixnorix.android.activities.SelectCarListActivity;
import com.ixnorix.android.utils.LogUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class SongJiViewCarClickListener implements View.OnClickListener {
    final SongJiView songJiView;

    SongJiViewCarClickListener(SongJiView completeInfoView) {
        songJiView = completeInfoView;
    }
    
    @Override
    @Instrumented
    public void onClick(View arg0) {
        VdsAgent.onClick(this, arg0);
        if (songJiView.validateInput()) {
            Intent intent = new Intent(songJiView.context,SelectCarListActivity.class);
            intent.putExtra("airportCode", songJiView.airport.getCode());
            // The text of departureTimeText is sent under the arriveTime key.
            intent.putExtra("arriveTime", songJiView.departureTimeText.getText().toString());
            intent.putExtra("airportLag", songJiView.airport.getLag());
            intent.putExtra("resortId", songJiView.resort.getResortId());
            intent.putExtra("resortCode", songJiView.resort.getCode());
            intent.putExtra("adult", songJiView.adultCount);
            intent.putExtra("child", songJiView.childCount);
            intent.putExtra("baby", songJiView.infantCount);
            intent.putExtra("airportId", songJiView.airport.getId());
            // personCount travels under the transferType key, while the three separate counts use
            // the adult, child and baby keys.
            intent.putExtra("transferType", songJiView.personCount);
            intent.putExtra("resortName", songJiView.resort.getName());
            // TextUtils.isEmpty is also true for null, so a missing or empty getNameZh falls back
            // to getName.
            if (!TextUtils.isEmpty(songJiView.airport.getNameZh())) {
                intent.putExtra("airportName", songJiView.airport.getNameZh());
            } else {
                intent.putExtra("airportName", songJiView.airport.getName());
            }
            // The log lists the same eleven values in the order they were put, leaves out
            // airportName and ends with a trailing comma.
            LogUtils.info(getClass().getName(),"passData==" 
                    + songJiView.airport.getCode() + ","
                    + songJiView.departureTimeText.getText().toString() + ","
                    + songJiView.airport.getLag() + ","
                    + songJiView.resort.getResortId() + ","
                    + songJiView.resort.getCode() + ","
                    + songJiView.adultCount + ","
                    + songJiView.childCount + ","
                    + songJiView.infantCount + ","
                    + songJiView.airport.getId() + ","
                    + songJiView.personCount + ","
                    + songJiView.resort.getName() + ",");
            songJiView.context.startActivity(intent);
        }
    }
}
