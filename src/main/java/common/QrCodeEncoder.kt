package common

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** Draws [contents] as a QR code, [size] pixels square (a size of 0 or less takes the default). */
class QrCodeEncoder(private val contents: String, private val size: Int) {

    fun encodeAsBitmap(): Bitmap {
        val side = if (size > 0) size else DEFAULT_SIZE
        val matrix = QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, side, side)
        val pixels = IntArray(matrix.width * matrix.height) { i ->
            if (matrix.get(i % matrix.width, i / matrix.width)) Color.BLACK else Color.WHITE
        }
        return Bitmap.createBitmap(pixels, matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
    }

    private companion object {
        const val DEFAULT_SIZE = 400
    }
}
