/*
 * Provides byte-range comparison, bounds checking, byte-order reversal for Int and Short, and
 * lowercase hex formatting through the shared hexDigits table.
 */
package io.bytes

private val hexDigits = "0123456789abcdef".toCharArray()

internal fun rangeEquals(
  a: ByteArray,
  aOffset: Int,
  b: ByteArray,
  bOffset: Int,
  byteCount: Int
): Boolean {
  for (i in 0 until byteCount) {
    if (a[i + aOffset] != b[i + bOffset]) return false
  }
  return true
}

internal fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
  // `offset or byteCount` is negative if either value is. Comparing size - offset avoids overflow:
  // with size=10, offset=4 and byteCount=7, 6 < 7 throws.
  if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
    throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
  }
}

internal fun reverseBytesInt(i: Int): Int {
  // Swaps the byte order, so 0x11223344 becomes 0x44332211. ushr keeps the top byte from
  // sign-extending.
  return ((i and -0x1000000) ushr 24
    or (i and 0x00ff0000 ushr 8)
    or (i and 0x0000ff00 shl 8)
    or (i and 0x000000ff shl 24))
}

internal fun reverseBytesShort(s: Short): Short {
  val i = s.toInt() and 0xffff
  return ((i and 0xff00 ushr 8 or (i and 0x00ff shl 8)).toShort())
}

internal fun Byte.toHexByte(): String {
  val charArray = charArrayOf(
    hexDigits[this.toInt() shr 4 and 0xf],
    hexDigits[this.toInt() and 0xf]
  )

  return String(charArray)
}

internal fun Int.toHexInt(): String {
  // Without this case, skipping the zeros would leave no digits.
  if (this == 0) return "0"

  val hexDigitsLocal = hexDigits

  val array = CharArray(8).also {
    it[0] = hexDigitsLocal[this shr 28 and 0xf]
    it[1] = hexDigitsLocal[this shr 24 and 0xf]
    it[2] = hexDigitsLocal[this shr 20 and 0xf]
    it[3] = hexDigitsLocal[this shr 16 and 0xf]
    it[4] = hexDigitsLocal[this shr 12 and 0xf]
    it[5] = hexDigitsLocal[this shr 8 and 0xf]
    it[6] = hexDigitsLocal[this shr 4 and 0xf]
    it[7] = hexDigitsLocal[this and 0xf]
  }

  // Skip leading zero digits.
  var start = 0
  while (start < 8) {
    if (array[start] != '0') {
      break
    }
    start++
  }

  // For example, 0x1f gives "1f" and -1 gives "ffffffff".
  return String(array, start, 8 - start)
}
