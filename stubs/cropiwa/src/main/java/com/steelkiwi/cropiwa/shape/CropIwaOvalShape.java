// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Oval (circle) crop area.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Path;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public class CropIwaOvalShape extends CropIwaShape {

    public CropIwaOvalShape(CropIwaOverlayConfig config) {
        super(config);
    }

    @Override
    protected void addOutline(Path path, RectF bounds) {
        path.addOval(bounds, Path.Direction.CW);
    }
}
