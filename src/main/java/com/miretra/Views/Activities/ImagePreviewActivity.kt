/*
 * Full-screen pager over a list of image strings passed in the launching intent, with a back
 * button and an empty title.
 */
package com.miretra.Views.Activities

import android.os.Bundle
import com.miretra.Adapters.GalleryPagerAdapter
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import kotlinx.android.synthetic.main.activity_image_preview.*

class ImagePreviewActivity : BaseActivity() {

    lateinit var mAdapter: GalleryPagerAdapter
    var currPos = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)

        imgBack.setOnClickListener { finish() }
        txtPageTitle.text = ""

        // The intent must carry extras, or the !! throws. A missing "imageArray" key yields null,
        // which goes to the adapter as is.
        val imgArray = intent.extras!!.getStringArrayList("imageArray")
        mAdapter = GalleryPagerAdapter(this, imgArray)
        pagerView.adapter = mAdapter

        // currPos stays 0 here, so the pager opens on the first image and jumps there without a
        // scroll animation.
        pagerView.setCurrentItem(this.currPos, false)
    }
}
