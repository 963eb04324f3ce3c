/*
 * Declares an empty open class visible only within this file.
 */
package file.io

private open class FileWalkMarker
