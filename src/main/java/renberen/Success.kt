/*
 * Holds the success side of a `Result`. Two successes are equal only when they have the exact same
 * class and equal values. The hash is 0 for a null value.
 */
package renberen

class Success<out T>(val value: T) : Result<T, Nothing>() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || Success::class != other::class) return false
        other as Success<*>
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int = value?.hashCode() ?: 0

    override fun toString(): String = "Ok($value)"
}
