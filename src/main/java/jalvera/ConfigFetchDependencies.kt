/*
 * Holds the interactor, storage and decryptor that ConfigFetchTask reads through these public
 * properties.
 */
package jalvera

import altanix.FetchConfigInteractor
import fpprom.FileStorage

class ConfigFetchDependencies(
    val fetchConfigInteractor: FetchConfigInteractor,
    val fileStorage: FileStorage,
    val configDeobfuscator: ConfigDeobfuscator
) : ConfigUpdater
