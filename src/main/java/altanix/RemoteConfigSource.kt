package altanix

import pelvizo.ConfigUrlCreator
import jalrivio.HttpClient

/** Holds the HTTP client and the URL creator used to fetch the remote configuration. */
class RemoteConfigSource(
    val httpClient: HttpClient,
    val fetchConfigUrlCreator: ConfigUrlCreator
) : FetchConfigInteractor
