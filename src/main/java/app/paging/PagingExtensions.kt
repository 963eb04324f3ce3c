package app.paging

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a load more listener to the [RecyclerView] that calls [onLoadAfter] when the scrolled position
 * comes within [threshold] items of the end of the list.
 */
fun RecyclerView.addLoadMoreListener(
    linearLayoutManager: LinearLayoutManager,
    threshold: Int = 10,
    onLoadAfter: () -> Unit
) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition()

            // Fires on every scroll event while near the end, so onLoadAfter must tolerate
            // repeated calls. Example: 5 visible from item 86 of 100 with threshold 10 gives 91 >=
            // 90, which triggers.
            if (visibleItemCount + firstVisibleItem >= totalItemCount - threshold) {
                onLoadAfter()
            }
        }
    })
}
