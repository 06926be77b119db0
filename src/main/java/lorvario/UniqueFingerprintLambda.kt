/*
 * Requests a fingerprint at StabilityLevel.UNIQUE with FingerprintDefaults.version and routes the
 * resulting string to the given DeferredValue through UniqueStabilityCallback.
 */
package lorvario

import com.zalmeza.android.fingerprint.signal_providers.StabilityLevel
import altevia.DeferredValue

class UniqueFingerprintLambda(
    private val sources: FingerprintCollector
) : (DeferredValue<String>) -> Unit {
  override fun invoke(callbackToSync: DeferredValue<String>) {
    sources.fingerprinter.getFingerprint(
        FingerprintDefaults.version,
        StabilityLevel.UNIQUE,
        listener = UniqueStabilityCallback(callbackToSync)
    )
  }
}
