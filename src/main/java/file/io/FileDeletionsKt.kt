package file.io

import java.io.File

/**
 * Delete this file with all its children.
 *
 * @return `true` if the file was deleted successfully,
 * `false` otherwise.
 */
fun File.deleteRecursively(): Boolean {
    // Stays false once any entry fails, but the walk keeps deleting the rest.
    var res = true
    for (file in walkBottomUp()) {
        // An entry that is already gone counts as deleted, so concurrent removal is not reported
        // as failure.
        if ((file.delete() || !file.exists()) && res) {
            res = true
        } else {
            res = false
        }
    }
    return res
}
