/*
 * Turns raw accelerometer samples into shake events. Each accepted sample computes a speed from
 * the change in the summed x+y+z against the previous sample. Fast samples are counted inside a
 * time window, and reaching the required count fires `ShakeCallback.onShake`, limited by a
 * cooldown. The constructor registers the listener, and `unregisterSensor` must be called to stop
 * updates.
 */
package com.pgyersdk.feedback;

import android.content.Context;
import android.hardware.SensorListener;
import android.hardware.SensorManager;

import com.pgyersdk.resources.Strings;
import com.pgyersdk.utils.Logger;

public class ShakeListener implements SensorListener {
    /**
     * 日志标签
     */
    private static String TAG = ShakeListener.class.getSimpleName();
    /**
     * 传感器管理类
     */
    private SensorManager sensorManager;
    /**
     * 传感器回调
     */
    private ShakeCallback shakeCallback;

    /**
     * 摇动速度阈值
     */
    public static int THRESHOLD = 950;

    /** 两次检测之间的最小间隔(毫秒) */
    private int minInterval = 110;
    /** 摇动计数有效的时间窗口(毫秒) */
    private int timeWindow = 500;
    /** 两次触发之间的冷却时间(毫秒) */
    private int cooldown = 1000;

    /** 触发所需的摇动次数 */
    private int requiredCount = 4;
    /**
     * Time of the last sample that passed the interval check. It starts at 0, so the first
     * sample's interval is the whole epoch time and its speed is near zero.
     */
    private long lastUpdateTime;
    /**
     * Initial -1 values make the first baseline sum -3. The first sample mostly just sets the
     * baseline.
     */
    private float lastX = -1.0f;
    private float lastY = -1.0f;
    private float lastZ = -1.0f;
    private int count = 0;
    /**
     * Time of the last sample that exceeded `THRESHOLD`. The count resets when the next sample
     * arrives more than `timeWindow` after it.
     */
    private long lastCountTime;
    private long lastTriggerTime;
    private Context context;

    public interface ShakeCallback {
        public void onShake();
    }

    public ShakeListener(Context context) {
        this.context = context;
        registerSensor();
    }

    public void setShakeCallback(ShakeCallback sc) {
        this.shakeCallback = sc;
    }

    /**
     * Registers at rate 1 (`SENSOR_DELAY_GAME`). If registration reports no support, it undoes the
     * registration and logs, but keeps `sensorManager` non-null.
     */
    public void registerSensor() {
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            Logger.log(TAG, Strings.get(1060));
            return;
        }
        boolean isSupport = sensorManager.registerListener(this,
                SensorManager.SENSOR_ACCELEROMETER, 1);

        if (!isSupport) {
            sensorManager.unregisterListener(this,
                    SensorManager.SENSOR_ACCELEROMETER);
            Logger.log(TAG, Strings.get(1060));
        }
    }

    /**
     * Nulling `sensorManager` makes repeated calls no-ops. Updates resume only after another
     * `registerSensor`.
     */
    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this,
                    SensorManager.SENSOR_ACCELEROMETER);
            sensorManager = null;
        }
    }

    @Override
    public void onAccuracyChanged(int sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(int sensor, float[] values) {
        if (sensor != SensorManager.SENSOR_ACCELEROMETER)
            return;

        long currentTime = System.currentTimeMillis();
        // 如果时间间隔超过了所允许的时间间隔
        if (currentTime - lastCountTime > timeWindow) {
            // 次数统计归零
            count = 0;
        }

        // The window reset above runs even for samples rejected here for arriving within 110 ms.
        long timeInterval = currentTime - lastUpdateTime;
        // 小于传感器允许的时间间隔则返回
        if (timeInterval <= minInterval)
            return;

        float x = values[0];
        float y = values[1];
        float z = values[2];

        float sumLast = lastX + lastY + lastZ;
        float sumNow = x + y + z;


        // The float difference is divided by the long interval and scaled by 10000. For example, a
        // sum change of 12 over 120 ms gives 12/120*10000 = 1000 > 950, so it counts. The same
        // change over 150 ms gives 800 and does not count.
        if (Math.abs(sumNow - sumLast) / timeInterval * 10000 > THRESHOLD) {
            count++;
            // Four qualifying samples are needed, each within 500 ms of the previous counted one.
            // If the cooldown blocks the trigger, `count` is not reset and stays at four or more.
            if (count >= requiredCount) {
                if (currentTime - lastTriggerTime > cooldown) {
                    lastTriggerTime = currentTime;
                    count = 0;
                    // 当成功摇动一次
                    if (shakeCallback != null) {
                        shakeCallback.onShake();
                    }
                }
            }
            // Only qualifying samples extend the window, so slow samples between shakes do not
            // keep the count alive.
            lastCountTime = currentTime;
        }

        // The baseline and time advance for every sample past the interval check, fast or not.
        lastUpdateTime = currentTime;
        lastX = x;
        lastY = y;
        lastZ = z;

    }

}
