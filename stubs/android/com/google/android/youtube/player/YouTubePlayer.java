/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry
 * serves: the members YoutubePlayerActivity calls. Nothing is played.
 */
package com.google.android.youtube.player;

/** The player handed to the listener: it keeps the id of the video it was asked to load. */
public class YouTubePlayer {
    public enum PlayerStyle { DEFAULT }

    public interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    private String videoId;

    /**
     * This only records the id, where the library's player loads and plays it; the setters and
     * release below do nothing here.
     */
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setShowFullscreenButton(boolean show) {
    }

    public void setFullscreen(boolean fullscreen) {
    }

    public void setPlayerStyle(PlayerStyle style) {
    }

    public void release() {
    }
}
