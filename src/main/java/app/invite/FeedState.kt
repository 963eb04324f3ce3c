/*
 * Four singleton feed states, none of which carries any data.
 */
package app.invite

sealed class FeedState {
    object Idle : FeedState()
    object Loading : FeedState()
    object Refreshing : FeedState()
    object Done : FeedState()
}
