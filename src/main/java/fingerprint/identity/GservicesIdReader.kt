package fingerprint.identity

import android.database.Cursor
import android.net.Uri

internal class GservicesIdReader(
    private val gservicesResolver: GservicesResolver
) : () -> String? {
    /**
     * Second column of the first row, parsed as a decimal Long and returned as hex: "255" gives
     * "ff", "-1" gives sixteen f's. Null on a missing provider or row, fewer than two columns,
     * null or non-numeric text, or any query error.
     */
    override fun invoke(): String? {
        val uri = Uri.parse("content://com.google.android.gsf.gservices")
        val selectionArgs = arrayOf("android_id")

        try {
            val cursor: Cursor? = gservicesResolver.contentResolver.query(
                uri,
                null,
                null,
                selectionArgs,
                null
            )

            if (cursor != null) {
                if (cursor.moveToFirst() && cursor.columnCount >= 2) {
                    try {
                        val rawValue: String = cursor.getString(1) ?: ""
                        val hexValue = java.lang.Long.toHexString(rawValue.toLong())
                        cursor.close()
                        return hexValue
                    } catch (e: NumberFormatException) {
                    }
                }
                cursor.close()
            }
        } catch (e: Exception) {
        }
        return null
    }
}
