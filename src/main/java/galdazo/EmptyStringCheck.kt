package galdazo

/** Returns whether the given string is empty. */
object EmptyStringCheck : (String) -> Boolean {
    /**
     * Any character, even whitespace, makes this false; only "" gives true.
     */
    override fun invoke(s: String): Boolean = s.length == 0
}
