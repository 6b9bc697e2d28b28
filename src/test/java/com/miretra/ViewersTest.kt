/*
 * Opens the help, contact, FAQ, web, PDF, YouTube and image screens with the intents or clicks
 * their callers use, and checks what they show or start. Files are served by MockWebServer, whose
 * queued bodies answer requests in order. PdfRenderer has a native engine, so HostPdfRenderer and
 * HostPdfPage, enabled only on the PDF test through @Config, load the document with PDFBox and
 * draw its pages into the app's bitmaps. The renderer's shadow owns the loaded document; each
 * page's shadow takes it from there by index.
 */
package com.miretra

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.youtube.player.YouTubePlayerView
import com.miretra.Views.Activities.ContactUsActivity
import com.miretra.Views.Activities.FAQActivity
import com.miretra.Views.Activities.HelpActivity
import com.miretra.Views.Activities.ImagePreviewActivity
import com.miretra.Views.Activities.PdfViewerActivity
import com.miretra.Views.Activities.WebViewActivity
import com.miretra.Views.Activities.YoutubePlayerActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.apache.pdfbox.Loader
import org.apache.pdfbox.pdmodel.PDDocument
import org.apache.pdfbox.pdmodel.PDPage
import org.apache.pdfbox.pdmodel.PDPageContentStream
import org.apache.pdfbox.rendering.PDFRenderer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

/** Help, contact, FAQ and the web, PDF, YouTube and image viewers, started as their callers start them. */
@RunWith(RobolectricTestRunner::class)
class ViewersTest {
    @Before
    fun setUp() = freshStub()

    /**
     * Depth-first search for a TextView whose text matches exactly; returns the first found, or
     * null.
     */
    private fun View.withText(text: String): View? =
        if (this is TextView && this.text.toString() == text) this
        else (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).withText(text) } }

    /**
     * One response per body, answered in the order given; the server starts after enqueueing.
     */
    private fun serve(vararg bodies: Buffer) = MockWebServer().apply {
        bodies.forEach { enqueue(MockResponse().setBody(it)) }
        start()
    }

    @Test
    fun helpShowsTheVersionAndContactUsMailsDialsAndMessagesTheNumbersShown() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        val root = help.window.decorView
        assertEquals("v 1.0", root.findViewById<TextView>(R.id.txtAppVersion).text.toString())
        // The help rows have no ids in the test, so they are found by their label text.
        root.withText("FAQ")!!.performClick()
        assertEquals(FAQActivity::class.java.name, shadowOf(help).nextStartedActivity.component!!.className)
        root.withText("Contact Us")!!.performClick()
        val contactIntent = shadowOf(help).nextStartedActivity
        assertEquals(ContactUsActivity::class.java.name, contactIntent.component!!.className)

        val contact = Robolectric.buildActivity(ContactUsActivity::class.java, contactIntent).setup().get()
        val call = contact.findViewById<TextView>(R.id.txtCallNo)
        val mail = contact.findViewById<TextView>(R.id.txtEmailId)
        val whatsApp = contact.findViewById<TextView>(R.id.txtwhatsNoCallNo)
        (call.parent.parent as View).performClick()
        val dial = shadowOf(contact).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:" + call.text, dial.data.toString())
        (mail.parent.parent as View).performClick()
        @Suppress("DEPRECATION")
        val send = shadowOf(contact).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, send.action)
        assertEquals("mailto:" + mail.text, send.data!!.scheme + ":" + send.data!!.schemeSpecificPart)
        (whatsApp.parent.parent as View).performClick()
        val message = shadowOf(contact).nextStartedActivity
        assertEquals("com.whatsapp", message.`package`)
        // The messaging intent names the app's package and a jid built from 91, the shown number
        // and a fixed suffix.
        assertEquals("91" + whatsApp.text + "@s.whatsapp.net", message.getStringExtra("jid"))
    }

    @Test
    fun faqExpandsTheTappedAnswerOnly() {
        val faq = Robolectric.buildActivity(FAQActivity::class.java).setup().get()
        val list = faq.findViewById<RecyclerView>(R.id.recycleViewfaq)
        fun answerShown(row: Int) = list.getChildAt(row).findViewById<View>(R.id.txtAnswer).visibility == View.VISIBLE
        assertEquals(listOf(false, false, false), (0..2).map(::answerShown))
        // Tapping row 1 expands only its answer; tapping row 2 then collapses row 1. The idle runs
        // the list update the click posts.
        list.getChildAt(1).performClick()
        shadowOf(faq.mainLooper).idle()
        assertEquals(listOf(false, true, false), (0..2).map(::answerShown))
        assertEquals("What is registration?", list.getChildAt(1).findViewById<TextView>(R.id.txtQuestion).text.toString())
        list.getChildAt(2).performClick()
        shadowOf(faq.mainLooper).idle()
        assertEquals(listOf(false, false, true), (0..2).map(::answerShown))
    }

    @Test
    fun webViewerLoadsTheBannerPageUnderItsTitle() {
        val intent = Intent().putExtra("webUrl", "https://example.com/offers").putExtra("webTitle", "Offers")
        val web = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("Offers", web.findViewById<TextView>(R.id.txtPageTitle).text.toString())
        val page = web.findViewById<android.webkit.WebView>(R.id.webview)
        assertEquals("https://example.com/offers", shadowOf(page).lastLoadedUrl)
        // A link of a scheme no installed app opens does nothing.
        shadowOf(app).checkActivities(true)
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, "tel:9876543210"))
    }

    @Test
    @Config(shadows = [HostPdfRenderer::class, HostPdfPage::class])
    fun pdfViewerShowsEachPageOfTheGivenPdfUnderItsTitle() {
        val pdf = ByteArrayOutputStream()
        // Two US Letter pages (612 by 792 points), the first filled red and the second blue, so
        // page order shows in the rendered colours.
        PDDocument().use { document ->
            for (colour in listOf(java.awt.Color.RED, java.awt.Color.BLUE)) {
                val page = PDPage().also(document::addPage)
                PDPageContentStream(document, page).use { it.setNonStrokingColor(colour); it.addRect(0f, 0f, 612f, 792f); it.fill() }
            }
            document.save(pdf)
        }
        val server = serve(Buffer().write(pdf.toByteArray()))
        val intent = Intent().putExtra("webUrl", server.url("/docs/guide.pdf").toString()).putExtra("webTitle", "Painting guide")
        val viewer = Robolectric.buildActivity(PdfViewerActivity::class.java, intent).setup().get()
        val pages = viewer.findViewById<ViewGroup>(R.id.layoutPages)
        // The PDF is fetched off the main thread; pages appear once it is rendered.
        idleUntil { pages.childCount > 0 }
        assertEquals("/docs/guide.pdf", server.takeRequest().path)
        assertEquals("Painting guide", viewer.findViewById<TextView>(R.id.txtPageTitle).text.toString())
        val shown = (0 until pages.childCount).map { ((pages.getChildAt(it) as ImageView).drawable as BitmapDrawable).bitmap }
        // The centre pixel of each page's bitmap is red then blue, so both pages were drawn in
        // order through HostPdfPage.
        assertEquals(listOf(Color.RED, Color.BLUE), shown.map { it.getPixel(it.width / 2, it.height / 2) })
        server.shutdown()
    }

    @Test
    fun youtubeScreenPassesTheWatchOrShortUrlsVideoIdToThePlayer() {
        // A watch URL with extra query parameters and a short URL must yield the same video id.
        for (url in listOf("https://www.youtube.com/watch?v=dQ4xk9TQ7pA&t=42s", "https://youtu.be/dQ4xk9TQ7pA")) {
            val screen = Robolectric.buildActivity(YoutubePlayerActivity::class.java, Intent().putExtra("webUrl", url)).setup().get()
            shadowOf(screen.mainLooper).idle()
            assertEquals("dQ4xk9TQ7pA", screen.findViewById<YouTubePlayerView>(R.id.youtube_view).player.videoId)
            // The recovery dialog may come back with no data.
            shadowOf(screen).callOnActivityResult(1, Activity.RESULT_CANCELED, null)
        }
    }

    @Test
    fun imagePreviewPagesThroughTheGivenImages() {
        // A real PNG from the app's resources, served three times under three paths.
        val png = File("src/main/res/drawable/ic_wallet.png").readBytes()
        val server = serve(Buffer().write(png), Buffer().write(png), Buffer().write(png))
        val images = listOf("/pan.png", "/aadhaar-front.png", "/aadhaar-back.png").map { server.url(it).toString() }
        val intent = Intent().putStringArrayListExtra("imageArray", ArrayList(images))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        val pager = preview.findViewById<ViewPager>(R.id.pagerView)
        // The pager loads the current page and its neighbour, so two requests arrive before
        // paging; moving to index 2 loads the third.
        idleUntil { server.requestCount == 2 }
        pager.currentItem = 2
        idleUntil { server.requestCount == 3 }
        assertEquals(2, pager.currentItem)
        // The first two requests can come in either order, so they are compared as a set.
        assertEquals(setOf("/pan.png", "/aadhaar-front.png"), (1..2).map { server.takeRequest().path }.toSet())
        assertEquals("/aadhaar-back.png", server.takeRequest().path)
        server.shutdown()
    }
}

/** The host's part of PdfRenderer (its engine is native): PDFBox reads and draws the document. */
@Implements(PdfRenderer::class)
class HostPdfRenderer {
    @RealObject
    lateinit var real: PdfRenderer
    lateinit var document: PDDocument

    @Implementation
    fun __constructor__(input: ParcelFileDescriptor) {
        // The whole file is read into memory and parsed by PDFBox.
        document = Loader.loadPDF(FileInputStream(input.fileDescriptor).readBytes())
    }

    @Implementation
    fun getPageCount(): Int = document.numberOfPages

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page = ReflectionHelpers.callConstructor(PdfRenderer.Page::class.java,
        ClassParameter.from(PdfRenderer::class.java, real), ClassParameter.from(Int::class.javaPrimitiveType, index))

    @Implementation
    fun close() = document.close()
}

@Implements(PdfRenderer.Page::class)
class HostPdfPage {
    lateinit var document: PDDocument
    var index = 0

    @Implementation
    fun __constructor__(renderer: PdfRenderer, index: Int) {
        document = Shadow.extract<HostPdfRenderer>(renderer).document
        this.index = index
    }

    @Implementation
    fun getWidth(): Int = document.getPage(index).mediaBox.width.toInt()

    @Implementation
    fun getHeight(): Int = document.getPage(index).mediaBox.height.toInt()

    @Implementation
    fun render(bitmap: Bitmap, clip: Rect?, transform: Matrix?, mode: Int) {
        // Scale is the bitmap width over the page width: a 1224-pixel bitmap for a 612-point page
        // renders at 2.0. Clip, transform and mode are not used.
        val image = PDFRenderer(document).renderImage(index, bitmap.width / getWidth().toFloat())
        // Only the overlap of the bitmap and the rendered image is copied, so neither is read or
        // written past its edge when they differ by a pixel.
        val width = minOf(bitmap.width, image.width)
        val height = minOf(bitmap.height, image.height)
        // getRGB returns ARGB ints row by row with stride width, the layout setPixels takes.
        bitmap.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height)
    }

    @Implementation
    fun close() {
    }
}
