/*
 * Completes the wrapped DeferredValue with the string the fingerprinter reports.
 */
package lorvario

import altevia.DeferredValue

class UniqueStabilityCallback(private val callback: DeferredValue<String>) : (String) -> Unit {
  override fun invoke(fingerprintRequestId: String) {
    callback.complete(fingerprintRequestId)
  }
}
