/*
 * Plays one exercise video by its id and lets the user log it on a chosen date. The id comes from
 * the "PARAM_ID" extra or, failing that, from the same query parameter of a deep-link URI; with no
 * id the activity finishes before anything else is set up. Once initialized, the YouTube player
 * loads the id, while a Firebase query fetches the matching exercise into the shared exercise
 * field. The calendar button saves an Image entry only after that field is filled, and onDestroy
 * detaches the query listener.
 */
package com.valberen.weight.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.discover.model.DiscoverItem;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;

public class DarebeeExerciseDetailActivity extends YouTubeBaseActivity {

    private static final String DEVELOPER_KEY = "YOUR_YOUTUBE_API_KEY";

    private String videoId;
    /**
     * Filled asynchronously by the Firebase listener; stays null until the record arrives, or if
     * parsing fails.
     */
    private DiscoverItem exercise;
    private Query exerciseQuery;
    /**
     * Kept so onDestroy can detach this same listener from exerciseQuery.
     */
    private ChildEventListener exerciseListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discover_darebee_exercise_video_detail);

        Intent intent = getIntent();

        // Extras take precedence. When they lack "PARAM_ID", the data URI is read.
        if (intent.getExtras() != null) {
            videoId = intent.getExtras().getString("PARAM_ID", null);
        }
        if (videoId == null && intent.getData() != null) {// support deep link
            videoId = intent.getData().getQueryParameter("PARAM_ID");
        }

        if (TextUtils.isEmpty(videoId)) {
            finish();
            // Returning here skips player and Firebase setup, which would otherwise run with no
            // id.
            return;
        }

        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_view);

        youTubePlayerView.initialize(DEVELOPER_KEY, new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // Starts playback of the id read in onCreate once the player is ready.
                player.loadVideo(videoId);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                Toast.makeText(DarebeeExerciseDetailActivity.this, "Oh no! " + result.toString(), Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();
            }
        });

        loadExercise(videoId);
    }

    /**
     * Opens a date picker on today's date; a picked date is saved as an Image entry for the loaded
     * exercise.
     */
    public void showDatePicker() {
        DatePickerDialog.OnDateSetListener callback = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();

                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // Hour, minute and second are fixed at 12:00:00; milliseconds keep their current
                // value.
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                // Until Firebase delivers the record, a picked date is dropped silently, with no
                // entry and no toast.
                if (exercise == null) {
                    return;
                }

                Image image = new Image();
                image.setCate(3L);
                image.setTitle(exercise.getTitle());
                image.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
                // The reference is a URI holding the exercise key as "PARAM_ID", the same
                // parameter onCreate reads from a data URI.
                image.setReference("wta://darebee_exercise_video?PARAM_ID=" + exercise.getKey());
                image.saveWithSync();

                Toast.makeText(DarebeeExerciseDetailActivity.this, R.string.msg_save_success, Toast.LENGTH_SHORT).show();
            }
        };

        Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(WeightUtil.wrapContext(this),
                callback,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    private void loadExercise(String id) {
        // Keys are unique among siblings, so ordering by key and matching the video id selects at
        // most one child.
        exerciseQuery = FirebaseUtil.buildRef("guide/fitness/darebee/exercise/video").orderByKey().equalTo(id);
        exerciseListener = exerciseQuery.addChildEventListener(new BasicChildEventListener(){
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    exercise = DiscoverItem.fromSnapshot(dataSnapshot);
                } catch (Exception e) {
                    // A snapshot that fails to parse leaves exercise unchanged, so saving stays
                    // disabled if nothing loaded before.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate finished early without an id, since loadExercise never ran then.
        if (exerciseQuery != null) {
            exerciseQuery.removeEventListener(exerciseListener);
        }
        super.onDestroy();
    }
}
