/*
 * Pairs a parsed FingerprintConfig with the status read from the same config JSON.
 */
package jalvera

class ConfigWithStatus(
    val config: FingerprintConfig,
    val configStatus: ConfigStatus
)
