/*
 * Runs one visitor id request from start to finish on a worker thread. It resolves the fingerprint
 * config from the cached blob or the default, starts a background config refresh, and builds a
 * FingerprintCollector from the client's FingerprintSources. It then gathers a fixed list of
 * signal results and three device identifiers and sends them as one EventPayload through the
 * HttpSender. Once the reply is in, exactly one of listener or errorListener is called.
 */
package altanix

import android.content.pm.PackageManager
import com.zalmeza.android.fpjs_pro.Error
import com.zalmeza.android.fpjs_pro.ZalmeZaProResponse
import com.zalmeza.android.fpjs_pro.NetworkError
import com.zalmeza.android.fpjs_pro.UnknownError
import galdazo.AccelerometerResult
import galdazo.AbiTypeMapper
import galdazo.BatteryFullCapacityMapper
import galdazo.BatteryHealthMapper
import galdazo.BooleanResult
import galdazo.CameraListMapper
import galdazo.CoresCountMapper
import galdazo.DataDirResult
import galdazo.GlesVersionMapper
import galdazo.GyroscopeResult
import galdazo.InputDevicesMapper
import galdazo.IntegerResult
import galdazo.ManufacturerNameMapper
import galdazo.ModelNameMapper
import galdazo.OtherBooleanResult
import galdazo.ProcCpuInfoMapper
import galdazo.ProcCpuInfoResultMapper
import galdazo.ResultStatus
import galdazo.SensorsMapper
import galdazo.SignalResult
import galdazo.StringValueMapper
import galdazo.TotalInternalStorageMapper
import galdazo.TotalRamMapper
import galdazo.resultFromSignal
import galdazo.resultFromSignalMapped
import galdazo.resultFromText
import jalvera.ConfigDeobfuscatorImpl
import jalvera.ConfigFetchDependencies
import jalvera.ConfigFetchTask
import jalvera.FingerprintConfig
import fpprom.FileStorageImpl
import renberen.CryptoResult
import renberen.Success
import lorvario.FingerprintCollector
import lorvario.OptimalFingerprintLambda
import lorvario.SensorsDataCollector
import lorvario.StableFingerprintLambda
import lorvario.UniqueFingerprintLambda
import fpproh.DebugLogger
import fingerprint.identity.AndroidIdReader
import fingerprint.identity.BuildInfoSignalProvider
import fingerprint.identity.GservicesIdReader
import fpprok.ApplicationDataDir
import fpprok.PackageManagerInfoProvider
import minotec.EventPayload
import minotec.ParsedResponse
import minotec.ResponseDecoder
import jalrivio.HttpSender
import altevia.BlockingRunner
import altevia.ThreadPool

/**
 * Holds the arguments of one getVisitorId call. VisitorIdClient creates a new task for each call.
 */
class VisitorIdTask(
    val client: VisitorIdClient,
    val tags: Map<String, String>,
    val linkedId: String,
    val errorListener: (Error) -> Unit,
    val listener: (ZalmeZaProResponse) -> Unit
) : Runnable {

    /**
     * Every step runs one after another on the executor thread. An exception from a cast or from
     * send is not caught here, so it leaves run without calling either listener.
     */
    override fun run() {
        // One object supplies the file storage, the config decoder and the dependencies of the
        // background ConfigFetchTask.
        val configFetchDependencies = client.configProvider as ConfigFetchDependencies
        // Use the config stored on disk, falling back to the default one if it is missing or can't be decoded.
        val cachedConfigBlob = (configFetchDependencies.fileStorage as FileStorageImpl).readFile("fpblob.bin").valueOrNull()
        // If the decoded result holds no value, each later "valueOrNull() ?:
        // FingerprintConfig.DEFAULT" gives DEFAULT. The builder, sensor collector and
        // FingerprintCollector therefore always get a non-null config.
        var configResult: CryptoResult = cachedConfigBlob
            ?.let { (configFetchDependencies.configDeobfuscator as ConfigDeobfuscatorImpl).deobfuscate(
                it,
                FingerprintConfig.DEFAULT
            ) }
            ?.fmap { it.config }
            ?: Success(FingerprintConfig.DEFAULT)

        // Start a background fetch; the current request proceeds with the resolved config
        try {
            // Any Throwable from queueing the refresh, such as a rejected task, is caught and
            // ignored. A refresh problem therefore never reaches errorListener.
            ThreadPool.executor.execute(ConfigFetchTask(configFetchDependencies))
        } catch (e: Throwable) {
        }

        // apply changes the FingerprintSources object the client shares. The config is set before
        // any provider is read from it, and concurrent tasks on one client write the same field.
        val rawSignalProviderBuilder = client.rawSignalProviderBuilder.apply {
            // Provide the resolved config to the FingerprintSources
            config = configResult.valueOrNull() ?: FingerprintConfig.DEFAULT
        }
        val androidIdProvider = rawSignalProviderBuilder.androidIdProvider
        val gsfIdProvider = rawSignalProviderBuilder.gsfIdProvider
        val mediaDrmIdProvider = rawSignalProviderBuilder.mediaDrmIdProvider
        val packageManagerInfoProvider = rawSignalProviderBuilder.packageManagerInfoProvider
        val sensorsDataCollectorBuilder = rawSignalProviderBuilder.sensorsDataCollectorBuilder
        val sensorManager = sensorsDataCollectorBuilder.sensorManager

        // A new SensorsDataCollector is built for each run from the builder's sensorManager and
        // the resolved config.
        val sensorCollector = SensorsDataCollector(sensorManager, configResult.valueOrNull() ?: FingerprintConfig.DEFAULT)

        val userManagerInfoProvider = rawSignalProviderBuilder.userManagerInfoProvider
        val applicationContextPackageName = rawSignalProviderBuilder.parentAppName
        val fingerprinter = rawSignalProviderBuilder.fingerprinter
        val ossSignalProvider = rawSignalProviderBuilder.ossSignalProvider

        // This collector is the single source for the three fingerprint lambdas, collectSignals,
        // sensorData, deviceProfile and the three identifier readers below.
        val rawSignalProvider =
            FingerprintCollector(
                androidIdProvider = androidIdProvider,
                gsfIdProvider = gsfIdProvider,
                mediaDrmIdProvider = mediaDrmIdProvider,
                packageManagerInfoProvider = packageManagerInfoProvider,
                sensorsDataCollector = sensorCollector,
                userManagerInfoProvider = userManagerInfoProvider,
                parentAppName = applicationContextPackageName,
                fingerprinter = fingerprinter,
                ossSignalProvider = ossSignalProvider,
                config = configResult.valueOrNull() ?: FingerprintConfig.DEFAULT
            )

        // These request settings go unchanged into EventPayload, except httpClient, which is later
        // cast to HttpSender to send it.
        val params = client.interactor as VisitorRequestParams
        val endpointUrl = params.endpointUrl
        val authToken = params.authToken
        val httpClient = params.httpClient
        val version = params.version
        val appname = params.appname
        val debugMode = params.debugMode
        val integrationInfo = params.integrationInfo

        // Entries come in a fixed order, and each carries its own string key. The
        // resultFromSignalMapped entries apply two mappers and the resultFromSignal entries apply
        // one. The three fingerprint lambdas run through BlockingRunner.runAndWait, so this thread
        // waits for each in turn. The last six entries set their status from the value: ERROR when
        // it is null or empty, otherwise SUCCESS. For example, cpuCores null gives
        // IntegerResult(null, ERROR), and cpuCores 8 gives SUCCESS.
        val signals = listOf<SignalResult>(  // from 0 to 22
            resultFromSignalMapped(ossSignalProvider.manufacturerNameSignal, "a4", ManufacturerNameMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.modelNameSignal, "a5", ModelNameMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.totalRamSignal, "a6", TotalRamMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.totalInternalStorageSpaceSignal, "a7", TotalInternalStorageMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.procCpuInfoV2Signal, "a16", ProcCpuInfoMapper, ProcCpuInfoResultMapper),
            resultFromSignal(ossSignalProvider.sensorsSignal, "a13", SensorsMapper),
            resultFromSignal(ossSignalProvider.inputDevicesV2Signal, "a14", InputDevicesMapper),
            resultFromSignalMapped(ossSignalProvider.batteryHealthSignal, "a8", BatteryHealthMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.batteryFullCapacitySignal, "a9", BatteryFullCapacityMapper, StringValueMapper),
            resultFromSignal(ossSignalProvider.cameraListSignal, "a15", CameraListMapper),
            resultFromSignalMapped(ossSignalProvider.glesVersionSignal, "a10", GlesVersionMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.abiTypeSignal, "a11", AbiTypeMapper, StringValueMapper),
            resultFromSignalMapped(ossSignalProvider.coresCountSignal, "a12", CoresCountMapper, StringValueMapper),

            resultFromText(BlockingRunner.runAndWait(StableFingerprintLambda(rawSignalProvider)), "a17"),
            resultFromText(BlockingRunner.runAndWait(OptimalFingerprintLambda(rawSignalProvider)), "a18"),
            resultFromText(BlockingRunner.runAndWait(UniqueFingerprintLambda(rawSignalProvider)), "a19"),

            rawSignalProvider.collectSignals(),

            AccelerometerResult(
                rawSignalProvider.sensorData,
                if (rawSignalProvider.sensorData.accelerometerData.isEmpty()) ResultStatus.ERROR else ResultStatus.SUCCESS
            ),

            GyroscopeResult(
                rawSignalProvider.sensorData,
                if (rawSignalProvider.sensorData.gyroscopeData.isEmpty()) ResultStatus.ERROR else ResultStatus.SUCCESS
            ),

            IntegerResult(
                rawSignalProvider.deviceProfile.cpuCores,
                if (rawSignalProvider.deviceProfile.cpuCores == null) ResultStatus.ERROR else ResultStatus.SUCCESS
            ),

            BooleanResult(
                rawSignalProvider.deviceProfile.rooted,
                if (rawSignalProvider.deviceProfile.rooted == null) ResultStatus.ERROR else ResultStatus.SUCCESS
            ),

            OtherBooleanResult(
                rawSignalProvider.deviceProfile.emulator,
                if (rawSignalProvider.deviceProfile.emulator == null) ResultStatus.ERROR else ResultStatus.SUCCESS
            ),

            (packageManagerInfoProvider as PackageManagerInfoProvider).packageManager.runCatching {
                    // The provider cast sits outside runCatching. Any failure of
                    // getApplicationInfo for the parent app name gives ApplicationDataDir(null),
                    // and a null or empty dataDir becomes a DataDirResult with ERROR.
                    ApplicationDataDir(getApplicationInfo(applicationContextPackageName, PackageManager.GET_META_DATA).dataDir)
                }
                .getOrDefault(ApplicationDataDir(null))
                .let { DataDirResult(it, if (it.dataDir.isNullOrEmpty()) ResultStatus.ERROR else ResultStatus.SUCCESS) }
        )

        // An exception yields "", so androidId is never null and is always the last fallback. If
        // all three readers fail, selectedId is "".
        val androidId: String = try {
            AndroidIdReader(rawSignalProvider.androidIdProvider).invoke()
        } catch (e: Exception) {
            ""
        }

        // A failure gives null, so the selection below moves on to the next identifier.
        val gsfID: String? = try {
            GservicesIdReader(rawSignalProvider.gsfIdProvider).invoke()
        } catch (e: Exception) {
            null
        }

        // Any exception from readBuildInfo becomes null and does not fail the request.
        val mediaDrmId: String? = try {
            BuildInfoSignalProvider.readBuildInfo(rawSignalProvider.mediaDrmIdProvider)
        } catch (e: Exception) {
            null
        }

        // Priority runs GSF id, then the readBuildInfo value, then Android ID. For example, gsfID
        // null and mediaDrmId "x" give "x".
        val selectedId = gsfID ?: mediaDrmId ?: androidId

        // The arguments are positional, so their order must match the EventPayload constructor.
        // The payload carries the three raw identifiers, the selected one, the request settings,
        // the signals, and the caller's tags and linkedId.
        val eventPayload = EventPayload(
            endpointUrl,
            authToken,
            androidId,
            gsfID,
            mediaDrmId,
            selectedId,
            signals,
            tags,
            version,
            appname,
            debugMode,
            integrationInfo,
            linkedId
        )

        // The send blocks this thread until it returns. Only the body is read, and a null body
        // counts as a network failure below.
        val pair = (httpClient as HttpSender).send(eventPayload)
        val apiRawResponse = pair.body

        // The ParsedResponse is built even when the body is null, but the null branch never reads
        // it.
        val parsedResponse = ParsedResponse(apiRawResponse, debugMode, ResponseDecoder())

        // A new NetworkError is logged with its description and requestId before errorListener
        // gets it.
        if (apiRawResponse == null) {
            val networkError = NetworkError()
            (client.logger as DebugLogger).log(client, "Error: ${networkError.description} Request ID: ${networkError.requestId}")
            errorListener(networkError)
        } else {
            val error = parsedResponse.error
            val response = parsedResponse.response

            // Success needs both no error and a response. A parsed error is passed on as is. If
            // both are null, for example, an UnknownError with its default fields is logged and
            // reported.
            if (error == null && response != null) {
                listener(response)
            } else {
                val exception = error ?: UnknownError()
                (client.logger as DebugLogger).log(client, "Error: ${exception.description} Request ID: ${exception.requestId}")
                errorListener(exception)
            }
        }
    }
}
