/*
 * Describes a configuration fetch request. Its URL is built once, at construction, by
 * `ConfigUrlCreator`, and it has version 1, an empty body and no headers.
 */
package pelvizo

import jalrivio.DeviceInfo

class ConfigRequest(fetchConfigUrlCreator: ConfigUrlCreator) : DeviceInfo {
    override val name: String = fetchConfigUrlCreator.buildUrl()

    override val version: Int = 1

    override val attributes: Map<String, Any>
        get() = emptyMap()

    override val headers: Map<String, String> = emptyMap()
}
