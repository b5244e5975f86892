/*
 * Gives a receiver that an activity registered that activity as its onReceive context. track
 * records each activity under its base context just before it is created. onReceive searches the
 * application's registered receivers for the entry holding this receiver and, if that entry's
 * context was recorded, swaps in the activity before delegating to the normal shadow. track has to
 * run before the activities are created, as OrderSteps.start does; otherwise nothing is recorded
 * and the sender's context passes through unchanged.
 */
package com.ixnorix.android.jobs;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowBroadcastReceiver;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * On a device a receiver that an activity registers gets that activity as onReceive's context;
 * Robolectric hands in the sender's context. The order pages' exit receiver casts it to Activity.
 */
@Implements(BroadcastReceiver.class)
public class OrderReceiverShadow extends ShadowBroadcastReceiver {

    /**
     * Weak keys let a destroyed activity's base context be collected without removal; the map is
     * static, so every run in the JVM shares it.
     */
    private static final Map<Context, Activity> ACTIVITIES = new WeakHashMap<>();

    @RealObject
    private BroadcastReceiver self;

    /** Keeps each activity by its base context, the context its registerReceiver calls reach. */
    static void track(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity activity, Bundle state) {
                // Pre-created comes before onCreate, so receivers that the activity registers in
                // onCreate already find it.
                ACTIVITIES.put(activity.getBaseContext(), activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent, AtomicBoolean abort) {
        for (ShadowApplication.Wrapper w : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Compared by identity, so the entry must hold this very receiver; the first match
            // wins, and with no match the passed-in context is kept.
            if (w.broadcastReceiver == self && ACTIVITIES.containsKey(w.context)) {
                context = ACTIVITIES.get(w.context);
                break;
            }
        }
        super.onReceive(context, intent, abort);
    }
}
