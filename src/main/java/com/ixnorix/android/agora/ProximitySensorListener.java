/*
 * Sensor listener that drives the activity's proximity wake lock from proximity readings.
 */
package com.ixnorix.android.agora;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 根据“接近传感器”的值控制息屏：接近时息屏避免误触、远离时亮屏。
 */
class ProximitySensorListener implements SensorEventListener {
    final ChannelActivity activity;

    ProximitySensorListener(final ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] distance = event.values;
        // Events without values, or from any sensor type other than proximity, are ignored.
        if (distance == null || event.sensor.getType() != Sensor.TYPE_PROXIMITY) return;

        // Only a reading of exactly 0 counts as near, and any other value counts as far. The lock
        // is taken only when proximityEnabled is set and it is not already held, and released only
        // when held, so repeated readings never acquire or release twice.
        if (distance[0] == 0) {
            if (!activity.proximityLock.isHeld() && ChannelActivity.proximityEnabled) {
                activity.proximityLock.acquire();
            }
        } else {
            if (activity.proximityLock.isHeld()) {
                activity.proximityLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
