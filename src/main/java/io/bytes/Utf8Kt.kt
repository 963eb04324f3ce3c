/*
 * Converts between Strings and byte arrays using UTF-8.
 */
package io.bytes

internal fun String.asUtf8ToByteArray(): ByteArray {
  return toByteArray(charset = Charsets.UTF_8)
}

internal fun ByteArray.toUtf8String(): String {
  return String(this, charset = Charsets.UTF_8)
}
