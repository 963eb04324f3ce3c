/*
 * Holds a Gson-parsed user search response: the count value and a list of DtoUser results. The
 * count is private, so only equals, hashCode and toString use it.
 */
package app.user.model

import app.dto.DtoUser
import com.google.gson.annotations.SerializedName

class UserSearchResultDto {

    @SerializedName("count")
    private var totalCount: Int = 0

    @SerializedName("results")
    lateinit var results: List<DtoUser>
        private set

    /**
     * List equality compares elements in order, so the same users in a different order are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserSearchResultDto) return false

        val that = other as UserSearchResultDto?
        return totalCount == that!!.totalCount && results == that.results
    }

    override fun hashCode(): Int {
        var result = totalCount
        result = 31 * result + results.hashCode()
        return result
    }

    override fun toString(): String {
        return "UserSearchResultDto(" +
                "totalCount=" + totalCount +
                ", results=" + results + ")"
    }
}
