/*
 * Collects motion data by passing MotionDataLambda and a MotionData with two empty lists to
 * executeSafe; the cast runs before executeSafe, outside it.
 */
package lorvario

import com.zalmeza.android.fingerprint.tools.executeSafe

class SensorsDataLambda(
    private val sources: FingerprintCollector
) : () -> MotionData {
  override fun invoke(): MotionData {
    val sensors = sources.sensorsDataCollector as SensorsDataCollector
    return executeSafe(MotionDataLambda(sensors), MotionData(emptyList(), emptyList()))
  }
}
