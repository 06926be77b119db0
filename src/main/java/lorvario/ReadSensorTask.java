/*
 * Callable that reads accelerometer events from one sensor through the shared collector. It takes
 * the count limit, timeout and sampling period from the collector's config. When the accelerometer
 * signal is disabled, it returns an empty list without touching the sensor.
 */
package lorvario;

import android.hardware.Sensor;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class ReadSensorTask implements Callable {

    public final SensorsDataCollector reader;
    public final Sensor sensor;

    @Override
    public final Object call() {
        // The disabled branch returns Kotlin's immutable empty list, not null, so callers can
        // always iterate over the result.
        return this.reader.getConfig().getAccelerometerSignalEnabled() ?
                this.reader.collectEvents(this.sensor,
                        this.reader.getConfig().getAccelerometerValuesCountLimit(),
                        this.reader.getConfig().getAccelerometerTimeoutMs(),
                        this.reader.getConfig().getAccelerometerSamplingPeriodUs()) :
                CollectionsKt.emptyList();
    }

    public ReadSensorTask(SensorsDataCollector reader,
                          Sensor sensor) {
        this.reader = reader;
        this.sensor = sensor;
    }
}
