package lorvario

import fpprol.UserManagerInfoProviderImpl

class UserManagerInfoLambda(private val sources: FingerprintCollector) : () -> SettingsSignal? {
  /**
   * Never returns null, though the function type allows it. The cast throws if userManagerInfoProvider is
   * another implementation.
   */
  override fun invoke(): SettingsSignal =
    (sources.userManagerInfoProvider as UserManagerInfoProviderImpl).getUserInfo()
}
