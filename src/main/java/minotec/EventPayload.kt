/*
 * Describes one JSON request that reports device identifiers and collected signals. `name` builds
 * the endpoint URL with client and integration query parameters, and `attributes` builds the body
 * map. `headers` sets a JSON content type, and `version` reports API version 2.
 */
package minotec

import android.net.Uri
import jalrivio.DeviceInfo
import org.json.JSONObject
import galdazo.SignalResult

class EventPayload(
    private val endpointUrl: String,
    private val publicApiKey: String,
    private val androidId: String,
    private val gsfId: String?,
    private val mediaDrmId: String?,
    private val deviceId: String,
    private val signals: List<SignalResult<*>>,
    private val tag: Map<String, Any>,
    version: String,
    private val packageName: String,
    private val cookiesDisabled: Boolean,
    private val integrationInfo: List<Pair<String, String>>,
    private val linkedId: String
) : DeviceInfo {

    private val appVersion: String = version

    private val apiVersion: Int = 2

    override val headers: Map<String, String> = mapOf(
        "Content-Type" to "application/json"
    )

    /**
     * A new map is built on every read, so each read reflects the current constructor values.
     */
    override val attributes: Map<String, Any>
        get() {
            val map = HashMap<String, Any>()
            map["c"] = publicApiKey
            map["url"] = packageName

            // Each identifier entry pairs a status `s` with a value `v`, where 0 marks a value
            // that is present.
            map["s67"] = mapOf(
                "v" to mapOf(
                    "deviceId" to deviceId,
                    "type" to "android"
                ),
                "s" to 0
            )

            map["a1"] = mapOf(
                "v" to androidId,
                "s" to 0
            )

            // A null or empty `gsfId` gives {"s": -1} with no `v` key. The `mediaDrmId` entry
            // below works the same way.
            map["a3"] = if (gsfId.isNullOrEmpty()) {
                mapOf(
                    "s" to -1
                )
            } else {
                mapOf(
                    "s" to 0,
                    "v" to gsfId
                )
            }

            map["a2"] = if (mediaDrmId.isNullOrEmpty()) {
                mapOf(
                    "s" to -1
                )
            } else {
                mapOf(
                    "s" to 0,
                    "v" to mediaDrmId
                )
            }

            // `cbd` is absent when cookies are enabled; it is never sent as 0.
            if (cookiesDisabled) {
                map["cbd"] = 1
            }

            if (linkedId.isNotEmpty()) map["lid"] = linkedId
            if (tag.isNotEmpty()) map["t"] = tag

            // Signals are keyed by their id, so a later signal with the same id overwrites an
            // earlier one, and so does an id that matches a fixed key such as `c`. A null value is
            // dropped by `listOfNotNull`, so status 0 with value "x" gives {"s":0,"v":"x"}, while
            // a null value gives only {"s":0}.
            signals.forEach {
                map[it.id] = JSONObject(listOfNotNull(
                    ("s" to it.status.code),
                    it.value?.let { value -> ("v" to value) }
                ).toMap())
            }

            return map
        }

    /**
     * Adds `ci=android/<appVersion>` and then one `ii` parameter for each integration pair in list
     * order. For example, ("a","1") adds `ii` with the value "a/1", which `appendQueryParameter`
     * encodes.
     */
    override val name: String
        get() {
            val uriBuilder = Uri.parse(endpointUrl).buildUpon()
            uriBuilder.appendQueryParameter("ci", "android/$appVersion")

            integrationInfo.forEach {
                uriBuilder.appendQueryParameter("ii", "${it.first}/${it.second}")
            }

            return uriBuilder.build().toString()
        }

    override val version: Int
        get() = apiVersion
}
