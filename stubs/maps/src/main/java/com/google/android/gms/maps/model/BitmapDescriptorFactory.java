// Stand-in for Google Maps (com.google.android.gms:play-services-maps): the real map is a renderer that
// draws nothing without Google Play services, which no machine here has. Makes marker icons.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /**
     * The real factory also offers defaultMarker and more.
     */
    public static BitmapDescriptor fromBitmap(Bitmap image) {
        if (image == null) throw new NullPointerException("image must not be null");
        return new BitmapDescriptor(image);
    }
}
