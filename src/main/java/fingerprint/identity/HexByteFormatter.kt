/*
 * Formats one byte as two lowercase hex digits, so negative bytes print unsigned and -1 gives ff.
 */
package fingerprint.identity

internal object HexByteFormatter : (Byte) -> String {
    override fun invoke(byte: Byte): String {
        return String.format("%02x", byte)
    }
}
