/*
 * Plays one YouTube video whose id comes either from an intent extra or from a query parameter of
 * the intent's data URI. onCreate first resolves the id and closes the screen if none is found. It
 * then initializes the player view asynchronously: the listener loads the id on success or shows a
 * short toast with the failure result.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.valberen.weight.R;

public class YouTubePlayerActivity extends YouTubeBaseActivity {
    private String videoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_video_detail);

        Intent intent = getIntent();
        // Extras take priority whenever any are present. An intent with extras but no PARAM_ID
        // leaves videoId null, and the data URI is then never checked.
        if (intent.getExtras() != null)
            videoId = intent.getExtras().getString("PARAM_ID", null);
        else if (intent.getData() != null)
            videoId = intent.getData().getQueryParameter("PARAM_ID");

        // finish() only schedules the close, so the return is what stops the player from being
        // initialized without an id.
        if (TextUtils.isEmpty(videoId)) {
            finish();
            return;
        }

        YouTubePlayerView youtube_view = (YouTubePlayerView) findViewById(R.id.youtube_view);
        youtube_view.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean b) {
                player.loadVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                Toast.makeText(YouTubePlayerActivity.this, "Oh no! " + youTubeInitializationResult.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
