/*
 * Opens a remote PDF. onCreate shows the progress dialog and downloads the URL on a background
 * thread into one fixed cache file. It then returns to the UI thread to dismiss the dialog and
 * either render the pages or show a toast. showPages opens that file read-only with PdfRenderer
 * and adds one ImageView per page to layoutPages. Because the file name never changes, each
 * document overwrites the previous download.
 */
package com.miretra.Views.Activities

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_pdf_viewer.*
import java.io.File
import java.net.URL
import kotlin.concurrent.thread

/** Shows the PDF at the "webUrl" extra under the "webTitle" extra: fetched to the cache, each page drawn as an image. */
class PdfViewerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        imgBack.setOnClickListener { finish() }
        txtPageTitle.text = intent.getStringExtra("webTitle")

        // The "webUrl" extra is required, and a missing one crashes the screen. A malformed URL
        // throws inside the thread instead and ends in the toast.
        val webUrl = intent.getStringExtra("webUrl")!!
        val file = File(cacheDir, "document.pdf")
        showDialog()
        thread {
            val fetched = try {
                // Both streams are closed by use, even when the copy throws. Any exception becomes
                // false.
                URL(webUrl).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            // Views may only be touched on the UI thread, so the dialog and the page views are
            // handled here and not on the download thread.
            runOnUiThread {
                dismissDialog()
                if (fetched) showPages(file) else showToast(getString(R.string.something_went_wrong))
            }
        }
    }

    private fun showPages(file: File) {
        try {
            PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)).use { renderer ->
                // Each page is drawn as wide as the screen.
                val width = resources.displayMetrics.widthPixels
                // PdfRenderer allows only one open page at a time. use closes each page before the
                // next is opened.
                for (index in 0 until renderer.pageCount) {
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(width, width * page.height / page.width, Bitmap.Config.ARGB_8888)
                        // A newly created bitmap is transparent, so pages with no background of
                        // their own would show through to the layout behind them.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        val image = ImageView(this)
                        image.adjustViewBounds = true
                        image.setImageBitmap(bitmap)
                        layoutPages.addView(image)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            showToast(getString(R.string.something_went_wrong))
        }
    }
}
