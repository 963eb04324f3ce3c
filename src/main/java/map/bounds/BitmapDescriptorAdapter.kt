package map.bounds

import android.graphics.Bitmap
import com.google.android.gms.maps.model.BitmapDescriptor
import mapapi.BitmapDescriptorFactory
import mapapi.ProxyBitmapDescriptor

/**
 * [BitmapDescriptorFactory] implementation for Google Play Services
 */
class BitmapDescriptorAdapter : BitmapDescriptorFactory<BitmapDescriptor> {

    /**
     *  @param image as bitmap
     *  @return wrapper for BitmapDescriptor
     */
    override fun fromBitmap2(image: Bitmap): ProxyBitmapDescriptor<BitmapDescriptor> =
        ProxyBitmapDescriptor(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(image))

}
