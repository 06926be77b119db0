package lorvario

import fpprol.UserManagerInfoProviderImpl

class UserManagerInfoLambda(private val sources: FingerprintCollector) : () -> SettingsSignal? {
  /**
   * Never returns null, though the function type allows it. The cast throws if settingsSource is
   * another implementation.
   */
  override fun invoke(): SettingsSignal =
    (sources.settingsSource as UserManagerInfoProviderImpl).getUserInfo()
}
