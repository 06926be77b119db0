/*
 * Sensor listener that adds incoming events to a list and counts down a latch, both supplied by
 * the caller, so the caller can wait for events and then read what arrived.
 */
package lorvario;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.LinkedList;
import java.util.concurrent.CountDownLatch;

public final class SensorCollector implements SensorEventListener {

    public final CountDownLatch latch;
    public final LinkedList readings;

    @Override
    public final void onSensorChanged(SensorEvent event) {
        // The countdown runs before the check, so a null event or one without values still
        // releases a waiter even though it is not stored.
        this.latch.countDown();
        if (event != null && event.values != null) {
            this.readings.add(event);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public SensorCollector(CountDownLatch latch,
                           LinkedList readings) {
        this.latch = latch;
        this.readings = readings;
    }
}
