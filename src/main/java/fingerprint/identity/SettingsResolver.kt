/*
 * Wraps the ContentResolver that AndroidIdReader uses to read secure settings entries.
 */
package fingerprint.identity

import android.content.ContentResolver

class SettingsResolver(
    val contentResolver: ContentResolver
)
