/*
 * Reads the android_id entry from secure system settings through the wrapped content resolver.
 */
package fingerprint.identity

import android.provider.Settings

internal class AndroidIdReader(
    private val resolver: SettingsResolver
) : () -> String {
    override fun invoke(): String {
        return Settings.Secure.getString(
            resolver.contentResolver,
            "android_id"
        )
    }
}
