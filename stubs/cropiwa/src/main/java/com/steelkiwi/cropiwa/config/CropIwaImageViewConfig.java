// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Settings of the image
// under the overlay, applied to the view by apply().
package com.steelkiwi.cropiwa.config;

public class CropIwaImageViewConfig {

    private final Runnable onApply;
    private boolean imageScaleEnabled = true;
    private boolean imageTranslationEnabled = true;

    public CropIwaImageViewConfig(Runnable onApply) {
        this.onApply = onApply;
    }

    /** Pinch-zoom of the image; this stand-in shows the image fitted and crops the centred area. */
    public CropIwaImageViewConfig setImageScaleEnabled(boolean enabled) {
        this.imageScaleEnabled = enabled;
        return this;
    }

    /** Dragging of the image; this stand-in shows the image fitted and crops the centred area. */
    public CropIwaImageViewConfig setImageTranslationEnabled(boolean enabled) {
        this.imageTranslationEnabled = enabled;
        return this;
    }

    public boolean isImageScaleEnabled() {
        return imageScaleEnabled;
    }

    public boolean isImageTranslationEnabled() {
        return imageTranslationEnabled;
    }

    public void apply() {
        onApply.run();
    }
}
