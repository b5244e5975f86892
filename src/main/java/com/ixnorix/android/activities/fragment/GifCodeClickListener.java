/*
 * Reloads the verification image into validateCodeView on tap. A value from Math.random() is
 * appended as the query, for example gifVerifyCode?0.4182, so each request URL differs and the
 * image is not served from cache.
 */
package com.ixnorix.android.activities.fragment;

import android.view.View;

import com.ixnorix.android.request.ItripClient;
import com.ixnorix.android.utils.RoundedBitmapTransformation;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

class GifCodeClickListener implements View.OnClickListener {
    final BindPhoneFragment owner;

    GifCodeClickListener(BindPhoneFragment owner) {
        this.owner = owner;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        RoundedBitmapTransformation.loadGifOrJpg(owner.context, owner.validateCodeView, ItripClient.getItripRequestHost() + "/gifVerifyCode?" + Math.random(), 0);
    }
}
