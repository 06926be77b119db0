package lorvario;

import android.hardware.Sensor;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class ReadSensorTask implements Callable {

    public final SensorCollector2 reader;
    public final Sensor sensor;

    @Override
    public final Object call() {
        return this.reader.config.accelerometerSignalEnabled ?
                SensorCollector2.collectEvents(this.reader,
                        this.sensor,
                        this.reader.config.accelerometerValuesCountLimit,
                        this.reader.config.accelerometerTimeoutMs,
                        this.reader.config.accelerometerSamplingPeriodUs) :
                CollectionsKt.emptyList();
    }

    public ReadSensorTask(SensorCollector2 reader,
                          Sensor sensor) {
        this.reader = reader;
        this.sensor = sensor;
    }
}
