package app.model2

/**
 * Outcome of a Facebook sign-in: the user id and whether the account was just created.
 */
data class UserProfileModel(
        val userId: String,
        val isNewUser: Boolean
)
