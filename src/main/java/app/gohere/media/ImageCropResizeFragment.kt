/*
 * Lets the user crop an image, passed by URI in the arguments, inside a circle or rectangle frame,
 * and writes the result as a JPEG. onViewCreated first adds inset margins to the buttons and wires
 * their clicks. It then loads the image into the CropIwaView, enables scaling and panning, and
 * applies the overlay shape named by CROP_SHAPE. Pressing done creates a new output file, requests
 * a 1280 by 1280 crop at quality 85 into it, then finishes the host activity.
 */
package app.gohere.media

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.gohere.support.AppFileStore
import app.ui.FileUris
import app.ui.binding.CropPhotoBinding as FragmentImageCropResizeBinding
import com.steelkiwi.cropiwa.CropIwaView
import com.steelkiwi.cropiwa.config.CropIwaOverlayConfig
import com.steelkiwi.cropiwa.config.CropIwaSaveConfig
import com.steelkiwi.cropiwa.shape.CropIwaOvalShape
import com.steelkiwi.cropiwa.shape.CropIwaRectShape
import com.steelkiwi.cropiwa.shape.CropIwaShape
import dev.chrisbanes.insetter.applyInsetter
import util.viewBinding

class ImageCropResizeFragment : Fragment(R.layout.fragment_image_crop_resize) {

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Lets the layout draw behind the system bars, which is why applyInsets adds margins to
        // the buttons.
        WindowCompat.setDecorFitsSystemWindows(requireActivity().window, false)
    }

    private val binding by viewBinding { FragmentImageCropResizeBinding.bind(requireView()) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyInsets()
        setupClickListeners()
        configureCropView(binding.cropView)
    }

    private fun applyInsets() {
        binding.back.applyInsetter {
            // Only the third inset-type flag is set, and its size is applied as a margin so the
            // button stays clear of that area.
            type(false, false, true, false, false, false, false, false) {
                margin()
            }
        }
        binding.done.applyInsetter {
            type(false, false, true, false, false, false, false, false) {
                margin()
            }
        }
    }

    private fun configureCropView(cropView: CropIwaView) {
        // Both IMAGE_URI and CROP_SHAPE arguments are required; if either is missing,
        // requireNotNull throws IllegalArgumentException.
        cropView.setImageUri(readImageUri())
        configureCropOptions(cropView)

        applyOverlay(cropView)
    }

    private fun applyOverlay(cropView: CropIwaView) {
        val cropShape = readCropShape()
        val shapeConfig = cropView.configureOverlay()
        val shape = createOverlay(cropShape, shapeConfig)
        shapeConfig
            .setCropShape(shape)
            .setDynamicCrop(isRectangleShape(cropShape))
            .apply()
    }

    private fun isRectangleShape(cropShape: CropShape) = when (cropShape) {
        CropShape.Circle -> false
        CropShape.Rectangle -> true
    }

    private fun createOverlay(
        cropShape: CropShape,
        config: CropIwaOverlayConfig
    ): CropIwaShape {
        return when (cropShape) {
            CropShape.Circle -> CropIwaOvalShape(config)
            CropShape.Rectangle -> CropIwaRectShape(config)
        }
    }

    private fun readImageUri(): Uri {
        val imageUriString = requireNotNull(arguments?.getString(IMAGE_URI))
        return Uri.parse(imageUriString)
    }


    private fun readCropShape(): CropShape {
        // The keyword must match a CropShape exactly, or fromKeyword throws.
        val imageUriString = requireNotNull(arguments?.getString(CROP_SHAPE))
        return CropShape.fromKeyword(imageUriString)
    }

    private fun configureCropOptions(cropView: CropIwaView) {
        cropView.configureImage()
            .setImageScaleEnabled(true)
            .setImageTranslationEnabled(true)
            .apply()
    }

    private fun setupClickListeners() {
        binding.done.setOnClickListener {
            cropAndSave(binding.cropView)
            requireActivity().finish()
        }
        binding.back.setOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun cropAndSave(cropView: CropIwaView) {
        // With no writable file the user has already seen a toast, and no crop is requested.
        val cropOutputUri = createCropOutputUri() ?: return
        val cropRequest = buildCropRequest(cropOutputUri)
        cropView.crop(cropRequest)
    }

    private fun createCropOutputUri(): Uri? {
        val file = AppFileStore.getAppFile(
            requireContext(),
            "crop-${System.currentTimeMillis()}.jpg"
        )
        if (file == null) {
            Toast.makeText(
                requireContext(),
                R.string.unable_to_access_device_storage,
                Toast.LENGTH_LONG
            ).show()
            return null
        }
        // The file is turned into a URI through FileUris before it is handed to the cropper as its
        // save target.
        val savePath = FileUris.uriFor(file, requireContext())
        println("[File]")
        return savePath
    }

    private fun buildCropRequest(saveTo: Uri): CropIwaSaveConfig {
        val width = 1280
        val height = 1280
        return CropIwaSaveConfig.Builder(saveTo)
            .setCompressFormat(Bitmap.CompressFormat.JPEG)
            .setSize(width, height)
            .setQuality(85)
            .build()
    }

    companion object {
        /**
         * Argument keys: CROP_SHAPE holds a CropShape keyword, and IMAGE_URI holds a string that
         * is read with Uri.parse.
         */
        const val CROP_SHAPE = "CROP_SHAPE"
        const val IMAGE_URI = "IMAGE_URI"
    }
}
