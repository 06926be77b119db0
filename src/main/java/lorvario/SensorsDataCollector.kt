/*
 * Registers a SensorCollector listener on one sensor and waits on a latch sized to the requested
 * event count, for at most the timeout. It then unregisters the listener and returns whatever
 * events were collected.
 */
package lorvario

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorManager
import jalvera.FingerprintConfig
import java.util.LinkedList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

internal class SensorsDataCollector(
    val sensorManager: SensorManager,
    val config: FingerprintConfig
) : SensorSource {
    fun collectEvents(
        sensor: Sensor?,
        valuesCountLimit: Int,
        timeoutMs: Long,
        samplingPeriodUs: Int
    ): List<SensorEvent> {
        // A missing sensor yields an empty list without registering any listener.
        if (sensor == null) return emptyList()

        // A limit of zero lets await return at once, and a negative limit makes the latch
        // constructor throw.
        val countDownLatch = CountDownLatch(valuesCountLimit)
        val sensorEvents = LinkedList<SensorEvent>()
        val sensorCollector = SensorCollector(
            countDownLatch,
            sensorEvents
        )

        sensorManager.registerListener(
            sensorCollector,
            sensor,
            samplingPeriodUs
        )

        try {
            countDownLatch.await(
                timeoutMs,
                TimeUnit.MILLISECONDS
            )
        } catch (e: InterruptedException) {
            // An interrupted wait keeps the events gathered so far
        }

        sensorManager.unregisterListener(sensorCollector)
        return sensorEvents
    }
}
