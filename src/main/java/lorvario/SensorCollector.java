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
        this.latch.countDown();
        float[] v;
        if (event != null)
            v = event.values;
        else
            v = null;
        if (v != null) {
            this.readings.add(event);
        }
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int p1) {
    }

    public SensorCollector(CountDownLatch latch,
                           LinkedList readings) {
        this.latch = latch;
        this.readings = readings;
    }
}
