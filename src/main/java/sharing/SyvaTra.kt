/*
 * Pairs a list name with a BucketListInfo2 value.
 */
package sharing

import app.model2.BucketListInfo2

data class SyvaTra(
    val listName: String,
    val user: BucketListInfo2
)
