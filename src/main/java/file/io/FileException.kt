package file.io

import java.io.File
import java.io.IOException

/**
 * An exception that is thrown when an I/O operation on [file] fails for some reason.
 *
 * @property file File that caused the exception.
 * @property other File related to the [file], if there were two files involved in the operation,
 * `null` otherwise.
 * @property reason Verbose exception reason, if any.
 */
open class FileException(private val file: File, private val other: File?, private val reason: String?) :
    IOException(buildMessage(file, other, reason))
