/*
 * Offers two image helpers: a bottom sheet that lets the user choose camera or gallery and
 * forwards the choice to caller callbacks, and a crop step that starts the crop-and-resize screen
 * and listens for its outcome through a result receiver. The receiver is unregistered inside
 * whichever callback fires, so each cropImage call handles a single success or failure.
 */
package app.gohere.support

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import com.steelkiwi.cropiwa.image.CropIwaResultReceiver as CropResultReceiver
import app.gohere.media.CropShape
import app.ui.binding.PhotoOptionsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import nl.selsaren.gohere.ui.common.ImageCropResizeActivity

object ImagePicker {

    /**
     * Start an [ImageCropResizeActivity] to crop and resize the [uri] image, and report its result
     * through [onSuccess] or [onFailure].
     */
    @JvmStatic
    fun cropImage(
        context: Context,
        uri: Uri,
        shape: CropShape,
        onSuccess: (Uri) -> Unit,
        onFailure: (Throwable) -> Unit,
    ) {
        ImageCropResizeActivity.launch(context, uri, shape)
        // A fresh receiver per call, so overlapping crops each keep their own callbacks.
        val receiver = CropResultReceiver()
        receiver.setListener(object : CropResultReceiver.Listener {
            override fun onCropFailed(error: Throwable) {
                onFailure(error)
                // only a single result is awaited:
                receiver.unregister(context)
            }

            override fun onCropSuccess(result: Uri) {
                onSuccess(result)
                receiver.unregister(context)
            }
        })
        // Registered only after the listener is attached, so any delivered result reaches a
        // listener.
        receiver.register(context)
    }

    /**
     * Show a bottom sheet where user can select an image source option.
     */
    @JvmStatic
    @SuppressLint("InflateParams")
    fun showImageSourceSheet(
        context: Context,
        openCamera: () -> Unit,
        openGallery: () -> Unit
    ) {
        val sheet = BottomSheetDialog(context)
        val view = PhotoOptionsBinding.inflate(sheet.layoutInflater).apply {
            // Each button dismisses the sheet before invoking its callback, so the sheet closes
            // whichever source is chosen.
            cameraButton.setOnClickListener {
                sheet.dismiss()
                openCamera()
            }
            galleryButton.setOnClickListener {
                sheet.dismiss()
                openGallery()
            }
        }

        sheet.setContentView(view.root)
        sheet.show()
    }
}
