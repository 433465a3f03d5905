/*
 * Turns accelerometer events into shake notifications for a ShakeListener. Each event updates a
 * run of fast samples, and the listener fires once three such samples fall close together and the
 * previous shake is old enough.
 */
package com.prinevel.uikit.helper.shake;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public class ShakeDetector implements SensorEventListener {
  // ms without motion after which the motion count starts over
  private static final long MOTION_TIME_THRESHOLD = 300;
  /**
   * Scaled speed a sample must exceed to count as motion; see the speed formula below.
   */
  private static final float MOTION_SPEED_THRESHOLD = 400;
  private static final int MOTION_COUNT_THRESHOLD = 3;
  // minimum ms between two reported shakes
  private static final long SHAKE_TIME_THRESHOLD = 600;

  /**
   * On the first event lastSampleTime is still 0, so timeDelta is the whole clock value and the
   * computed speed is near zero; these starting values therefore hardly matter.
   */
  private float lastX = -1.0f, lastY = -1.0f, lastZ = -1.0f;
  private long lastSampleTime;
  private long lastMotionTime;
  private long lastShakeTime;
  private int shakeCount = 0;
  private ShakeListener listener;

  public ShakeDetector(ShakeListener listener) {
    this.listener = listener;
  }

  @Override
  public void onSensorChanged(SensorEvent event) {
    // Events from any other sensor type are ignored and leave all state untouched.
    if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
    float[] values = event.values;
    long now = System.currentTimeMillis();
    // start counting again when the last motion is too old
    if (now - lastMotionTime > MOTION_TIME_THRESHOLD) {
      shakeCount = 0;
    }

    // only sample every 100ms
    long timeDelta = now - lastSampleTime;
    if (timeDelta > 100) {
      // Change in the summed axes per ms, times 10000. Example: sums 10 then 30 over 200 ms give
      // 20 / 200 * 10000 = 1000, which counts as motion.
      float speed = Math.abs(values[0] + values[1] + values[2] - lastX - lastY - lastZ) / timeDelta * 10000;
      if (speed > MOTION_SPEED_THRESHOLD) {
        shakeCount++;
        if (shakeCount >= MOTION_COUNT_THRESHOLD) {
          // Debounce: a run reaching the count within 600 ms of the last shake is not reported,
          // and shakeCount keeps growing until a pause resets it.
          if (now - lastShakeTime > SHAKE_TIME_THRESHOLD) {
            lastShakeTime = now;
            shakeCount = 0;
            if (listener != null) {
              listener.onShake();
            }
          }
        }
        // Only fast samples refresh this, so a 300 ms stretch without one resets the count.
        lastMotionTime = now;
      }
      lastSampleTime = now;
      lastX = values[0];
      lastY = values[1];
      lastZ = values[2];
    }
  }

  @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }
}
