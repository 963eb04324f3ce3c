package file.io

/**
 * An enumeration to describe possible walk directions.
 *
 * @property TOP_DOWN Depth first search of directories tree. Every directory is visited just
 * before all of its children.
 * @property BOTTOM_UP Depth first search of directories tree. Every directory is visited just
 * after all of its children.
 */
enum class FileWalkDirection() {
    /** Depth first search, directory is visited BEFORE its files */
    TOP_DOWN,

    /** Depth first search, directory is visited AFTER its files */
    BOTTOM_UP
}
