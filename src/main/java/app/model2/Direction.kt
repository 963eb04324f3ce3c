/*
 * Maps four compass directions to bearings in degrees clockwise from north.
 */
package app.model2

enum class Direction(val degrees: Double) {
    SOUTH(180.0), EAST(90.0), WEST(270.0), NORTH(0.0);
}
