package com.ixnorix.android.utils;

import android.content.Context;
import android.content.Intent;

import com.ixnorix.android.activities.SecondKillWebViewActivity;

final class StartSecondKillRunnable implements Runnable {

    final Context context;

    StartSecondKillRunnable(Context context){
        this.context = context;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, SecondKillWebViewActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance in the task, with its page, and
        // finishes the activities above it, instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
