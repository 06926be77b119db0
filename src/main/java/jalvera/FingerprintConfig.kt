package jalvera

data class FingerprintConfig(
    val installedAppsCollectionMode: InstalledAppsCollectionMode,
    val accelerometerSignalEnabled: Boolean,
    val accelerometerTimeoutMs: Long,
    val accelerometerValuesCountLimit: Int,
    val accelerometerSamplingPeriodUs: Int,
    val gyroscopeSignalEnabled: Boolean,
    val gyroscopeTimeoutMs: Long,
    val gyroscopeValuesCountLimit: Int,
    val gyroscopeSamplingPeriodUs: Int
) {
  /**
   * The output differs from the generated data-class form only in its leading name, Config instead
   * of FingerprintConfig.
   */
  override fun toString(): String =
    "Config(installedAppsCollectionMode=" + installedAppsCollectionMode +
        ", accelerometerSignalEnabled=" + accelerometerSignalEnabled +
        ", accelerometerTimeoutMs=" + accelerometerTimeoutMs +
        ", accelerometerValuesCountLimit=" + accelerometerValuesCountLimit +
        ", accelerometerSamplingPeriodUs=" + accelerometerSamplingPeriodUs +
        ", gyroscopeSignalEnabled=" + gyroscopeSignalEnabled +
        ", gyroscopeTimeoutMs=" + gyroscopeTimeoutMs +
        ", gyroscopeValuesCountLimit=" + gyroscopeValuesCountLimit +
        ", gyroscopeSamplingPeriodUs=" + gyroscopeSamplingPeriodUs + ")"

  companion object {
    /**
     * Everything here is disabled or NONE; the timeouts, limits and periods match ACTIVE, e.g. a
     * 1500 ms timeout, 30 values and a 5000 µs sampling period for each sensor.
     */
    val DEFAULT = FingerprintConfig(
        InstalledAppsCollectionMode.NONE,
        accelerometerSignalEnabled = false,
        accelerometerTimeoutMs = 1500,
        accelerometerValuesCountLimit = 30,
        accelerometerSamplingPeriodUs = 5000,
        gyroscopeSignalEnabled = false,
        gyroscopeTimeoutMs = 1500,
        gyroscopeValuesCountLimit = 30,
        gyroscopeSamplingPeriodUs = 5000
    )

    /**
     * Uses the same numbers as DEFAULT and differs only in mode ALL and in both sensor signals
     * being enabled.
     */
    val ACTIVE = FingerprintConfig(
        InstalledAppsCollectionMode.ALL,
        accelerometerSignalEnabled = true,
        accelerometerTimeoutMs = 1500,
        accelerometerValuesCountLimit = 30,
        accelerometerSamplingPeriodUs = 5000,
        gyroscopeSignalEnabled = true,
        gyroscopeTimeoutMs = 1500,
        gyroscopeValuesCountLimit = 30,
        gyroscopeSamplingPeriodUs = 5000
    )
  }
}
