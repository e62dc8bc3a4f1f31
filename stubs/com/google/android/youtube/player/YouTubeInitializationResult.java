// Stand-in for the YouTube Android Player API (not served): why a player couldn't be initialized.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SERVICE_MISSING
}
