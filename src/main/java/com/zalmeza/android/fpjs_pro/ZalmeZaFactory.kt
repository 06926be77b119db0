/*
 * Builds the client objects of the SDK from an application Context, each call creating fresh
 * collaborators. createInstance assembles a VisitorIdClient from three parts: an ApiInteractor
 * that sends visitor requests through an HttpSender with a PaddedXorCodec, a FingerprintSources
 * bundle of device signal providers, and a ConfigProvider that fetches config through a codec-less
 * HttpSender, keeps it in file storage and decodes it with PayloadDecoder. createInterface builds
 * a lighter web interface holding only the settings, Gservices and build-info providers. The
 * logger field and the version string are the only state shared between these paths.
 */
package com.zalmeza.android.fpjs_pro

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import android.os.UserManager
import altanix.ApiInteractor
import altanix.FetchConfigInteractor
import altanix.RemoteConfigSource
import altanix.VisitorIdClient
import altanix.VisitorRequestParams
import aes.PayloadDecoder
import com.zalmeza.android.fingerprint.FingerprinterFactory
import com.zalmeza.android.fpjs_pro.client.ZalmeZaProWebInterface
import jalvera.ConfigDeobfuscator
import jalvera.ConfigDeobfuscatorImpl
import jalvera.ConfigFetchDependencies
import jalvera.ConfigProvider
import pelvizo.ConfigUrlCreator
import constants.FetchConfigUrlConstants
import jalrivio.HttpClient
import jalrivio.HttpSender
import logger.DebugLogger
import logger.LogSink
import tellalia.BlockCipher
import tellalia.PaddedXorCodec
import packagemanager.PackageManagerInfoProvider
import fingerprint.identity.BuildInfoSignalProvider
import fingerprint.identity.GservicesResolver
import fingerprint.identity.SettingsResolver
import lorvario.FingerprintSources
import lorvario.SensorsDataCollectorBuilder
import storage.FileStorage
import storage.FileStorageImpl
import usermanager.FingerprintSettings
import usermanager.UserManagerInfoProviderImpl

class ZalmeZaFactory(
    private val applicationContext: Context,
) {

    /**
     * Shared by every HttpSender the factory builds, while VisitorIdClient gets its own
     * DebugLogger from createLogger.
     */
    private val logger = DebugLogger()

    /**
     * Passed both to config URLs and to visitor requests, so both paths report the same version
     * string.
     */
    private val version = "2.3.0"

    /**
     * The endpoint index list comes from FetchConfigUrlConstants; how it picks a URL is left to
     * ConfigUrlCreator.
     */
    private fun createFetchConfigUrlCreator(publicApiKey: String): ConfigUrlCreator {
        return ConfigUrlCreator(
            publicApiKey = publicApiKey,
            version = version,
            endpointsRange = FetchConfigUrlConstants.configUrlShuffleIndices,
        )
    }

    /**
     * Creates an HTTP client for Ingress API calls
     * whose payload is obfuscated.
     * @return obfuscating HttpClient
     */
    private fun createIngressApiHttpClient(): HttpClient {
        return HttpSender(
            logger = logger,
            codec = createIngressApiObfuscator(),
        )
    }

    private fun createIngressApiObfuscator(): BlockCipher {
        // Each call passes the same fixed parameters, so every ingress client built here encodes
        // payloads the same way.
        return PaddedXorCodec(key = listOf(3, 7), keyLength = 7, seed = 127)
    }

    /**
     * Creates an HTTP client that sends requests without obfuscation,
     * used for fetching the config.
     * @return not obfuscating HttpClient
     */
    private fun createNotObfuscatingHttpClient(): HttpClient {
        // Passing null as the codec is what separates this config-fetch sender from the ingress
        // sender built above.
        return HttpSender(logger = logger, codec = null)
    }

    private fun createApiInteractor(
        endpointUrl: String,
        token: String,
        extendedResponseFormat: Boolean,
        integrationInfo: List<Pair<String, String>>,
    ): ApiInteractor {
        // Each interactor gets its own ingress client; extendedResponseFormat is forwarded as
        // debugMode and the app's package name as appname.
        return VisitorRequestParams(
            httpClient = createIngressApiHttpClient(),
            endpointUrl = endpointUrl,
            authToken = token,
            version = version,
            appname = getAppId(),
            debugMode = extendedResponseFormat,
            integrationInfo = integrationInfo,
        )
    }

    private fun createConfigDeobfuscator(): ConfigDeobfuscator {
        // Fetched config is decoded with PayloadDecoder rather than the PaddedXorCodec used for
        // ingress requests.
        return ConfigDeobfuscatorImpl(obfuscator = createProCDNObfuscator())
    }

    private fun createConfigProvider(publicApiKey: String): ConfigProvider {
        // Combines the remote fetcher, on-disk storage tied to the application context, and the
        // decoder for fetched payloads.
        return ConfigFetchDependencies(
            fetchConfigInteractor = createFetchConfigInteractor(publicApiKey),
            fileStorage = createFileStorage(),
            configDeobfuscator = createConfigDeobfuscator(),
        )
    }

    private fun createFetchConfigInteractor(publicApiKey: String): FetchConfigInteractor {
        // Config requests go through the codec-less client to URLs built from the public API key.
        return RemoteConfigSource(
            httpClient = createNotObfuscatingHttpClient(),
            fetchConfigUrlCreator = createFetchConfigUrlCreator(publicApiKey),
        )
    }

    private fun createFileStorage(): FileStorage {
        return FileStorageImpl(context = applicationContext)
    }

    /**
     * Unlike createInstance, this builds no HTTP client, config provider or fingerprinter; its
     * three signal providers are new objects on every call.
     */
    fun createInterface(
        configuration: Configuration = Configuration(""),
    ): ZalmeZaProWebInterface {
        val rawSettingsProvider = SettingsResolver(
            contentResolver = applicationContext.contentResolver,
        )

        val rawGservicesProvider = GservicesResolver(
            contentResolver = applicationContext.contentResolver,
        )

        val buildInfoSignalProvider = BuildInfoSignalProvider()

        return ZalmeZaProWebInterface(
            token = configuration.apiKey,
            endpointUrl = configuration.endpointUrl,
            settingsSignalProvider = rawSettingsProvider,
            gservicesProvider = rawGservicesProvider,
            buildInfoProvider = buildInfoSignalProvider,
        )
    }

    /**
     * Returns a new logger instead of the logger field used by the HTTP senders.
     */
    private fun createLogger(): LogSink {
        return DebugLogger()
    }

    private fun createPackageManagerInfoProvider(context: Context): PackageManagerInfoProvider {
        return PackageManagerInfoProvider(packageManager = context.packageManager)
    }

    private fun createProCDNObfuscator(): BlockCipher {
        return PayloadDecoder()
    }

    private fun createRawSignalProviderBuilder(): FingerprintSources {
        val rawSettingsProvider = SettingsResolver(
            contentResolver = applicationContext.contentResolver,
        )

        val rawGservicesProvider = GservicesResolver(
            contentResolver = applicationContext.contentResolver,
        )

        val buildInfoSignalProvider = BuildInfoSignalProvider()

        // The same fingerprinter instance feeds both ossSignalProvider and fingerprinter in
        // FingerprintSources below.
        val fingerprinter = FingerprinterFactory.getInstance(
            applicationContext,
            com.zalmeza.android.fingerprint.Configuration(4)
        )

        // The settings resolver fills androidIdProvider and the Gservices resolver fills
        // gsfIdProvider; the package name is passed as parentAppName.
        return FingerprintSources(
            androidIdProvider = rawSettingsProvider,
            gsfIdProvider = rawGservicesProvider,
            mediaDrmIdProvider = buildInfoSignalProvider,
            packageManagerInfoProvider = createPackageManagerInfoProvider(applicationContext),
            sensorsDataCollectorBuilder = createSensorsDataCollectorBuilder(applicationContext),
            userManagerInfoProvider = createUserManagerInfoProvider(),
            parentAppName = getAppId(),
            ossSignalProvider = fingerprinter.fingerprintingSignalsProvider,
            fingerprinter = fingerprinter
        )
    }

    private fun createSensorsDataCollectorBuilder(context: Context): SensorsDataCollectorBuilder {
        // The cast throws if getSystemService returns null or an object of another type.
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        return SensorsDataCollectorBuilder(sensorManager)
    }

    private fun createUserManagerInfoProvider(): FingerprintSettings {
        // Same cast rule as for the sensor service: a null or mismatched service throws here.
        val userManager = applicationContext.getSystemService(Context.USER_SERVICE) as UserManager
        return UserManagerInfoProviderImpl(userManager)
    }

    private fun getAppId(): String {
        // Used as both the request appname and the parentAppName in FingerprintSources.
        return applicationContext.applicationInfo.packageName
    }

    /**
     * configuration.apiKey serves twice, as the auth token for visitor requests and as the public
     * key in config URLs; arguments are built in order, so the interactor exists before the signal
     * providers and the config provider.
     */
    fun createInstance(
        configuration: Configuration,
    ): ZalmeZa = VisitorIdClient(
        interactor = createApiInteractor(
            endpointUrl = configuration.endpointUrl,
            token = configuration.apiKey,
            extendedResponseFormat = configuration.extendedResponseFormat,
            integrationInfo = configuration.integrationInfo,
        ),
        rawSignalProviderBuilder = createRawSignalProviderBuilder(),
        configProvider = createConfigProvider(configuration.apiKey),
        logger = createLogger(),
    )
}
