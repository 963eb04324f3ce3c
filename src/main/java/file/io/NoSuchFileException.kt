package file.io

import java.io.File

/**
 * An exception that is thrown when a file doesn't exist.
 */
class NoSuchFileException(file: File, other: File? = null, reason: String? = null) : FileException(file, other, reason)
