package altanix

import jalrivio.HttpClient

/** Bundle of everything required to perform a visitor id API request. */
class VisitorRequestParams(
    val httpClient: HttpClient,
    val endpointUrl: String,
    val authToken: String,
    val version: String,
    val appname: String,
    val debugMode: Boolean,
    val integrationInfo: List<String>
) : ApiInteractor
