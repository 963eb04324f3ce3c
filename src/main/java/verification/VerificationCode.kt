/*
 * Holds a six-part verification code, one string for each position.
 */
package verification

data class VerificationCode(
    val first: String,
    val second: String,
    val third: String,
    val fourth: String,
    val fifth: String,
    val sixth: String
) {
    /**
     * Joins the parts in order, and empty parts add nothing, so an incomplete code gives a shorter
     * string.
     */
    fun concatenate(): String =
        first + second + third + fourth + fifth + sixth

    fun isComplete(): Boolean = first.isNotEmpty()
            && second.isNotEmpty()
            && third.isNotEmpty()
            && fourth.isNotEmpty()
            && fifth.isNotEmpty()
            && sixth.isNotEmpty()
}
