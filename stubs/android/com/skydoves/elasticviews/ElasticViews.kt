/*
 * Stand-in for the ElasticViews library (com.skydoves.elasticviews), which no registry serves:
 * plain clickable views under the names the layouts and screens use. No elastic animation.
 */
package com.skydoves.elasticviews

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView

class ElasticButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)

class ElasticImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    init {
        isClickable = true
    }
}

class ElasticLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    init {
        isClickable = true
    }
}
