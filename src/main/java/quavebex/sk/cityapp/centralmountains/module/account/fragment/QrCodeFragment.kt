/*
 * Shows an account's QR code in an image view sized to the screen width. In onCreate, before the
 * view exists, the account and a second string are read back from the arguments Bundle that
 * newInstance builds. Once the view is created, the display metrics are read, and setImageQr loads
 * the account's image into the view with Glide. setTextQr instead encodes the account's text with
 * ZXing into a black-and-white bitmap of its own.
 */
package quavebex.sk.cityapp.centralmountains.module.account.fragment

import android.graphics.Bitmap
import android.graphics.Bitmap.Config.ARGB_8888
import android.graphics.Color.BLACK
import android.graphics.Color.WHITE
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import quavebex.sk.cityapp.centralmountains.R
import quavebex.sk.cityapp.centralmountains.module.account.model.Account
import com.bumptech.glide.Glide
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException

/**
 * Keys under which newInstance stores the fragment's arguments and onCreate reads them back.
 */
private const val ARG_ACCOUNT = "account"
private const val ARG_PARAM2 = "param2"

class QrCodeFragment : Fragment()
{
    private var account: Account? = null
    private var param2: String? = null
    private lateinit var qrImageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        arguments?.let {
            account = it.getParcelable(ARG_ACCOUNT)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View?
    {
        val view = inflater.inflate(R.layout.fragment_account_qr_code, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        qrImageView = view.findViewById(R.id.qrImageView)

        val displayMetrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        setImageQr(displayMetrics)
    }

    private fun setImageQr(displayMetrics: DisplayMetrics)
    {
        // The width is five ninths of the screen, with the integer division done first: 1080 px
        // gives 1080 / 9 = 120, and 120 × 5 = 600 px.
        qrImageView.layoutParams.width = displayMetrics.widthPixels /9 * 5

        // context!! throws if the fragment is not attached when this runs.
        Glide.with(context!!)
                .load(account?.qrImage)
                .into(qrImageView)
    }

    private fun setTextQr(displayMetrics: DisplayMetrics)
    {
        // This is two thirds of the screen width, with the division done first: 1080 px gives 360
        // × 2 = 720 px, used for both sides of the square.
        val width = displayMetrics.widthPixels /3 * 2
        try
        {

            val multiFormatWriter = MultiFormatWriter()
            // A width-by-width square is requested, but the sizes used below are read back from
            // bitMatrix rather than assumed.
            val bitMatrix =
                    multiFormatWriter.encode(account?.qrText, BarcodeFormat.QR_CODE, width, width)
            val bitmapMatrix = bitMatrix.width
            val bitmapMatrixHeight = bitMatrix.height
            // Pixels are stored row by row, so the pixel at (x, y) sits at index y × matrix width
            // + x.
            val pixels = IntArray(bitmapMatrix * bitmapMatrixHeight)
            for (y in 0 until bitmapMatrixHeight)
            {
                val offset = y * bitmapMatrix
                for (x in 0 until bitmapMatrix)
                {
                    pixels[offset + x] = if (bitMatrix[x, y]) BLACK else WHITE
                }
            }

            val bitmap =
                    Bitmap.createBitmap(bitmapMatrix, bitmapMatrixHeight, ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, bitmapMatrix, bitmapMatrixHeight)
            qrImageView.setImageBitmap(bitmap)
        }
        catch (e: WriterException)
        {
            // encoding failed; the image stays unchanged
        }
    }

    companion object
    {
        @JvmStatic
        fun newInstance(account: Account, param2: String) =
                QrCodeFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_ACCOUNT, account)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }
}
