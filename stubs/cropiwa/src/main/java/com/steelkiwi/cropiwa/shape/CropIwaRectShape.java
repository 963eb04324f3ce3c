// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Rectangular crop area.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaRectShape extends CropIwaShape {

    public CropIwaRectShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    protected void addOutline(Path path, RectF bounds) {
        path.addRect(bounds, Path.Direction.CW);
    }
}
