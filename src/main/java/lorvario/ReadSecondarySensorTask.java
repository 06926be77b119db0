package lorvario;

import android.hardware.Sensor;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class ReadSecondarySensorTask implements Callable {

    public final SensorCollector2 reader;
    public final Sensor sensor;

    @Override
    public final Object call() {
        return this.reader.config.gyroscopeSignalEnabled ?
                SensorCollector2.collectEvents(this.reader,
                        this.sensor,
                        this.reader.config.gyroscopeValuesCountLimit,
                        this.reader.config.gyroscopeTimeoutMs,
                        this.reader.config.gyroscopeSamplingPeriodUs) :
                CollectionsKt.emptyList();
    }

    public ReadSecondarySensorTask(SensorCollector2 reader,
                                   Sensor sensor) {
        this.reader = reader;
        this.sensor = sensor;
    }
}
