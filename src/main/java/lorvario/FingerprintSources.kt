/*
 * Groups the identity providers, package and user-manager providers, sensor collector builder,
 * parent app name and fingerprinter that signal collection draws on, all fixed at construction.
 * Only config can change: it starts null and holds no FingerprintConfig until some caller assigns
 * one, so readers must handle the null case.
 */
package lorvario

import com.zalmeza.android.fingerprint.Fingerprinter
import com.zalmeza.android.fingerprint.fingerprinting_signals.FingerprintingSignalsProvider
import fingerprint.identity.BuildInfoSignalProvider
import fingerprint.identity.GservicesResolver
import fingerprint.identity.SettingsResolver
import jalvera.FingerprintConfig
import fpprok.SignalSource
import fpprol.UserManagerInfoProvider

internal class FingerprintSources(
    val androidIdProvider: SettingsResolver,
    val gsfIdProvider: GservicesResolver,
    val mediaDrmIdProvider: BuildInfoSignalProvider,
    val packageManagerInfoProvider: SignalSource,
    val sensorsDataCollectorBuilder: SensorsDataCollectorBuilder,
    val userManagerInfoProvider: UserManagerInfoProvider,
    val parentAppName: String,
    val ossSignalProvider: FingerprintingSignalsProvider,
    val fingerprinter: Fingerprinter
) {
    var config: FingerprintConfig? = null
}
