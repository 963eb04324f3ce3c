package file.io

import java.io.File

/**
 * Creates a file tree walk instance, to traverse the directory entries, using the specified
 * [direction][FileWalkDirection].
 */
fun File.walk(direction: FileWalkDirection): FileTreeWalk =
    walk(kotlin.io.FileWalkDirection.valueOf(direction.name))

/**
 * Creates a file tree walk instance, to traverse the directory entries, visiting every directory
 * after its children. Is the same as calling `walk(FileWalkDirection.BOTTOM_UP)`.
 *
 * @see walk
 */
fun File.walkBottomUp(): FileTreeWalk = walk(FileWalkDirection.BOTTOM_UP)
