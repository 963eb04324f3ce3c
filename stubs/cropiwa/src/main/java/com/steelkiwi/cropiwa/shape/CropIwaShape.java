// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Shape of the crop
// area, drawn over the image.
package com.steelkiwi.cropiwa.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;

public abstract class CropIwaShape {

    private final CropIwaOverlayConfig overlayConfig;

    public CropIwaShape(CropIwaOverlayConfig config) {
        this.overlayConfig = config;
    }

    public CropIwaOverlayConfig getOverlayConfig() {
        return overlayConfig;
    }

    /** The outline of the crop area within [bounds], as a path. */
    protected abstract void addOutline(Path path, RectF bounds);

    /** Dims everything outside the crop area and draws its border. */
    public void draw(Canvas canvas, RectF cropBounds, Paint dimPaint, Paint borderPaint) {
        Path outline = new Path();
        addOutline(outline, cropBounds);
        Path outside = new Path();
        outside.addRect(0, 0, canvas.getWidth(), canvas.getHeight(), Path.Direction.CW);
        outside.op(outline, Path.Op.DIFFERENCE);
        canvas.drawPath(outside, dimPaint);
        canvas.drawPath(outline, borderPaint);
    }
}
