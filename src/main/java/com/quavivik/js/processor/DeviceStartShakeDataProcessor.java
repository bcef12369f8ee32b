/*
 * Watches the accelerometer for shakes for the page. process finds the sensor and builds a
 * ShakeWatch. start registers it under the callback in WATCHES, ending any earlier watch with the
 * same callback, and arms the timeout. Only after that is it registered as the sensor listener.
 * Each event that passes the strength and spacing test answers the page through
 * DeviceWatch.answer. Cancel, from the stop processor or the timeout, unregisters the listener
 * through release.
 */
package com.quavivik.js.processor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.model.DeviceStartShakeData;

import java.util.HashMap;
import java.util.Map;

/**
 * device_startShake: listens to the accelerometer and answers {@code {"status":0,"msg":"shake"}} on
 * each shake (an acceleration past twice gravity, shakes at least interval ms apart) until
 * stopped or timed out.
 */
public class DeviceStartShakeDataProcessor implements BaseDataProcessor {

    /**
     * Running shake watches keyed by page callback, shared with DeviceStopShakeDataProcessor,
     * which ends them through DeviceWatch.stop.
     */
    static final Map<String, DeviceWatch> WATCHES = new HashMap<>();

    private static final float SHAKE_GRAVITIES = 2f;
    private static final long DEFAULT_INTERVAL = 500;

    @Override
    public void process(Context context, BaseJSModelData data, String callback, JSCallback jsCallback) {
        DeviceStartShakeData shakeData = (DeviceStartShakeData) data;
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            JSAnswer.fail(jsCallback, callback, "no accelerometer.");
            return;
        }
        // An interval of 0 or less falls back to 500 ms.
        long interval = shakeData.getInterval() > 0 ? shakeData.getInterval() : DEFAULT_INTERVAL;
        ShakeWatch watch = new ShakeWatch(sensorManager, interval, callback, jsCallback);
        watch.start(shakeData.getTimeout());
        sensorManager.registerListener(watch, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    private static class ShakeWatch extends DeviceWatch implements SensorEventListener {

        private final SensorManager mSensorManager;
        private final long mIntervalNanos;
        /**
         * -1 means no shake yet, so the first strong reading passes whatever the interval.
         */
        private long mLastShake = -1;

        ShakeWatch(SensorManager sensorManager, long interval, String callback, JSCallback jsCallback) {
            super(WATCHES, callback, jsCallback);
            mSensorManager = sensorManager;
            // Sensor timestamps are in nanoseconds, so the interval is scaled: 500 ms becomes
            // 500,000,000 ns.
            mIntervalNanos = interval * 1000000L;
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // Total acceleration in units of gravity. A device at rest reads about 1; a reading of
            // x=0, y=0, z=19.6 gives about 2.0 and counts as a shake.
            double gravities = Math.sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH;
            // Drops weak readings and readings closer to the last shake than the interval; a shake
            // 300 ns-scaled ms after the last with a 500 ms interval is ignored.
            if (gravities < SHAKE_GRAVITIES || (mLastShake >= 0 && event.timestamp - mLastShake < mIntervalNanos)) {
                return;
            }
            mLastShake = event.timestamp;
            answer(JSONUtil.getInstance().addMessage("shake").build());
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        @Override
        protected void release() {
            mSensorManager.unregisterListener(this);
        }
    }
}
