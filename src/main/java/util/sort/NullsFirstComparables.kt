package util.sort

open class NullsFirstComparables {

    companion object {

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Comparable<*>> compareNullsFirst(a: T?, b: T?): Int {
            return when {
                // Identity check first: the same instance, or both null, gives 0 without calling
                // compareTo.
                a === b -> 0
                // Nulls sort first, so compareNullsFirst(null, "a") is -1 and ("a", null) is 1.
                a == null -> -1
                b == null -> 1
                else -> (a as Comparable<Any>).compareTo(b)
            }
        }

        /**
         * Returns a comparator that compares [Comparable] objects in natural order.
         *
         * @param T the [Comparable] type of element to be compared
         * @return a comparator that imposes the _natural ordering_ on `Comparable` objects.
         * @see Comparable
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Comparable<T>> naturalOrder(): Comparator<T> =
            NaturalOrder as Comparator<T>
    }
}
