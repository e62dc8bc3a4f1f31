/*
 * Shows one workout by id. onCreate reads the id from the intent and starts the YouTube player
 * with that same id as the video id. loadWorkout then queries Firebase for the workout row and,
 * for a signed-in user, for a matching favorite. The workout listener fills the workout field and
 * the text views, and clickPlan and clickFavorite do nothing further until that field is set.
 * Favorites are written under guide/fitness/users/<uid>/favorites/<key>, and both query listeners
 * are detached in onDestroy.
 */
package com.valberen.weight.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.discover.model.DiscoverItem;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FitnessDetailActivity extends YouTubeBaseActivity {

	private String exerciseId;
	/**
	 * Null until the workout query's onChildAdded runs; clickPlan's callback and clickFavorite
	 * return early while it is null.
	 */
	private DiscoverItem workout;
	@BindView(R.id.burn_text)
	TextView burnText;
	@BindView(R.id.time_text)
	TextView timeText;
	@BindView(R.id.difficulty_text)
	TextView difficultyText;
	@BindView(R.id.need_text)
	TextView needText;
	@BindView(R.id.workout_text)
	TextView workoutText;
	@BindView(R.id.desc_text)
	TextView descText;
	@BindView(R.id.ic_favorite)
	ImageView favoriteImage;
	@BindView(R.id.name)
	TextView nameText;
	@BindView(R.id.fitness_layout)
	View containerView;
	/**
	 * Drives the star tint; the favorite query sets it to true, and each signed-in clickFavorite
	 * with a loaded workout flips it.
	 */
	private boolean isFavorite;
	private BottomSheetBehavior bottomSheet;
	/**
	 * Root for per-user data; favorite entries live at <uid>/favorites/<workout key> below it.
	 */
	private DatabaseReference usersRef;
	private Query favQuery;
	private ChildEventListener favListener;
	private Query workoutQuery;
	private ChildEventListener workoutListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discover_fitness_detail);

		ButterKnife.bind(this);

		//get item intent
		Intent intent = getIntent();

		// Extras take precedence; the deep-link query parameter "PARAM_ID" is used only when the
		// extras carry no id.
		if (intent.getExtras() != null) {
			exerciseId = intent.getExtras().getString("PARAM_ID", null);
		}
		if (exerciseId == null && intent.getData() != null) {
			exerciseId = intent.getData().getQueryParameter("PARAM_ID");
		}

		if (TextUtils.isEmpty(exerciseId)) {
			finish();
			return;
		}

		//fetch the data
		usersRef = FirebaseUtil.buildRef("guide/fitness/users");

		// The same id keys the workout row in Firebase and is loaded as the YouTube video id.
		YouTubePlayerView youTubePlayerView = (YouTubePlayerView) findViewById(R.id.youtube_view);

		youTubePlayerView.initialize("YOUR_YOUTUBE_API_KEY",
				new YouTubePlayer.OnInitializedListener() {
					@Override
					public void onInitializationSuccess(YouTubePlayer.Provider provider,
														YouTubePlayer youTubePlayer, boolean wasRestored) {
						youTubePlayer.loadVideo(exerciseId);
					}

					@Override
					public void onInitializationFailure(YouTubePlayer.Provider provider,
														YouTubeInitializationResult youTubeInitializationResult) {
						Toast.makeText(FitnessDetailActivity.this, "Oh no! " + youTubeInitializationResult.toString(),
								Toast.LENGTH_SHORT).show();
					}

				});

		loadWorkout(exerciseId);

		setupBottomSheet();
	}

	@OnClick(R.id.btn_plan)
	public void clickPlan() {

		// Saves a plan entry for noon of the picked date, titled with the workout and pointing at
		// workout.toDeepLink(); a date picked before the workout has loaded is dropped.
		DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				if (workout == null) {
					return;
				}
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

				calendar.set(Calendar.HOUR_OF_DAY, 12);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);
				Image image = new Image();
				image.setCate(3L);
				image.setTitle(workout.getTitle());
				image.setDateAdded(WeightUtil.dateToLong(calendar.getTime()));
				image.setReference(workout.toDeepLink());
				image.saveWithSync();
				Toast.makeText(FitnessDetailActivity.this, R.string.msg_save_success,
						Toast.LENGTH_SHORT).show();
			}
		};

		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(this),
				onDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	@OnClick(R.id.btn_favorite)
	public void clickFavorite() {
		// With peek height 0, collapsing the sheet hides it before anything else happens.
		bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);

		String uid = FirebaseUtil.getUid();

		// A signed-out user gets a snackbar whose action opens SocialLoginActivity, and nothing is
		// written.
		if (uid == null) {
			Snackbar.make(containerView, R.string.msg_join_community, Snackbar.LENGTH_SHORT)
					.setAction(R.string.label_join, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							startActivity(new Intent(FitnessDetailActivity.this, SocialLoginActivity.class));
						}
					}).show();
			return;
		}

		if (workout == null) {
			return;
		}
		// The state is flipped before writing, so the write reflects the new state: flipping to
		// true stores the detail map, and flipping to false writes null, which removes the entry.
		isFavorite = !isFavorite;

		Map detail = new HashMap();
		detail.put("key", workout.getKey());
		detail.put("image", workout.getImage());
		detail.put("title", workout.getTitle());
		detail.put("order", workout.getOrder());

		String path = FirebaseUtil.getUid() + "/favorites/" + workout.getKey();
		// The priority is the negative current time, so a favorite saved later gets a smaller
		// priority than an earlier one.
		usersRef.child(path).setValue(!isFavorite ? null : detail, -System.currentTimeMillis());
		favoriteImage.setColorFilter(isFavorite ? Color.YELLOW : Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		Toast.makeText(this, isFavorite ? R.string.msg_favorite_mark : R.string.msg_favorite_remove,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Resets the star to white and not-favorite, then lets the favorite query turn it yellow if
	 * <uid>/favorites holds a child keyed by this id. Signed-out users skip that query, so
	 * favQuery stays null.
	 */
	private void loadWorkout(String id) {
		isFavorite = false;

		if (FirebaseUtil.getUid() != null) {
			favoriteImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

			DatabaseReference refFav = usersRef.child(FirebaseUtil.getUid() + "/favorites");

			favQuery = refFav.orderByKey().equalTo(id);
			favListener = favQuery.addChildEventListener(new BasicChildEventListener() {
				@Override
				public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
					try {
						favoriteImage.setColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_ATOP);
						isFavorite = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		// Uses the same key-equality query as the favorite check: at most the one workout whose
		// key equals id is delivered.
		DatabaseReference ref = FirebaseUtil.buildRef("guide/fitness/fitnessblender");

		workoutQuery = ref.orderByKey().equalTo(id);
		workoutListener = workoutQuery.addChildEventListener(new BasicChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String prevChildKey) {
				try {
					workout = DiscoverItem.fromSnapshot(dataSnapshot);
					bindWorkout(workout);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	private void bindWorkout(DiscoverItem workout) {
		nameText.setText(workout.getTitle());
		burnText.setText(workout.getBurn());
		timeText.setText(workout.getTime());
		needText.setText(workout.getEqNeed());
		difficultyText.setText(workout.getDifficulty());
		workoutText.setText(workout.getWorkoutType());
		descText.setText(workout.getDesc());
	}

	/**
	 * Collapsed state with peek height 0 keeps the sheet fully hidden until it is expanded.
	 */
	private void setupBottomSheet() {
		bottomSheet = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet));
		bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		bottomSheet.setPeekHeight(0);

		FontManager.applyBoldFont(nameText);
		FontManager.applyRegularFont(burnText);
		FontManager.applyBoldFont(findViewById(R.id.burn_title));
		FontManager.applyRegularFont(timeText);
		FontManager.applyBoldFont(findViewById(R.id.time_title));
		FontManager.applyRegularFont(difficultyText);
		FontManager.applyBoldFont(findViewById(R.id.difficulty_title));
		FontManager.applyRegularFont(needText);
		FontManager.applyBoldFont(findViewById(R.id.need_title));
		FontManager.applyRegularFont(workoutText);
		FontManager.applyBoldFont(findViewById(R.id.workout_title));
		FontManager.applyBoldFont(findViewById(R.id.focus_title));
		FontManager.applyRegularFont((descText));

		// The background follows the saved theme index from PARAM_THEME, using 0 when none is
		// stored.
		findViewById(R.id.theme_layout).setBackgroundColor(
				ThemeHelper.getLightBackgroundColor(WeightUtil.getIntPref(this, "PARAM_THEME", 0))
		);
	}

	@Override
	protected void onDestroy() {
		// favQuery is null for signed-out users or when onCreate returned early; workoutQuery is
		// null only in the early-return case.
		if (favQuery != null) {
			favQuery.removeEventListener(favListener);
		}
		if (workoutQuery != null) {
			workoutQuery.removeEventListener(workoutListener);
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back first collapses an expanded sheet; only a press while it is not expanded leaves the
		// screen.
		if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
			bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} else {
			super.onBackPressed();
		}
	}
}
