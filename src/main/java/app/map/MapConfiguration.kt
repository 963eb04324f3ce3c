package app.map

/**
 * Stores configuration data for the map.
 *
 * @param cardImageHeight the height of the images on the cards
 * @param deviceWidthInPixel the width of the device in pixel
 */
public class MapConfiguration(val cardImageHeight: Float, val deviceWidthInPixel: Int) {

    /**
     * Equality uses both fields, matching hashCode, so equal configurations always hash alike.
     */
    override fun equals(o: Any?): Boolean {
        if (!(o is MapConfiguration)) return false
        if (this === o) return true
        // Compares like Float.equals, so NaN equals NaN and -0.0 differs from 0.0
        if (java.lang.Float.compare(this.cardImageHeight, o.cardImageHeight) != 0) return false
        return this.deviceWidthInPixel == o.deviceWidthInPixel
    }

    override fun hashCode(): Int {
        // Float bits keep hashCode consistent with the Float.compare check in equals;
        // multiplication may overflow and wrap silently.
        var bits: Int = java.lang.Float.floatToIntBits(this.cardImageHeight) * 31;
        bits += this.deviceWidthInPixel
        return bits
    }


    override fun toString(): String {
        return "MapConfiguration(cardImageHeight=${this.cardImageHeight}, " +
                "deviceWidthInPixel=${this.deviceWidthInPixel})"
    }
}
