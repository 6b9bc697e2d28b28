/*
 * Makes a smaller JPEG copy of a photo in the app's cache. The setters return the compressor, so
 * size limits and quality can be chained before compressToFile.
 */
package com.miretra.Utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/** Scales a photo down to fit the maximum size and re-encodes it as JPEG at the given quality. */
class FileCompressor(private val context: Context) {

    private var mMaxWidth = 612
    private var mMaxHeight = 816
    private var mQuality = 80

    fun setMaxWidth(maxWidth: Int): FileCompressor {
        mMaxWidth = maxWidth
        return this
    }

    fun setMaxHeight(maxHeight: Int): FileCompressor {
        mMaxHeight = maxHeight
        return this
    }

    fun setQuality(quality: Int): FileCompressor {
        mQuality = quality
        return this
    }

    /** Writes the compressed copy to the cache folder and returns it. */
    fun compressToFile(imageFile: File): File {
        val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath)
        // The smaller ratio wins, and 1f stops any enlarging. A 3000x4000 photo with limits of
        // 612x816 gives 0.204 and a 612x816 result, while a 400x300 photo stays 400x300.
        val scale = minOf(1f, mMaxWidth.toFloat() / bitmap.width, mMaxHeight.toFloat() / bitmap.height)
        // coerceAtLeast(1) keeps a very thin image from scaling to a zero side, which
        // createScaledBitmap rejects.
        val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1), true)
        val folder = File(context.cacheDir, "images").apply { mkdirs() }
        // The copy keeps the input's base name, so two photos with the same base name overwrite
        // the same cache file.
        val file = File(folder, imageFile.nameWithoutExtension + ".jpg")
        FileOutputStream(file).use { scaled.compress(Bitmap.CompressFormat.JPEG, mQuality, it) }
        return file
    }
}
