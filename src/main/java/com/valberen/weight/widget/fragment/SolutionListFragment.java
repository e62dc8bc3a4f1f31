/*
 * Shows a menu of workout, recipe, challenge and video entries and opens the one tapped.
 * onCreateView inflates list_solution, binds the icons and click handlers, tints the icons white,
 * and hides the English recipe entry outside an English locale. Most entries start
 * CommentFragmentActivity with a fragment's class name in the PARAM_FRAGMENT extra; the rest start
 * a dedicated activity. The English recipe entry needs storage write permission and requests it if
 * missing. While the fragment is started it also listens on EventBus, where a ParamsEvent of type
 * 43 opens the same recipe screen.
 */
package com.valberen.weight.widget.fragment;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.Challenge21DayActivity;
import com.valberen.weight.activity.Challenge30AbsActivity;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.RecipeListOnlineActivity;
import com.valberen.weight.activity.WeightLoss50Activity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.discover.ui.DarebeeVideoListFragment;
import com.valberen.weight.discover.ui.ExerciseVideoFragment;
import com.valberen.weight.discover.ui.FitnessFragment;
import com.valberen.weight.social.ui.SocialMainFragment;
import com.valberen.weight.widget.fragment.challenge.ChallengeListFragment;
import com.valberen.weight.widget.fragment.recipe.RecipeResourceFragment;
import com.valberen.weight.widget.fragment.workout.WorkoutCollectionFragment;

import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;
import de.greenrobot.event.EventBus;

public class SolutionListFragment extends Fragment {
    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields are null until that call.
     */
    @BindView(R.id.icon)
    ImageView iconView;
    @BindView(R.id.icon_1)
    ImageView icon1View;
    @BindView(R.id.sl_wl_5m_icon)
    ImageView icon2View;
    @BindView(R.id.icon_fitness_video)
    ImageView iconFitnessView;
    @BindView(R.id.icon_challenge_30_abs)
    ImageView icon30AbsView;
    @BindView(R.id.icon_exercise_video_1)
    ImageView iconExerciseVideo1;
    @BindView(R.id.icon_exercise_video)
    ImageView iconExerciseVideo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.list_solution, container, false);
        ButterKnife.bind(this, view);

        // parseColor("#ffffff") yields opaque white, and SRC_ATOP draws it only over the icon's
        // non-transparent pixels, so each icon keeps its shape but becomes solid white.
        iconView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        icon1View.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        iconFitnessView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        icon30AbsView.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        iconExerciseVideo.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        iconExerciseVideo1.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        // These icons have no bound field, so they are looked up directly; findViewById returns
        // null for an id missing from list_solution, and the next call would then throw
        // NullPointerException.
        ImageView lIcon = (ImageView) view.findViewById(R.id.sl_workout_plan_list_icon);
        lIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        lIcon = (ImageView) view.findViewById(R.id.sl_challenge_fitness_icon);
        lIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);
        lIcon = (ImageView) view.findViewById(R.id.sl_recipes_en_icon);
        lIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        // sl_wl_5m_icon is the same view that is bound to icon2View; it is tinted through this
        // lookup rather than through the field.
        lIcon = (ImageView) view.findViewById(R.id.sl_wl_5m_icon);
        lIcon.setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        // English recipes are only offered when the device language is English
        boolean check = Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage());
        // GONE also removes the entry's space from the layout. For example, a default locale of
        // en_GB gives language "en" and shows the entry, while fr_FR gives "fr" and hides it; its
        // click binding stays in place either way.
        view.findViewById(R.id.sl_recipes_en).setVisibility(check ? View.VISIBLE : View.GONE);

        return view;
    }

    @OnClick(R.id.sl_workout_plan_list)
    public void clickWorkoutPlan() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        // The host activity receives the fragment to show as its canonical class name under
        // PARAM_FRAGMENT; the video, article and challenge-list entries below use the same
        // pattern.
        intent.putExtra("PARAM_FRAGMENT", WorkoutCollectionFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.sl_challenge_fitness)
    public void clickFitnessChallenge() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", ChallengeListFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.sl_recipes_en)
    public void clickRecipeEn() {
        openRecipeWithPermission();
    }

    @OnClick(R.id.sl_recipes_weight_loss)
    public void clickRecipes() {
        startActivity(new Intent(getActivity(), RecipeListOnlineActivity.class));
    }

    @OnClick(R.id.sl_challenge_21)
    public void clickChallenge21() {
        startActivity(new Intent(getActivity(), Challenge21DayActivity.class));
    }

    @OnClick(R.id.sl_fitness_video)
    public void clickFitnessVideo() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", FitnessFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.sl_darebee_exercise_video)
    public void clickExerciseVideo() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", DarebeeVideoListFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.sl_knowledge_article)
    public void clickArticle() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", SocialMainFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.sl_challenge_30_abs)
    public void click30Abs() {
        startActivity(new Intent(getActivity(), Challenge30AbsActivity.class));
    }

    @OnClick(R.id.sl_exe_exercise_video_1)
    public void clickExerciseVideo1() {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", ExerciseVideoFragment.class.getCanonicalName());
        startActivity(intent);
    }

    @OnClick(R.id.sl_wl_5m)
    public void clickWeightLoss5M() {
        startActivity(new Intent(getActivity(), WeightLoss50Activity.class));
    }

    /**
     * Opens the recipe screen at once when WRITE_EXTERNAL_STORAGE is held. Otherwise it asks for
     * the permission with a rationale string and the request code taken from
     * RecipeResourceFragment. The request is made on the host activity, so its result goes to the
     * activity's callback and not to this fragment, and this method itself does not open the
     * screen on that path.
     */
    public void openRecipeWithPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_download_write), RecipeResourceFragment.storageRequestCode, perms);
        } else {
            Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
            intent.putExtra("PARAM_FRAGMENT", RecipeResourceFragment.class.getCanonicalName());
            startActivity(intent);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the calls paired, because
        // EventBus rejects registering the same subscriber twice; events posted while the fragment
        // is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and calls it on the main thread,
     * even when the event is posted from another thread. Events of any type other than 43 are
     * ignored.
     */
    public void onEventMainThread(ParamsEvent event) {
        if (event.getType() == 43) {
            Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
            intent.putExtra("PARAM_FRAGMENT", RecipeResourceFragment.class.getCanonicalName());
            startActivity(intent);
        }
    }
}
