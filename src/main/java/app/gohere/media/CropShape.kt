/*
 * Maps the keyword strings used as crop arguments to shapes; fromKeyword throws
 * NoSuchElementException for an unknown keyword.
 */
package app.gohere.media

enum class CropShape(val keyword: String) {
    Circle(keyword = "circle"),
    Rectangle(keyword = "rectangle"),
    ;

    companion object {
        fun fromKeyword(keyword: String): CropShape {
            return values().first { it.keyword == keyword }
        }
    }
}
