/*
 * Wraps the ContentResolver that GservicesIdReader uses to query the gservices provider.
 */
package fingerprint.identity

import android.content.ContentResolver

class GservicesResolver(
    val contentResolver: ContentResolver
)
