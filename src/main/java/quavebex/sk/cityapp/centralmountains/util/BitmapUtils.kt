/*
 * Helpers for making Bitmaps: proportional and square scaling, decoding a file with subsampling,
 * and loading an image from a content Uri through MediaStore. Each method stands alone and keeps
 * no state.
 */
package quavebex.sk.cityapp.centralmountains.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.provider.MediaStore
import java.io.IOException

class BitmapUtils {
    companion object {
        fun resizeBitmap(source: Bitmap, resizeWidth: Int): Bitmap {
            // The longer side becomes resizeWidth and the aspect ratio is kept: 4000x3000 with
            // 1000 gives factor 4.0 and a 1000x750 result. Square sources take the else branch,
            // and images smaller than resizeWidth are enlarged.
            return if (source.width > source.height) {
                val factor: Double = source.width / resizeWidth.toDouble()
                Bitmap.createScaledBitmap(source, resizeWidth, (source.height / factor).toInt(), true)
            } else {
                val factor: Double = source.height / resizeWidth.toDouble()
                Bitmap.createScaledBitmap(source, (source.width / factor).toInt(), resizeWidth, true)
            }
        }

        fun getBitmapFromFile(filePath: String, sampleSize: Int): Bitmap? {
            val options = BitmapFactory.Options()
            // A sample size of 4 decodes about a quarter of each dimension. decodeFile returns
            // null when the file cannot be decoded.
            options.inSampleSize = sampleSize
            return BitmapFactory.decodeFile(filePath, options)
        }

        @Throws(IOException::class)
        fun getBitmapFromUri(context: Context?, uri: Uri): Bitmap {
            return MediaStore.Images.Media.getBitmap(context?.contentResolver, uri)
        }

        fun scaleImage(mContext: Context, image: Drawable?, widthPixel: Int): Drawable? {
            if (image !is BitmapDrawable) return null

            val bitmap = image.bitmap ?: return null
            // The output is always widthPixel by widthPixel whatever the source aspect ratio, and
            // no filtering is applied.
            val scaledBitmap = Bitmap.createScaledBitmap(bitmap, widthPixel, widthPixel, false)
            return BitmapDrawable(mContext.resources, scaledBitmap)
        }
    }
}
