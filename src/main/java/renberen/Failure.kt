/*
 * Holds the error side of a `Result`. Two failures are equal only when they have the exact same
 * class and equal errors. The hash is 0 for a null error.
 */
package renberen

class Failure<out E>(val error: E) : Result<Nothing, E>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Failure::class != other::class) return false
        other as Failure<*>
        if (error != other.error) return false
        return true
    }

    override fun hashCode(): Int = error?.hashCode() ?: 0

    override fun toString(): String = "Err($error)"
}
