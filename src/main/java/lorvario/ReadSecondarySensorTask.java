/*
 * Callable that reads gyroscope events from one sensor through the shared collector. It takes the
 * count limit, timeout and sampling period from the collector's config. When the gyroscope signal
 * is disabled, it returns an empty list without touching the sensor.
 */
package lorvario;

import android.hardware.Sensor;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class ReadSecondarySensorTask implements Callable {

    public final SensorsDataCollector reader;
    public final Sensor sensor;

    @Override
    public final Object call() {
        // The disabled branch returns Kotlin's immutable empty list, not null, so callers can
        // always iterate over the result.
        return this.reader.getConfig().getGyroscopeSignalEnabled() ?
                this.reader.collectEvents(this.sensor,
                        this.reader.getConfig().getGyroscopeValuesCountLimit(),
                        this.reader.getConfig().getGyroscopeTimeoutMs(),
                        this.reader.getConfig().getGyroscopeSamplingPeriodUs()) :
                CollectionsKt.emptyList();
    }

    public ReadSecondarySensorTask(SensorsDataCollector reader,
                                   Sensor sensor) {
        this.reader = reader;
        this.sensor = sensor;
    }
}
