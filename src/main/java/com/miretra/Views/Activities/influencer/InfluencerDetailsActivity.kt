/*
 * Shows an influencer code under a back button. The code comes from the "code" extra, and a
 * missing extra leaves the text view empty, since setText with null shows "".
 */
package com.miretra.Views.Activities.influencer

import android.os.Bundle
import android.widget.TextView
import com.miretra.R
import com.miretra.Views.Base.BaseActivity
import com.skydoves.elasticviews.ElasticImageView

/**
 * Shown to a user who is already registered as an influencer: the influencer code (extra "code",
 * "" when the server holds none) under a title.
 */
class InfluencerDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_influencer_details)
        findViewById<ElasticImageView>(R.id.imgBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.txtInfluencerCode).text = intent.getStringExtra("code")
    }
}
