/*
 * Gathers the installed-apps signal for a fingerprint and lazily exposes sensor data and a device
 * profile. collectSignals picks an app list from the Fingerprinter's signals provider according to
 * the config's collection mode. It splits that list into at most one chunk per available processor
 * and maps each chunk through InstalledAppsSignalLambda on the ThreadPool. The mapped chunks are
 * then flattened into one batch. The lambdas receive this collector itself, and sensorData and
 * deviceProfile are each computed once, on first access.
 */
package lorvario

import com.zalmeza.android.fingerprint.Fingerprinter
import com.zalmeza.android.fingerprint.fingerprinting_signals.FingerprintingSignal
import com.zalmeza.android.fingerprint.fingerprinting_signals.FingerprintingSignalsProvider
import altevia.ThreadPool
import jalvera.FingerprintConfig
import jalvera.InstalledAppsCollectionMode
import fingerprint.device.DeviceProfile
import fingerprint.device.FingerprintSettings
import fingerprint.identity.BuildInfoSignalProvider
import fingerprint.identity.GservicesResolver
import fingerprint.identity.SettingsResolver
import renberen.CryptoResult
import renberen.Failure
import renberen.ResultUtils
import renberen.Success
import galdazo.ResultStatus
import galdazo.SignalBatch
import galdazo.SignalResult2
import fingerprint.source.SignalSource

internal class FingerprintCollector(
    val androidIdProvider: SettingsResolver,
    val gsfIdProvider: GservicesResolver,
    val mediaDrmIdProvider: BuildInfoSignalProvider,
    val packageManagerInfoProvider: SignalSource,
    val sensorsDataCollector: SensorSource,
    val userManagerInfoProvider: FingerprintSettings,
    parentAppName: String,
    val fingerprinter: Fingerprinter,
    ossSignalProvider: FingerprintingSignalsProvider,
    val config: FingerprintConfig
) {

    /**
     * Status is ERROR whenever the selected list is empty, including NONE, which resolves
     * to no signal and so an empty list.
     */
    fun collectSignals(): SignalResult2 {
        val provider = fingerprinter.getFingerprintingSignalsProvider()
        val signal: FingerprintingSignal<*>? = when (config.installedAppsCollectionMode) {
            InstalledAppsCollectionMode.ALL -> provider.applicationsListSignal
            InstalledAppsCollectionMode.SYSTEM -> provider.systemApplicationsListSignal
            InstalledAppsCollectionMode.NONE -> null
        }
        // A NONE mode or a signal whose value is null both yield an empty list here.
        val installedApps = signal?.value as List<*>? ?: emptyList<Any?>()

        // If availableProcessors throws, the count falls back to 1, so the work still runs as a
        // single chunk.
        val processorsResult: CryptoResult<Int> = try {
            Success(Runtime.getRuntime().availableProcessors())
        } catch (e: Throwable) {
            Failure(e)
        }
        val processors = ResultUtils.getOrDefault(processorsResult, 1)

        require(processors >= 1) { "mapParallel: threadCount cannot be < 1, got: $processors" }

        val apps = installedApps.toList()
        val packageInfoList: List<Any?> = if (apps.isEmpty()) {
            emptyList()
        } else {
            // One chunk per thread; the chunks are mapped in parallel and joined in order
            val batchSize = (apps.size + processors - 1) / processors
            val chunks = (0 until (apps.size + batchSize - 1) / batchSize).map { index ->
                apps.subList(index * batchSize, minOf((index + 1) * batchSize, apps.size))
            }
            val tasks = chunks.map<List<Any?>, () -> List<Any?>> { chunk ->
                InstalledAppsSignalLambda(chunk, this)
            }.toTypedArray()
            // A failed chunk rethrows its error, so collectSignals throws instead of returning a
            // partial list.
            ThreadPool.runAll(*tasks).map { result ->
                when (result) {
                    is Success -> result.value
                    is Failure -> throw result.error
                }
            }.flatten()
        }

        // The batch carries the mapped per-chunk results, while the status looks only at whether
        // the raw app list was empty.
        return SignalResult2(
            SignalBatch(packageInfoList),
            if (installedApps.isEmpty()) ResultStatus.ERROR else ResultStatus.SUCCESS
        )
    }

    // lazy properties

    val sensorData: MotionData by lazy(SensorsDataLambda(this))

    /**
     * UserManagerInfoLambda, which receives this collector, computes the value on first access,
     * and lazy's default mode synchronizes that first computation across threads.
     */
    val deviceProfile: DeviceProfile by lazy(UserManagerInfoLambda(this))
}
