/*
 * Decrypts a config blob with the injected BlockCipher, parses the plaintext as a JSON object and
 * turns it into a ConfigWithStatus wrapped in a CryptoResult. Decryption and parsing sit in two
 * separate try blocks, so a throw from either stage comes back as a Failure instead of reaching
 * the caller. Each setting read from the "settings" object falls back to the matching field of
 * defaultValuesSource when that object is absent or the JsonFields lookup yields null, so a
 * partial config still gives a complete FingerprintConfig.
 */
package jalvera

import tellalia.BlockCipher
import renberen.CryptoResult
import renberen.Failure
import renberen.Success
import altevia.JsonFields
import java.util.Locale
import org.json.JSONObject

class ConfigDeobfuscatorImpl(
    private val obfuscator: BlockCipher
) : ConfigDeobfuscator {
  override fun deobfuscate(
      obfuscatedConfig: ByteArray,
      defaultValuesSource: FingerprintConfig
  ): CryptoResult<ConfigWithStatus> {
    // Any Throwable from decrypt, Errors included, is captured as a Failure, so the when below
    // only branches on the result type.
    val decrypted: CryptoResult<ByteArray> = try {
      Success(obfuscator.decrypt(obfuscatedConfig))
    } catch (e: Throwable) {
      Failure(e)
    }

    return when (decrypted) {
      is Success -> try {
        val decryptedJson = decrypted.value
        // Kotlin's String(ByteArray) decodes as UTF-8; malformed JSON makes JSONObject throw, and
        // the surrounding catch turns that into a Failure.
        val jsonConfig = JSONObject(String(decryptedJson))
        val jsonConfigStatus = JsonFields.getString(jsonConfig, "status")
        // Matching ignores case, so "ACTIVE" or "Active" gives ConfigStatusActive; a missing
        // status or any other value, such as "inactive", gives a new ConfigStatusInactive.
        val configStatus = if (jsonConfigStatus?.toLowerCase(Locale.ROOT)
                ?.equals(other = "active") == true
        )
          ConfigStatusActive
        else
          ConfigStatusInactive()

        // optJSONObject gives null when "settings" is absent or not an object, and that null sends
        // every field below to its default.
        val androidSettings = jsonConfig.optJSONObject("settings")
        val installedAppsCollectionMode = androidSettings
            ?.let { JsonFields.getString(it, "installedAppsCollectionMode") }
            ?.toLowerCase(Locale.ROOT)
            ?.let {
              // Unknown modes map to null rather than failing, so a value like "partial" falls
              // back to defaultValuesSource.installedAppsCollectionMode.
              when (it) {
                "none" -> InstalledAppsCollectionMode.NONE
                "all" -> InstalledAppsCollectionMode.ALL
                "system" -> InstalledAppsCollectionMode.SYSTEM
                else -> null
              }
            }

        // Values absent from the settings fall back to defaultValuesSource
        val fingerprintConfig = FingerprintConfig(
            installedAppsCollectionMode
                ?: defaultValuesSource.installedAppsCollectionMode,

            androidSettings
                ?.let { JsonFields.getBoolean(it, "accelerometerSignalEnabled") }
                ?: defaultValuesSource.accelerometerSignalEnabled,

            androidSettings
                ?.let { JsonFields.getLong(it, "accelerometerTimeoutMs") }
                ?: defaultValuesSource.accelerometerTimeoutMs,

            androidSettings
                ?.let { JsonFields.getInt(it, "accelerometerValuesCountLimit") }
                ?: defaultValuesSource.accelerometerValuesCountLimit,

            androidSettings
                ?.let { JsonFields.getInt(it, "accelerometerSamplingPeriodUs") }
                ?: defaultValuesSource.accelerometerSamplingPeriodUs,

            androidSettings
                ?.let { JsonFields.getBoolean(it, "gyroscopeSignalEnabled") }
                ?: defaultValuesSource.gyroscopeSignalEnabled,

            androidSettings
                ?.let { JsonFields.getLong(it, "gyroscopeTimeoutMs") }
                ?: defaultValuesSource.gyroscopeTimeoutMs,

            androidSettings
                ?.let { JsonFields.getInt(it, "gyroscopeValuesCountLimit") }
                ?: defaultValuesSource.gyroscopeValuesCountLimit,

            androidSettings
                ?.let { JsonFields.getInt(it, "gyroscopeSamplingPeriodUs") }
                ?: defaultValuesSource.gyroscopeSamplingPeriodUs
        )

        // The FingerprintConfig arguments above are positional, so swapping two of the same type,
        // such as the two count limits, would still compile.
        Success(ConfigWithStatus(fingerprintConfig, configStatus))
      } catch (e: Throwable) {
        Failure(e)
      }
      is Failure -> decrypted
    }
  }
}
