/*
 * Users the server suggests as friends, sent as one unpaged list.
 */
package app.dto

data class DtoSuggestedFriends(
        val results: List<DtoUser>
)
