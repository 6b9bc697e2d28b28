/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no registry
 * serves: the members YoutubePlayerActivity calls. Nothing is played.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/** Why initialization failed; the stand-in player never fails. */
public enum YouTubeInitializationResult {
    /**
     * The library's enum has more values, such as SERVICE_MISSING; this one has only this value.
     */
    INTERNAL_ERROR;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage(toString()).create();
    }
}
