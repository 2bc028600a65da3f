/*
 * Shows a QR code image, read from a file path, in a centered full-size AlertDialog with share,
 * cancel and close buttons. The path arrives through the arguments Bundle set in newInstance and
 * is read back in onCreate before onCreateDialog decodes the file. Sharing sends the same file to
 * another app as a FileProvider content URI with read permission.
 */
package quavebex.sk.cityapp.centralmountains.module.account.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment

import quavebex.sk.cityapp.centralmountains.R

import java.io.File

private const val ARG_QR_IMAGE = "qrImage"

/**
 * A simple [Fragment] subclass.
 * Use the [QRDialogFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class QRDialogFragment : DialogFragment() {
    /**
     * This holds the file path read from arguments, and both onCreateDialog and sharePicture use
     * it.
     */
    private var qrImage: String? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            val builder = AlertDialog.Builder(it)

            val image = BitmapFactory.decodeFile(qrImage)
            val originalHeight = image.height.toFloat()
            val originalWidth = image.width.toFloat()
            val targetHeigth = 180f
            // The width keeps the aspect ratio at a height of 180; for example, a 360 by 240 image
            // gives 180 times 1.5, which is a width of 270.
            val targetWidth = 180f* (originalWidth/originalHeight)
            val scaledQr = Bitmap.createScaledBitmap(image, targetWidth.toInt(), targetHeigth.toInt(), false)
            val imageView = ImageView(requireContext())
            // The view size is those numbers times the display density, so with a density of 2 the
            // 270 by 180 bitmap is shown in a 540 by 360 pixel view.
            imageView.layoutParams = ViewGroup.LayoutParams(if (context != null) (targetWidth.toInt() * requireContext().resources.displayMetrics.density).toInt() else targetWidth.toInt(),
                (targetHeigth.toInt() * requireContext().resources.displayMetrics.density).toInt()
            )
            // FIT_XY stretches the bitmap to fill the view exactly, which keeps its shape because
            // the view has the same aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY)
            imageView.setImageBitmap(scaledQr)


            builder.setView(imageView)
                    // Add action buttons
                    .setPositiveButton(R.string.dialog_button_share,
                            DialogInterface.OnClickListener { dialog, id ->
                                sharePicture()
                            })
                    .setNegativeButton(R.string.dialog_button_share_cancel,
                            DialogInterface.OnClickListener { dialog, id ->
                                dismiss()
                            })
                    .setNeutralButton(R.string.central_mountains_close,
                        DialogInterface.OnClickListener { dialog, id ->
                            dismiss()
                        })
            // Create the AlertDialog object and return it
            builder.create()
        }

        // The window attributes are changed before the dialog is returned, which centers it, asks
        // for portrait orientation, removes the dimmed background and sizes it to fill the parent.
        var window = dialog?.window
        val wlp = window?.attributes
        wlp?.gravity = Gravity.CENTER
        wlp?.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        wlp?.dimAmount = 0f

        wlp?.width = WindowManager.LayoutParams.MATCH_PARENT
        wlp?.height = WindowManager.LayoutParams.MATCH_PARENT
        window?.attributes = wlp
        return dialog!!
    }

    private fun sharePicture() {
        val intent = Intent(Intent.ACTION_SEND)
        // The shared file is declared as PNG, and FLAG_GRANT_READ_URI_PERMISSION lets the
        // receiving app open the content URI.
        intent.type = "image/png"
        val imageUri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", File(qrImage!!))
        intent.putExtra(Intent.EXTRA_STREAM, imageUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share_to)))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            qrImage = it.getString(ARG_QR_IMAGE)
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param qrImagePath Path to qr code image.
         * @return A new instance of fragment QRDialogFragment.
         */
        @JvmStatic
        fun newInstance(qrImagePath: String) =
            QRDialogFragment().apply {
                // The path is stored in the arguments Bundle, which is kept when the fragment is
                // recreated, so onCreate can read it again.
                arguments = Bundle().apply {
                    putString(ARG_QR_IMAGE, qrImagePath)
                }
            }
    }
}
