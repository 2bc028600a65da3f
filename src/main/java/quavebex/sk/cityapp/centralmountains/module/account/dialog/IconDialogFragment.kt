/*
 * Shows a small avatar menu whose taps replace, delete or keep the image held by the MainFragment
 * passed into the constructor. Camera and gallery results come back through launchers registered
 * in onAttach, and both paths end in checkAndProccessAvatar, which forwards the bitmap to
 * MainFragment and closes the dialog. The camera path works in a fixed order: createImageFile
 * stores currentPhotoPath before the capture intent is launched, and the camera callback later
 * decodes that same path. A missing camera permission opens SettingsDialogFragment with
 * settingsLauncher instead of launching the capture.
 */
package quavebex.sk.cityapp.centralmountains.module.account.dialog

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import quavebex.sk.cityapp.centralmountains.MainActivity
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.dialog.SettingsDialogFragment
import quavebex.sk.cityapp.centralmountains.module.account.fragment.MainFragment

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A simple [Fragment] subclass.
 * Use the [IconDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class IconDialogFragment(var fragment: MainFragment) : DialogFragment(), View.OnClickListener {

    /**
     * TAG is a public label for this dialog.
     */
    companion object {
        const val TAG = "IconDialogFragment"

        @JvmStatic
        fun newInstance(fragment: MainFragment): IconDialogFragment {
            // The MainFragment reference is kept as a constructor property rather than in
            // arguments, and the apply block sets nothing.
            return IconDialogFragment(fragment).apply {
            }
        }
    }

    private lateinit var cameraButton: TextView
    private lateinit var galleryButton: TextView
    private lateinit var deleteButton: TextView
    private lateinit var closeButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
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
        // This lambda replaces the listener set on the line above, so a close tap calls dismiss
        // directly rather than going through onClick.
        closeButton.setOnClickListener {
            dismiss()
        }
    }

    private lateinit var cameraLauncher: ActivityResultLauncher<Intent>
    private lateinit var openGalleryLauncher: ActivityResultLauncher<Intent>
    private lateinit var settingsLauncher: ActivityResultLauncher<Intent>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // On a successful capture the photo is read from the file named by currentPhotoPath,
        // because the capture intent was given EXTRA_OUTPUT and so carries no bitmap back.
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){activityResult ->
            if (activityResult.resultCode == AppCompatActivity.RESULT_OK) {
                // If the file cannot be decoded into a bitmap, the callback returns without
                // changing the avatar or closing the dialog.
                val image = BitmapFactory.decodeFile(currentPhotoPath) ?: return@registerForActivityResult
                // The angle is passed as 0 because no orientation lookup is made for camera
                // photos, and string concatenation turns the nullable path into a String.
                checkAndProccessAvatar(image, "" + currentPhotoPath, 0F)
            }
        }
        openGalleryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){activityResult ->
            if (activityResult.resultCode == AppCompatActivity.RESULT_OK) {
                val imageUri = activityResult.data?.data
                if (imageUri == null) {
                    return@registerForActivityResult
                }
                var bitmap: Bitmap?
                try {
                    // This first decode only checks that the stream yields a bitmap, returning
                    // early if it does not, and use closes the stream afterwards.
                    bitmap = fragment.requireContext().contentResolver.openInputStream(imageUri).use { input -> BitmapFactory.decodeStream(input)
                        ?: return@registerForActivityResult
                    }
                } catch (ex: IOException) {
                    return@registerForActivityResult
                }
                // The ORIENTATION column of the picked image is queried to get the rotation that
                // is passed on to MainFragment.
                val cursor = fragment.requireContext().contentResolver.query(imageUri,
                    arrayOf(MediaStore.Images.ImageColumns.ORIENTATION), null, null, null)
                var angle = 0
                // The angle stays 0 when the query returns no cursor or no rows.
                if (cursor != null && cursor.moveToFirst()) {
                    angle = cursor.getInt(0)
                }
                cursor?.close()
                try {
                    // A second stream is opened because the first one was read and closed by use,
                    // and the bitmap from this decode is the one passed on.
                    fragment.requireContext().contentResolver.openInputStream(imageUri).use { input ->
                        bitmap = BitmapFactory.decodeStream(input)
                        checkAndProccessAvatar(bitmap!!, "" + imageUri.path, angle.toFloat())
                    }
                } catch (ex: IOException) {
                    return@registerForActivityResult
                }
            }
        }
        // This launcher is handed to SettingsDialogFragment, and whatever result comes back is
        // ignored.
        settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){_ ->

        }
    }

    /**
     * The path is written by createImageFile and read by the camera callback, so it must be set
     * before cameraLauncher is launched.
     */
    private var currentPhotoPath: String? = null
    private var photoURI: Uri? = null

    /*
    * Create image from camera
    *
    * @throws IOException
    * */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // The file name stem is made from the current time as day, month, year, then hour, minute
        // and second.
        val timeStamp = SimpleDateFormat("ddMMyyyy_HHmmss", Locale.getDefault()).format(System.currentTimeMillis())
        val imageFileName = "AVATAR_" + timeStamp
        val storageDir = requireActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile adds a unique part between the prefix and the .jpg suffix, so two
        // captures in the same second still get separate files.
        val image = File.createTempFile(
            imageFileName,  /* prefix */
            ".jpg",  /* suffix */
            storageDir /* directory */
        )
        currentPhotoPath = image.absolutePath
        return image
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.camera -> {
                if (!(fragment.activity as MainActivity).hasPermission(Manifest.permission.CAMERA)) {
                    val title = getString(R.string.settings_dialog_title_permission)
                    val text = getString(R.string.settings_dialog_message_permission_camera)
                    SettingsDialogFragment.newInstance(title, text, settingsLauncher).show(childFragmentManager, "SettingsDialogFragment")
                    return
                }
                photoURI = null
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                // When no app can handle the capture intent, nothing happens and the dialog stays
                // open.
                if (takePictureIntent.resolveActivity(requireActivity().packageManager) != null) {
                    var photoFile: File? = null
                    // An IOException here leaves photoFile null, so the camera is not launched.
                    try {
                        photoFile = createImageFile()
                    } catch (ex: IOException) {
                    }
                    if (photoFile != null) {
                        photoURI =
                            FileProvider.getUriForFile(requireContext(), activity?.packageName + ".fileprovider", photoFile)
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                        cameraLauncher.launch(takePictureIntent)
                    }
                }
            }
            R.id.gallery -> {
                val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                openGalleryLauncher.launch(photoPickerIntent)
            }
            R.id.delete -> {
                fragment.deleteAvatar()
                dismiss()
            }
            R.id.close -> {
                dismiss()
            }
        }
    }

    /*
    * Check and proccess avatar
    *
    * @param bitmap bitmap to proccess
    * @param imagePath path of a bitmap to proccess
    * @param orientation orientation of the image
    * */
    fun checkAndProccessAvatar(bitmap: Bitmap, imagePath: String, orientation: Float) {
        // The dialog dismisses itself only after MainFragment has received the image.
        fragment.checkAndProccessAvatar(bitmap, imagePath, orientation)
        dismiss()
    }
}
