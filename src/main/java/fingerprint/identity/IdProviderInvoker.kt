/*
 * Exposes BuildInfoSignalProvider.collectSignal as a no-argument function that returns its untyped
 * result.
 */
package fingerprint.identity

internal class IdProviderInvoker(
    private val idProvider: BuildInfoSignalProvider
) : () -> Any? {
    override fun invoke(): Any? {
        return idProvider.collectSignal()
    }
}
