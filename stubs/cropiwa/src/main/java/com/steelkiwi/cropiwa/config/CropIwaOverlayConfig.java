// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Settings of the crop
// overlay (shape, aspect ratio, dynamic crop), applied to the view by apply().
package com.steelkiwi.cropiwa.config;

import com.steelkiwi.cropiwa.AspectRatio;
import com.steelkiwi.cropiwa.shape.CropIwaRectShape;
import com.steelkiwi.cropiwa.shape.CropIwaShape;

public class CropIwaOverlayConfig {

    private final Runnable onApply;
    private CropIwaShape cropShape;
    private AspectRatio aspectRatio = new AspectRatio(1, 1);
    private boolean dynamicCrop = true;

    public CropIwaOverlayConfig(Runnable onApply) {
        this.onApply = onApply;
        this.cropShape = new CropIwaRectShape(this);
    }

    public CropIwaOverlayConfig setCropShape(CropIwaShape cropShape) {
        this.cropShape = cropShape;
        return this;
    }

    public CropIwaOverlayConfig setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }

    /** Whether the user may resize the crop area; this stand-in keeps the centred area either way. */
    public CropIwaOverlayConfig setDynamicCrop(boolean dynamicCrop) {
        this.dynamicCrop = dynamicCrop;
        return this;
    }

    public CropIwaShape getCropShape() {
        return cropShape;
    }

    public AspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public boolean isDynamicCrop() {
        return dynamicCrop;
    }

    public void apply() {
        onApply.run();
    }
}
