/*
 * Builds one SignalEntry per installed package, in list order, from the package name, its package
 * signal and its install timestamp, read through the collector's PackageManagerInfoProvider; an
 * empty list gives an empty result.
 */
package lorvario

import com.zalmeza.android.fingerprint.info_providers.PackageInfo
import com.zalmeza.android.fingerprint.tools.executeSafe
import fpprok.PackageManagerInfoProvider
import fpprok.PackageSignal
import fpprok.PackageSignalLambda
import galdazo.SignalEntry

class InstalledAppsSignalLambda(
    private val installedPackages: List<PackageInfo>,
    private val signalsOwner: FingerprintCollector
) : () -> List<SignalEntry> {
  override fun invoke(): List<SignalEntry> =
    installedPackages.map {
      // The empty PackageSignal is the second argument to executeSafe, while the install-timestamp
      // call beside it is made directly, outside executeSafe.
      SignalEntry(
          it.packageName,
          executeSafe(
              PackageSignalLambda(
                  signalsOwner.packageManagerInfoProvider as PackageManagerInfoProvider,
                  it.packageName
              ),
              PackageSignal(emptyList(), emptyList())
          ),
          (signalsOwner.packageManagerInfoProvider as PackageManagerInfoProvider).getInstallTimestamp(it.packageName)
      )
    }
}
