/*
 * Builds exception text as the file, then " -> other" and ": reason" when present, e.g. "a -> b:
 * r".
 */
package file.io

import java.io.File

internal fun buildMessage(file: File, other: File?, reason: String?): String =
    buildString {
        append(file)
        if (other != null) {
            append(" -> $other")
        }
        if (reason != null) {
            append(": $reason")
        }
    }
