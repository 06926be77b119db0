/*
 * Requests a fingerprint at StabilityLevel.OPTIMAL with FingerprintDefaults.version and routes the
 * resulting string to the given DeferredValue through OptimalStabilityCallback.
 */
package lorvario

import com.zalmeza.android.fingerprint.signal_providers.StabilityLevel
import altevia.DeferredValue

class OptimalFingerprintLambda(
    private val sources: FingerprintCollector
) : (DeferredValue<String>) -> Unit {
  override fun invoke(callbackToSync: DeferredValue<String>) {
    sources.fingerprinter.getFingerprint(
        FingerprintDefaults.version, StabilityLevel.OPTIMAL, listener = OptimalStabilityCallback(
        callbackToSync
    )
    )
  }
}
