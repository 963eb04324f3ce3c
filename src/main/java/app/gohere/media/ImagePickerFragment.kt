/*
 * Base class for screens that let the user take or pick an image and receive it cropped.
 * Subclasses call showImageSourceDialog. The chosen source returns through onActivityResult, and
 * handleSelectedImage passes the URI to ImagePicker.cropImage with a circle frame. The cropped URI
 * then arrives in the subclass's onImageReady. Opening the gallery first checks storage
 * permission, and a grant reported to onRequestPermissionsResult retries openGallery.
 */
package app.gohere.media

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import app.gohere.kilivilla.R
import app.gohere.support.AppFileStore
import app.gohere.support.ImagePicker
import app.ui.FileUris
import app.ui.showPermissionSettingsDialog as checkPermission
import app.ui.ifPermissionGranted
import app.ui.showSnackbar
import util.Permissions

abstract class ImagePickerFragment(@LayoutRes layoutId: Int) : Fragment(layoutId) {

    abstract fun onImageReady(uri: Uri)

    protected fun showImageSourceDialog() {
        ImagePicker.showImageSourceSheet(
            requireContext(),
            openCamera = { openCamera() },
            openGallery = { openGallery() }
        )
    }

    private fun handleSelectedImage(uri: Uri?) {
        // A null URI, from a result without data or a file that could not be resolved, is reported
        // in a snackbar and goes no further.
        if (uri == null) {
            showSnackbar(requireView(), getString(R.string.something_went_wrong))
            return
        }
        ImagePicker.cropImage(
            requireContext(),
            uri,
            CropShape.Circle,
            onSuccess = ::onImageReady,
            onFailure = {
                showSnackbar(
                    requireView(),
                    getString(R.string.something_went_wrong)
                )
            }
        )
    }

    private fun openCamera() {
        // The camera writes to a fixed file name, which onActivityResult resolves again to find
        // the photo, so each capture replaces the previous one.
        val imageFile = AppFileStore.getAppFile(requireContext(), "avatar.jpg")
        if (imageFile == null) {
            Toast.makeText(requireContext(), R.string.unable_to_access_device_storage, Toast.LENGTH_LONG).show()
            return
        }
        val imageUri = FileUris.uriFor(imageFile, requireContext())
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        startActivityForResult(intent, REQUEST_CODE_IMAGE_CAPTURE)
    }

    private fun openGallery() {
        // The lambda starts the picker when permission is held; when the helper's result equals
        // false, the permission is requested with code 2000.
        if (requireContext().ifPermissionGranted(Permissions.storagePermission()) {
                val intent = Intent(Intent.ACTION_PICK)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
                startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK)
            } == false
        ) {
            requestPermissions(arrayOf(Permissions.storagePermission()), 2000)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Cancelled or failed results are ignored silently for both request codes.
            REQUEST_CODE_IMAGE_PICK -> if (resultCode == Activity.RESULT_OK) {
                handleSelectedImage(data?.data)
            }
            REQUEST_CODE_IMAGE_CAPTURE -> if (resultCode == Activity.RESULT_OK) {
                val imageFile = AppFileStore.getAppFile(requireContext(), "avatar.jpg")
                handleSelectedImage(imageFile?.let { FileUris.uriFor(it, requireContext()) })
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 2000) {
            val index = permissions.indexOf(Permissions.storagePermission())
            // If the permission is missing from the result (index -1) or was denied, the settings
            // dialog is shown, and grantResults is never read out of range.
            if (index == -1 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                requireActivity().checkPermission(
                    Permissions.storagePermission(), getString(R.string.please_enable_storage_permission)
                )
            } else {
                // openGallery runs its permission check again before launching the picker.
                openGallery()
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_IMAGE_CAPTURE = 1201
        private const val REQUEST_CODE_IMAGE_PICK = 1200
    }
}
