/*
 * Adds nothing beyond the members inherited from FriendStore.
 */
package app.bucketlist

interface BucketListLocalSource : FriendStore
