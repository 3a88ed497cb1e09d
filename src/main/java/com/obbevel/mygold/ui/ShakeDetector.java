package com.obbevel.mygold.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Reports shakes of the phone from the accelerometer: an acceleration above SHAKE_THRESHOLD g,
 * at most one report per MIN_INTERVAL ms. One listener at a time: init, then start/stop.
 */
public class ShakeDetector {
    private static final float SHAKE_THRESHOLD = 2.2f;
    private static final long MIN_INTERVAL = 1000L;

    public interface ShakeListener {
        void onShake();
    }

    private static SensorManager sensorManager;
    private static ShakeListener listener;
    private static long lastShakeTime;

    private static final SensorEventListener SENSOR_LISTENER = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            float gx = event.values[0] / SensorManager.GRAVITY_EARTH;
            float gy = event.values[1] / SensorManager.GRAVITY_EARTH;
            float gz = event.values[2] / SensorManager.GRAVITY_EARTH;
            double g = Math.sqrt(gx * gx + gy * gy + gz * gz);
            long now = SystemClock.elapsedRealtime();
            if (g > SHAKE_THRESHOLD && now - lastShakeTime > MIN_INTERVAL) {
                lastShakeTime = now;
                if (listener != null) {
                    listener.onShake();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static void init(Context context, ShakeListener shakeListener) {
        sensorManager = (SensorManager) context.getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        listener = shakeListener;
    }

    public static void start() {
        if (sensorManager == null) {
            return;
        }
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            sensorManager.registerListener(SENSOR_LISTENER, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public static void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(SENSOR_LISTENER);
        }
    }
}
