/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry
 * serves: the members YoutubePlayerActivity calls. Nothing is played.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/** A plain Activity, as in the real API. */
public class YouTubeBaseActivity extends Activity {
}
