/*
 * Lets the user take, pick or remove a chat avatar and hands the result to the owning
 * AddUserChatBottomSheetDialog. onClick starts the camera (after a permission check, with a temp
 * file exposed through FileProvider) or the gallery picker. The launchers registered in onAttach
 * decode the returned image and pass it to checkAndProccessAvatar. That method rotates the image,
 * scales it to fit 1270x720, re-encodes it as JPEG, writes it to a new file and calls
 * dialog.updateAvatar. currentPhotoPath is shared between createImageFile and the camera callback,
 * so the file must be created before the camera is launched.
 */
package quavebex.sk.cityapp.centralmountains.module.chatStream.dialog

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SettingsDialogFragment
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The held dialog supplies the Context for content queries and the fragment whose activity is cast
 * to MainActivity. It also receives the updateAvatar and deleteAvatar calls.
 */
class IconDialogFragment(var dialog: AddUserChatBottomSheetDialog) : DialogFragment(), View.OnClickListener{

    private lateinit var cameraButton: TextView
    private lateinit var galleryButton: TextView
    private lateinit var deleteButton: TextView
    private lateinit var closeButton: TextView

    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var openGalleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    /**
     * Reset to null on each camera tap and set only once a target file exists.
     */
    private var photoURI: Uri? = null
    /**
     * Written by createImageFile and read by the camera result callback to decode the captured
     * photo.
     */
    private var currentPhotoPath: String? = null

    companion object {
        const val TAG = "IconDialogFragment"

        @JvmStatic
        fun newInstance(dialog: AddUserChatBottomSheetDialog): IconDialogFragment {
            return IconDialogFragment(dialog)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_icon, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cameraButton = view.findViewById(R.id.camera)
        galleryButton = view.findViewById(R.id.gallery)
        deleteButton = view.findViewById(R.id.delete)
        closeButton = view.findViewById(R.id.close)


        cameraButton.setOnClickListener(this)
        galleryButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        closeButton.setOnClickListener(this)

        // This replaces the listener set just above for closeButton, so the close click is handled
        // here and not in onClick; both paths only dismiss.
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Launchers are registered in onAttach because the Activity Result API requires
        // registration before the fragment reaches STARTED.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // The camera writes to the EXTRA_OUTPUT file instead of returning data, so the
                // photo is read back from the stored path; if decoding yields null nothing
                // happens.
                val imageBitmap = BitmapFactory.decodeFile(currentPhotoPath) ?: return@registerForActivityResult
                // Orientation 0f means only the EXIF tag of the file can rotate the image.
                checkAndProccessAvatar(imageBitmap,
                    "$currentPhotoPath",
                    0f)
            }
        }

        openGalleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val imageUri: Uri? = result.data?.data
                imageUri?.let { uri ->
                    try {
                        // This first decode only stops processing when the URI gives no stream or
                        // no decodable image; the bitmap actually passed on is decoded again
                        // below.
                        val imageBitmap = dialog.context.contentResolver.openInputStream(uri)?.use { inputStream ->
                            BitmapFactory.decodeStream(inputStream)
                        } ?: return@registerForActivityResult

                        // Reads the MediaStore orientation column; if the cursor is null or empty,
                        // orientation stays 0.
                        val orientationColumn =  dialog.context.contentResolver.query(uri, arrayOf("orientation"), null, null, null)
                        var orientation = 0
                        if (orientationColumn != null && orientationColumn.moveToFirst()) {
                            orientation = orientationColumn.getInt(0)
                        }
                        orientationColumn?.close()

                        dialog.context.contentResolver.openInputStream(uri)?.use { inputStream ->
                            val imageBitmap = BitmapFactory.decodeStream(inputStream)
                            // If ExifInterface cannot read uri.path, its IOException is caught in
                            // resizeBitmapIfNeeded and this orientation value decides the
                            // rotation.
                            checkAndProccessAvatar(imageBitmap, "${uri.path}", orientation.toFloat())

                        } ?: return@registerForActivityResult

                    } catch (e: IOException) {
                        // unreadable image is ignored
                    }
                }
            }
        }

        // Passed to SettingsDialogFragment; its result is not acted on here.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result ->

        }
    }


    /**
     * createTempFile inserts random characters between prefix and suffix, so two calls in the same
     * second still get distinct names. If getExternalFilesDir returns null, Java's default temp
     * directory is used.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        val imageFileName = "AVATAR_$timeStamp"
        val storageDir: File? = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val imageFile = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        currentPhotoPath = imageFile.absolutePath
        return imageFile
    }


    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.camera -> {
                // Without camera permission a SettingsDialogFragment with the permission texts is
                // shown instead of starting the camera.
                val activity = dialog.fragment.activity as MainActivity
                if (!activity.hasPermission(Manifest.permission.CAMERA)) {
                    val title = requireContext().getString(R.string.settings_dialog_title_permission)
                    val message = requireContext().getString(R.string.settings_dialog_message_permission_camera)


                    SettingsDialogFragment.newInstance(title, message, settingsLauncher)
                        .show(childFragmentManager, "SettingsDialogFragment")

                } else {
                    photoURI = null
                    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    // A null resolveActivity means no app handles image capture, and the tap does
                    // nothing.
                    if (takePictureIntent.resolveActivity(
                            requireActivity().packageManager
                        ) != null
                    ) {
                        var photoFile: File? = null
                        try {
                            photoFile = createImageFile()
                        } catch (ex: IOException) {
                            // without a target file the camera is not started
                        }
                        if (photoFile != null) {
                            // The authority is the package name plus ".fileprovider"; it must
                            // match the FileProvider declared for the app or getUriForFile throws.
                            photoURI = FileProvider.getUriForFile(
                                requireContext(),
                                this.activity?.packageName.toString() + ".fileprovider",
                                photoFile!!
                            )
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                            cameraLauncher.launch(takePictureIntent)
                        }
                    }
                }
            }

            R.id.gallery -> {
                // ACTION_PICK on the external images collection returns a content URI in
                // result.data.data.
                val galleryIntent = Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                )
                openGalleryLauncher.launch(galleryIntent)
            }

            R.id.delete -> {
                dialog.deleteAvatar()
                dismiss()
            }

            R.id.close -> {
                dismiss()
            }
        }
    }

    /**
     * Dismisses even when saving fails; in that case updateAvatar is not called and the avatar
     * stays unchanged.
     */
    fun checkAndProccessAvatar(bitmap: Bitmap, imagePath: String, orientation: Float) {

        val resizedBitmap = resizeBitmapIfNeeded(bitmap, imagePath, orientation)

        val saveUri = saveBitmapAndGetUri(resizedBitmap)


        saveUri?.let {
            val avatarFile = File(it)
            dialog.updateAvatar(avatarFile, resizedBitmap)
        }

        dismiss()
    }

    private fun resizeBitmapIfNeeded(bitmap: Bitmap, imagePath: String, orientationFromGallery: Float): Bitmap {
        // The limit is 1270 wide by 720 high for every image, portrait ones included.
        val maxDimensions = Pair(1270, 720)

        var orientation = ExifInterface.ORIENTATION_NORMAL

        try {
            val exif = ExifInterface(imagePath)
            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // A rotating EXIF tag takes precedence; otherwise the gallery orientation is used. For
        // camera photos this is 0, which yields an unrotated copy.
        val rotatedBitmap = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateBitmap(bitmap, 90f)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateBitmap(bitmap, 180f)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateBitmap(bitmap, 270f)
            else -> rotateBitmap(bitmap, orientationFromGallery)
        }

        val aspectRatio = rotatedBitmap.width.toFloat() / rotatedBitmap.height

        var newWidth = rotatedBitmap.width
        var newHeight = rotatedBitmap.height
        var finalBitmap = rotatedBitmap
        // For example, 4000x3000 has ratio 1.333: width becomes 1270, height 952, which exceeds
        // 720, so height becomes 720 and width 960. For 3000x4000 (ratio 0.75) height becomes 720
        // and width 540. A square 2000x2000 takes the else branch and becomes 720x720.
        if (rotatedBitmap.width > maxDimensions.first || rotatedBitmap.height > maxDimensions.second) {
            if (rotatedBitmap.width > rotatedBitmap.height) {
                newWidth = maxDimensions.first.toInt()
                newHeight = (newWidth / aspectRatio).toInt()

                if (newHeight > maxDimensions.second) {
                    newHeight = maxDimensions.second.toInt()
                    newWidth = (newHeight * aspectRatio).toInt()
                }
            } else {
                newHeight = maxDimensions.second.toInt()
                newWidth = (newHeight * aspectRatio).toInt()

                if (newWidth > maxDimensions.first) {
                    newWidth = maxDimensions.first.toInt()
                    newHeight = (newWidth / aspectRatio).toInt()
                }
            }

            // Filter false scales by nearest neighbour without smoothing.
            finalBitmap = Bitmap.createScaledBitmap(rotatedBitmap, newWidth, newHeight, false)
        }

        val outputStream = ByteArrayOutputStream()

        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)

        var byteArray = outputStream.toByteArray()

        // Above 2 MiB of JPEG data the bitmap is re-encoded at quality 80.
        while (byteArray.size > 2 * 1024 * 1024) {
            outputStream.reset()
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)
            byteArray = outputStream.toByteArray()
        }

        // The returned bitmap is decoded from the JPEG bytes, so it already carries the
        // compression loss, and saveBitmapAndGetUri encodes it once more.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
    }

    private fun rotateBitmap(bitmap: Bitmap, degrees: Float): Bitmap {
        val matrix = Matrix().apply { postRotate(degrees) }
        // Filter true smooths the rotated pixels; for 90 and 270 degrees the result has width and
        // height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    private fun saveBitmapAndGetUri(bitmap: Bitmap): String? {
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val timestamp = SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        // Names resolve only to the second, so a second save within the same second overwrites the
        // earlier file, since FileOutputStream truncates it.
        val imageFileName = "AVATAR_" + timestamp + ".jpg"
        val imageFile = File(storageDir, imageFileName)

        try {
            FileOutputStream(imageFile).use { outStream ->
                val buffer = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, buffer)
                // 2097152 is the same 2 MiB limit as above; here only one retry at quality 80 is
                // made before writing.
                if (buffer.size() > 2097152) {
                    buffer.reset()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, buffer)
                }
                buffer.writeTo(outStream)
                outStream.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // Null tells checkAndProccessAvatar to skip updateAvatar.
            return null
        }

        // Returns an absolute file path, which checkAndProccessAvatar wraps in a File.
        return imageFile.absolutePath
    }
}
