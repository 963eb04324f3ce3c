/*
 * Open subclass of ComparableSorter, adding no members, so NullsFirstComparables defines
 * everything it has.
 */
package util.sort

open class DefaultSorter : ComparableSorter() {

}
