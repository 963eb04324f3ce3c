package util.sort

/** Compares in reverse natural order. The reverse order is [NaturalOrder]. */
internal object ReverseOrder : Comparator<Comparable<Any>> {
    /**
     * Arguments are swapped, so compare(1, 2) is positive and larger values sort first.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int {
        return b.compareTo(a)
    }

    override fun reversed(): Comparator<Comparable<Any>> {
        return NaturalOrder
    }
}
