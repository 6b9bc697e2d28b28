/*
 * Plays a YouTube video full screen from the URL passed in the "webUrl" extra. onCreate reads the
 * URL and starts the player view's initialization with a decrypted key. The player then calls back
 * either onInitializationSuccess, which loads the video ID taken from the URL, or
 * onInitializationFailure, which shows a recovery dialog or a toast. When the recovery dialog
 * returns, onActivityResult starts initialization again. Back presses are ignored until one of the
 * two callbacks has run, and the player is released in onDestroy.
 */
package com.miretra.Views.Activities

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.RelativeLayout
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.miretra.R
import com.miretra.Utils.AppLog
import com.miretra.Utils.Utils
import java.util.regex.Pattern

class YoutubePlayerActivity : YouTubeBaseActivity(), YouTubePlayer.OnInitializedListener {
    private var youTubeView: YouTubePlayerView? = null
    var mWebUrl = ""
    /**
     * This is set by both initialization callbacks and gates onBackPressed.
     */
    var isInitializationComplete = false
    private var mPlayer: YouTubePlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // requestWindowFeature must run before setContentView, which is why it comes first.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The landscape lock is requested only below Android O.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        setContentView(R.layout.activity_youtube_player)
        // A missing "webUrl" extra throws here through the !! operator.
        mWebUrl = intent.getStringExtra("webUrl")!!
        AppLog.printLog("YoutubeUrl",mWebUrl)
        youTubeView = findViewById(R.id.youtube_view)
        val relativeLayout: RelativeLayout = findViewById(R.id.relativeLayout)
        // Tapping the surrounding layout closes the player.
        relativeLayout.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        try {
            youTubeView!!.initialize(Utils.decrypt("OVD/QkHWMkEIGIIXB5lI5mIPraX0sHVP/Am6BdoV3lBwh+aAA2/Ge+pMpMzDcdue"), this)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        errorReason: YouTubeInitializationResult
    ) {
        try {
            isInitializationComplete = true
            // A recoverable error opens a dialog under RECOVERY_DIALOG_REQUEST, and its result
            // comes back to onActivityResult.
            if (errorReason.isUserRecoverableError) {
                errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show()
            } else {
                val errorMessage =
                    String.format("Youtube Error:- %s", errorReason.toString())
                Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        player: YouTubePlayer,
        wasRestored: Boolean
    ) {
        try {
            isInitializationComplete = true
            mPlayer = player
            // When wasRestored is true, the player has restored its own state, so the video is not
            // loaded again.
            if (!wasRestored) {
                // This gets a null ID when the URL matches none of the patterns in
                // extractYoutubeVideoId.
                player.loadVideo(extractYoutubeVideoId(mWebUrl))
                mPlayer!!.setShowFullscreenButton(false)
                mPlayer!!.setFullscreen(true)
                mPlayer!!.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                    player.setShowFullscreenButton(false)
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Initialization is retried for any result code of the recovery request, not only a
        // success result.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            try {
                // Retry initialization if user performed a recovery action
                getYouTubePlayerProvider().initialize(
                    Utils.decrypt("OVD/QkHWMkEIGIIXB5lI5mIPraX0sHVP/Am6BdoV3lBwh+aAA2/Ge+pMpMzDcdue"),
                    this
                )
            } catch (ex: IllegalStateException) {
            }
        }
    }

    private fun getYouTubePlayerProvider(): YouTubePlayer.Provider {
        // The YouTubePlayerView is itself the provider that initialize is called on.
        return findViewById<View>(R.id.youtube_view) as YouTubePlayerView
    }

    override fun onDestroy() {
        if (mPlayer != null) {
            mPlayer!!.release()
        }
        super.onDestroy()
    }

    override fun onBackPressed() {
        // Back does nothing while initialization is still pending.
        if (!isInitializationComplete) return
        super.onBackPressed()
    }

    companion object {
        //Youtube
        private const val RECOVERY_DIALOG_REQUEST = 1

        fun extractYoutubeVideoId(ytUrl: String): String? {
            val vId: String?
            val pattern =
                Pattern.compile("(?<=watch\\?v=|/videos/|embed\\/|youtu\\.be/)[^#\\&\\?]*")
            val matcher = pattern.matcher(ytUrl)
            vId = if (matcher.find()) {
                matcher.group()
            } else null
            AppLog.printLog("YBurl", "" + vId)
            return vId
        }
    }
}
