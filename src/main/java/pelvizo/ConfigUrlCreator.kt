package pelvizo

import android.net.Uri
import endpoints.access

class ConfigUrlCreator(private val publicApiKey: String, private val version: String, private val endpointsRange: IntRange) {

    private val endpointUrlFormat: String = "https://n%d.fpconfig.net/settings_v1/%s/android"

    fun buildUrl(): String {
        // Endpoint host number is chosen from the range based on the API key
        val endpointIndex = endpointsRange.access(publicApiKey)
        val url = String.format(endpointUrlFormat, endpointIndex, publicApiKey)

        val uriBuilder = Uri.parse(url).buildUpon()
        uriBuilder.appendQueryParameter("ci", "android/$version")
        return uriBuilder.build().toString()
    }
}
