// Small working replacement for the QRGenerator encoder: encodes text as a QR code with zxing and
// paints its modules into a Bitmap of the requested size.
package androidmads.library.qrgenearator

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter

class QRGEncoder(private val data: String, private val type: String, private val dimension: Int) {
    /** Colour of the light modules; the setter has another JVM name so setColorWhite can exist too. */
    var colorWhite: Int = Color.WHITE
        @JvmName("putColorWhite") set

    fun setColorWhite(color: Int) {
        colorWhite = color
    }

    /** The QR code of the data, [margin] modules of quiet zone around it, dimension x dimension pixels. */
    @Throws(WriterException::class)
    fun getBitmap(margin: Int): Bitmap {
        if (type != TEXT_TYPE) throw WriterException("Unsupported type: $type")
        val hints = mapOf(EncodeHintType.MARGIN to margin, EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = QRCodeWriter().encode(data, BarcodeFormat.QR_CODE, dimension, dimension, hints)
        val pixels = IntArray(matrix.width * matrix.height)
        for (y in 0 until matrix.height) {
            for (x in 0 until matrix.width) {
                pixels[y * matrix.width + x] = if (matrix[x, y]) Color.BLACK else colorWhite
            }
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val TEXT_TYPE = "TEXT_TYPE"
    }
}
