/*
 * Feeds a ViewPager with one ImageView per entry of mImages, created when a page is needed and
 * removed when it is dropped.
 */
package com.miretra.Adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide

/** One page per image (a URL or a local file path), each shown whole. */
class GalleryPagerAdapter(private val mContext: Context, private val mImages: ArrayList<String>?) : PagerAdapter() {

    /**
     * A null list counts as no pages, so instantiateItem, which assumes a list, is never reached.
     */
    override fun getCount(): Int = mImages?.size ?: 0

    /**
     * instantiateItem returns the ImageView itself as the page key, so an identity check is enough
     * here.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(mContext)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(mContext).load(mImages!![position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
