/*
 * Carries the accelerometer and gyroscope events from one sampling run, and either list may be
 * empty.
 */
package lorvario

import android.hardware.SensorEvent

class MotionData(
    val accelerometerData: List<SensorEvent>,
    val gyroscopeData: List<SensorEvent>
)
