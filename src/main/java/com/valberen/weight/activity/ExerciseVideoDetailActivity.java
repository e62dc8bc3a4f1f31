/*
 * Shows one exercise video chosen by id. onCreate reads the id from the launching intent, and
 * loadExerciseVideo queries the exercise list for the device language in Firebase for that key.
 * Its listener stores the row in videoData and videoUrl, then calls initPlayer, which starts the
 * YouTube player on videoUrl and only then wires the calendar button. That button's date picker
 * saves a plan entry that links back to this screen through the same PARAM_ID parameter, and the
 * query listener is kept in fields so onDestroy can detach it.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.discover.ui.ExerciseVideoAdapter;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.WeightUtil;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExerciseVideoDetailActivity extends YouTubeBaseActivity {

	private String exerciseId;
	/**
	 * Raw exercise row, read for "name", "id" and "video_url"; showDatePicker relies on it being
	 * set before the calendar button is wired.
	 */
	private Map videoData;
	private String videoUrl;
	/**
	 * Query and listener are kept so onDestroy can detach them; both stay null when onCreate
	 * finishes early for a missing id.
	 */
	private Query videoQuery;
	private ChildEventListener videoListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_darebee_exercise_video_detail);

		//get item intent
		Intent intent = getIntent();

		// Extras take precedence; the id is read from the deep-link query parameter "PARAM_ID"
		// when the extras carry no id.
		if (intent.getExtras() != null) {
			exerciseId = intent.getExtras().getString("PARAM_ID", null);
		}
		if (exerciseId == null && intent.getData() != null) {
			exerciseId = intent.getData().getQueryParameter("PARAM_ID");
		}

		// A null or empty id ends the screen before any query or listener is created.
		if (TextUtils.isEmpty(exerciseId)) {
			finish();
			return;
		}

		//fetch the data

		loadExerciseVideo(exerciseId);
	}

	/**
	 * Runs only after the exercise row has loaded, so videoUrl is already set when the success
	 * callback loads it. Because the calendar button is wired here, the date picker can open only
	 * once videoData exists.
	 */
	private void initPlayer() {

		YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

		youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",
				new YouTubePlayer.OnInitializedListener() {
					@Override
					public void onInitializationSuccess(YouTubePlayer.Provider provider,
														YouTubePlayer youTubePlayer, boolean wasRestored) {
						youTubePlayer.loadVideo(videoUrl);
					}

					@Override
					public void onInitializationFailure(YouTubePlayer.Provider provider,
														YouTubeInitializationResult youTubeInitializationResult) {
						Toast.makeText(ExerciseVideoDetailActivity.this, "Oh no! " + youTubeInitializationResult.toString(),
								Toast.LENGTH_SHORT).show();
					}

				});

		findViewById(R.id.btn_calendar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showDatePicker();
			}
		});
	}

	public void showDatePicker() {

		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				calendar.set(Calendar.HOUR_OF_DAY, 12);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				Image image = new Image();
				image.setCate(3L);
				image.setTitle(videoData.get("name").toString());
				image.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
				image.setReference("wta://exercise_video?PARAM_ID=" + videoData.get("id").toString());
				image.saveWithSync();
				Toast.makeText(ExerciseVideoDetailActivity.this, R.string.msg_save_success,
						Toast.LENGTH_SHORT).show();
			}
		};

		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(this),
				onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		dialog.show();

	}

	/**
	 * Picks the list for the device language: for language "de" the path becomes
	 * guide/fitness/exercise_com/exercises/list_de, while a language outside the ten listed, such
	 * as "en", keeps the base path.
	 */
	private void loadExerciseVideo(String id) {
		String language = Locale.getDefault().getLanguage();
		List<String> supportedLangs = Arrays.asList("ar", "de", "es", "fr", "it", "ja", "ko",
				"pt", "ru", "zh");
		String refPath = "guide/fitness/exercise_com/exercises/list";

		if (supportedLangs.contains(language)) {
			refPath = refPath + "_" + language.toLowerCase();
		}

		DatabaseReference ref = FirebaseUtil.buildRef(refPath);

		// Ordering by key and matching the id delivers at most the one child whose key equals the
		// id.
		videoQuery = ref.orderByKey().equalTo(id);
		videoListener = videoQuery.addChildEventListener(new BasicChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
				// A row without "video_url" throws inside the try; the error is only printed, and
				// the player and calendar button stay uninitialised.
				try {
					videoData = ExerciseVideoAdapter.toMap(dataSnapshot);
					// Surrounding whitespace is trimmed before the value is handed to loadVideo.
					videoUrl = videoData.get("video_url").toString().trim();
					System.out.println("key: " + videoUrl);
					initPlayer();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		// videoQuery is null when onCreate returned early, so there is nothing to detach.
		if (videoQuery != null) {
			videoQuery.removeEventListener(videoListener);
		}
		super.onDestroy();
	}
}
