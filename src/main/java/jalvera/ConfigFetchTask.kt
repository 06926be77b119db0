/*
 * Runs one config refresh: it downloads a blob over HTTP, decrypts it against
 * FingerprintConfig.DEFAULT and writes the raw blob to fpblob.bin only when its status is active.
 * A failed download ends the run silently, with nothing written.
 */
package jalvera

import altanix.RemoteConfigSource
import fpprom.FileStorageImpl
import jalrivio.HttpSender
import pelvizo.ConfigRequest
import renberen.Success
import java.io.File

class ConfigFetchTask(private val dependencies: ConfigFetchDependencies) : Runnable {
    
    override fun run() {
        val blob = downloadConfigBlob() ?: return
        persistActiveBlob(blob)
    }

    private fun downloadConfigBlob(): ByteArray? {
        val interactor = dependencies.fetchConfigInteractor as RemoteConfigSource
        // A null body is turned into an exception so that, like any send or cast failure inside
        // this block, it ends as null from getOrNull.
        return runCatching {
            val client = interactor.httpClient
            val request = ConfigRequest(interactor.fetchConfigUrlCreator)
            (client as HttpSender).send(request).body ?: throw Exception()
        }.getOrNull()
    }

    private fun persistActiveBlob(blob: ByteArray) {
        val result = dependencies.configDeobfuscator.deobfuscate(
            blob, FingerprintConfig.DEFAULT
        )
        
        // Only a config with an active status is written to storage
        if (result is Success && result.value.configStatus is ConfigStatusActive) {
            (dependencies.fileStorage as FileStorageImpl).run {
                // Writes are serialized with any other code that synchronizes on the same
                // FileStorageImpl instance.
                synchronized(this) {
                    // I/O errors are swallowed here, so the task ends without reporting them.
                    runCatching {
                        File(directory).takeIf { !it.exists() }?.mkdirs()
                        File("$directory/fpblob.bin").let { file ->
                            if (!file.exists()) file.createNewFile()
                            // writeBytes replaces any earlier contents rather than appending.
                            file.writeBytes(blob)
                        }
                    }
                }
            }
        }
    }
}
