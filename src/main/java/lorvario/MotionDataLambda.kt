/*
 * Samples the accelerometer and gyroscope concurrently on the shared ThreadPool executor and packs
 * the results into MotionData. Both tasks are submitted before either one is awaited, so the two
 * reads overlap. Each stage is wrapped in a CryptoResult, so a rejected submission, a task
 * exception or an interrupted wait reduces that sensor to an empty list instead of failing the
 * whole call.
 */
package lorvario

import android.hardware.Sensor
import android.hardware.SensorEvent
import altevia.ThreadPool
import renberen.CryptoResult
import renberen.Failure
import renberen.ResultUtils
import renberen.Success
import java.util.concurrent.Future

internal class MotionDataLambda(
    private val sensorCollector: SensorsDataCollector
) : () -> MotionData {
    override fun invoke(): MotionData {
        // getDefaultSensor may return null when the device has no such sensor, and that null is
        // handed to the read task as is.
        val accelerometerSensor = sensorCollector.sensorManager.getDefaultSensor(
            Sensor.TYPE_ACCELEROMETER
        )
        val gyroscopeSensor = sensorCollector.sensorManager.getDefaultSensor(
            Sensor.TYPE_GYROSCOPE
        )

        val accelerometerFuture: CryptoResult<Future<List<SensorEvent>>> = try {
            Success(ThreadPool.executor.submit(ReadSensorTask(sensorCollector, accelerometerSensor)))
        } catch (e: Throwable) {
            Failure(e)
        }
        val gyroscopeFuture: CryptoResult<Future<List<SensorEvent>>> = try {
            Success(ThreadPool.executor.submit(ReadSecondarySensorTask(sensorCollector, gyroscopeSensor)))
        } catch (e: Throwable) {
            Failure(e)
        }

        val accelerometerEvents: CryptoResult<List<SensorEvent>> = when (accelerometerFuture) {
            is Success -> try {
                // get blocks with no timeout until the task finishes, so any bound on this wait
                // has to come from the task itself.
                Success(accelerometerFuture.value.get())
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> accelerometerFuture
        }
        val gyroscopeEvents: CryptoResult<List<SensorEvent>> = when (gyroscopeFuture) {
            is Success -> try {
                Success(gyroscopeFuture.value.get())
            } catch (e: Throwable) {
                Failure(e)
            }
            is Failure -> gyroscopeFuture
        }

        return MotionData(
            accelerometerData = ResultUtils.getOrDefault(accelerometerEvents, emptyList()),
            gyroscopeData = ResultUtils.getOrDefault(gyroscopeEvents, emptyList())
        )
    }
}
