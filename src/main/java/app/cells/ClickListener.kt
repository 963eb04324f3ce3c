/*
 * A click callback interface. The companion's create wraps a lambda, so each onClick passes its
 * argument unchanged to that lambda.
 */
package app.cells

interface ClickListener {
    fun onClick(click: Any)

    companion object ClickListenerFactory {
        fun create(onClick: (Any) -> Unit): ClickListener {
            return LambdaClickListener(onClick)
        }

        private class LambdaClickListener(private val callback: (Any) -> Unit) : ClickListener {
            override fun onClick(click: Any) {
                callback(click)
            }
        }
    }
}
