/*
 * Pairs a bucket list's info with a flag marking it selected.
 */
package app.buckets

import app.model2.BucketListInfo

data class SelectableBucketListInfo(val bucketList: BucketListInfo,
                                    val isSelected: Boolean)
