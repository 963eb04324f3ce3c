/*
 * Builds a paging cell adapter with only the friend delegate, passing the retry callback and click
 * listener through.
 */
package app.connections

import app.cells.ClickListener as PagingAdapterListener
import app.cells.CellAdapter as PagingDelegateAdapter

import friends.FriendDelegate

class RetryLoadStateAdapter(
    listener: PagingAdapterListener,
    onRetryClick: () -> Unit
) : PagingDelegateAdapter(arrayOf(FriendDelegate), onRetryClick, listener)
