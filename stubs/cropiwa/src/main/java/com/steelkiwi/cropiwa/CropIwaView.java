// Stand-in for CropIwa (com.steelkiwi:cropiwa): not served by Maven Central. Shows the image fitted
// in the view with the crop shape over its centred area, and crops that area: the largest centred
// rectangle of the overlay's aspect ratio (no pinch/drag gestures in this stand-in).
package com.steelkiwi.cropiwa;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.steelkiwi.cropiwa.config.CropIwaImageViewConfig;
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig;
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig;
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * This stub is a single ImageView that draws the overlay itself, so ImageView methods such as
 * setImageBitmap and setScaleType can be called on it; the library's CropIwaView extends
 * FrameLayout and holds separate image and overlay child views.
 */
public class CropIwaView extends ImageView {

    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    private static final int DEFAULT_PREVIEW_SIZE = 1080;

    private final CropIwaOverlayConfig overlayConfig = new CropIwaOverlayConfig(this::invalidate);
    private final CropIwaImageViewConfig imageConfig = new CropIwaImageViewConfig(this::invalidate);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Uri imageUri;

    public CropIwaView(Context context) {
        this(context, null);
    }

    public CropIwaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropIwaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(Color.argb(0x99, 0, 0, 0));
        dimPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public CropIwaOverlayConfig configureOverlay() {
        return overlayConfig;
    }

    public CropIwaImageViewConfig configureImage() {
        return imageConfig;
    }

    /** Loads the image to crop; it is decoded off the main thread and shown when ready. */
    public void setImageUri(Uri uri) {
        imageUri = uri;
        final Context context = getContext().getApplicationContext();
        final int previewSize = Math.max(DEFAULT_PREVIEW_SIZE, Math.max(getWidth(), getHeight()));
        WORKER.execute(() -> {
            Bitmap preview = null;
            try {
                preview = BitmapDecoder.decodeUpright(context.getContentResolver(), uri, previewSize, previewSize);
            } catch (IOException | RuntimeException | OutOfMemoryError e) {
                // Only the preview is lost; crop() reports its own failure to the result receiver.
                Log.w("CropIwaView", "Cannot load " + uri, e);
            }
            final Bitmap shown = preview;
            mainHandler.post(() -> {
                if (uri.equals(imageUri) && shown != null) setImageBitmap(shown);
            });
        });
    }

    /**
     * Crops the image as shown by the overlay and writes it as [saveConfig] says; the result is
     * broadcast to CropIwaResultReceiver (success with the Uri written, or the failure).
     */
    public void crop(CropIwaSaveConfig saveConfig) {
        final Context context = getContext().getApplicationContext();
        final Uri source = imageUri;
        final float ratio = overlayConfig.getAspectRatio().getRatio();
        WORKER.execute(() -> {
            try {
                if (source == null) throw new IllegalStateException("No image set: call setImageUri first");
                cropAndSave(context, source, ratio, saveConfig);
                CropIwaResultReceiver.onCropCompleted(context, saveConfig.getDstUri());
            } catch (Exception | OutOfMemoryError e) {
                CropIwaResultReceiver.onCropFailed(context, e);
            }
        });
    }

    private static void cropAndSave(Context context, Uri source, float ratio, CropIwaSaveConfig config) throws IOException {
        int[] size = BitmapDecoder.uprightSize(context.getContentResolver(), source);
        RectF fullCrop = centredRect(0, 0, size[0], size[1], ratio);
        int outWidth = Math.round(fullCrop.width());
        int outHeight = Math.round(fullCrop.height());
        if (config.getWidth() > 0 && config.getHeight() > 0) {
            float scale = Math.min(config.getWidth() / fullCrop.width(), config.getHeight() / fullCrop.height());
            outWidth = Math.max(1, Math.round(fullCrop.width() * scale));
            outHeight = Math.max(1, Math.round(fullCrop.height() * scale));
        }
        // Decode only as large as needed for the crop area to still cover the output size.
        int minWidth = (int) Math.ceil((double) outWidth * size[0] / fullCrop.width());
        int minHeight = (int) Math.ceil((double) outHeight * size[1] / fullCrop.height());
        Bitmap image = BitmapDecoder.decodeUpright(context.getContentResolver(), source, minWidth, minHeight);
        RectF crop = centredRect(0, 0, image.getWidth(), image.getHeight(), ratio);
        Bitmap cropped = Bitmap.createBitmap(image, Math.round(crop.left), Math.round(crop.top),
                Math.max(1, Math.round(crop.width())), Math.max(1, Math.round(crop.height())));
        Bitmap output = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
        try (OutputStream out = context.getContentResolver().openOutputStream(config.getDstUri())) {
            if (out == null) throw new IOException("Cannot write to " + config.getDstUri());
            if (!output.compress(config.getCompressFormat(), config.getQuality(), out)) {
                throw new IOException("Compressing the cropped image failed");
            }
        } finally {
            if (output != cropped) output.recycle();
            if (cropped != image) cropped.recycle();
            image.recycle();
        }
    }

    /** The largest rectangle of width/height [ratio] centred in the given one. */
    private static RectF centredRect(float left, float top, float right, float bottom, float ratio) {
        float width = right - left;
        float height = bottom - top;
        if (width / height > ratio) {
            width = height * ratio;
        } else {
            height = width / ratio;
        }
        float cx = (left + right) / 2f;
        float cy = (top + bottom) / 2f;
        return new RectF(cx - width / 2f, cy - height / 2f, cx + width / 2f, cy + height / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable drawable = getDrawable();
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) return;
        RectF shown = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(shown);
        shown.offset(getPaddingLeft(), getPaddingTop());
        RectF crop = centredRect(shown.left, shown.top, shown.right, shown.bottom, overlayConfig.getAspectRatio().getRatio());
        overlayConfig.getCropShape().draw(canvas, crop, dimPaint, borderPaint);
    }
}
