/*
 * Hosts one screen picked at runtime from a fragment class name, a path, a category id and a title
 * read from intent extras. The first three fall back to query parameters of the intent's data URI
 * for deep links. The class is loaded by name and instantiated only if it is, or extends, one of
 * the listed fragment types. The matching branch then feeds it the parameters it needs, and the
 * result is committed into the container. Any exception along the way is caught and printed,
 * leaving the container empty.
 */
package com.valberen.weight.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.discover.ui.DarebeeVideoListFragment;
import com.valberen.weight.discover.ui.ExerciseVideoFragment;
import com.valberen.weight.discover.ui.FitnessFragment;
import com.valberen.weight.social.ui.SocialMainFragment;
import com.valberen.weight.widget.fragment.Challenge21DaysDetailFragment;
import com.valberen.weight.widget.fragment.Challenge30AbsDetailFragment;
import com.valberen.weight.widget.fragment.HistoryFragment;
import com.valberen.weight.widget.fragment.PlanWeightLoss50DetailFragment;
import com.valberen.weight.widget.fragment.challenge.ChallengeDetailFragment;
import com.valberen.weight.widget.fragment.challenge.ChallengeListFragment;
import com.valberen.weight.widget.fragment.recipe.RecipeFoodDetailFragment;
import com.valberen.weight.widget.fragment.recipe.RecipePremiumDetailFragment;
import com.valberen.weight.widget.fragment.recipe.RecipeResourceFragment;
import com.valberen.weight.widget.fragment.workout.WorkoutCollectionFragment;
import com.valberen.weight.widget.fragment.workout.WorkoutPlanDayDetailFragment;

public class CommentFragmentActivity extends AppCompatActivity {
    /**
     * Allow-list checked by isFragmentType before any instance is made; subclasses of these types
     * also pass because the check uses isAssignableFrom.
     */
    private static final Class<?>[] FRAGMENT_TYPES = {
            Challenge21DaysDetailFragment.class,
            FitnessFragment.class,
            DarebeeVideoListFragment.class,
            ExerciseVideoFragment.class,
            SocialMainFragment.class,
            Challenge30AbsDetailFragment.class,
            PlanWeightLoss50DetailFragment.class,
            HistoryFragment.class,
            ChallengeDetailFragment.class,
            WorkoutPlanDayDetailFragment.class,
            RecipeFoodDetailFragment.class,
            RecipePremiumDetailFragment.class,
            WorkoutCollectionFragment.class,
            ChallengeListFragment.class,
            RecipeResourceFragment.class
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_no_toolbar);

        Fragment fragment = null;

        try {
            String fragmentName = getParam("PARAM_FRAGMENT");
            if (TextUtils.isEmpty(fragmentName)) {
                fragmentName = getUriParam("PARAM_FRAGMENT");
            }

            String path = getParam("PARAM_PATH");
            if (TextUtils.isEmpty(path)) {
                path = getUriParam("PARAM_PATH");
            }

            String category = getParam("PARAM_CID");
            if (TextUtils.isEmpty(category)) {
                category = getUriParam("PARAM_CID");
            }

            // The title comes from extras only; a deep link cannot supply it.
            String title = getParam("PARAM_TITLE");

            // Loads the class without initializing it, so its static initializers run only if it
            // passes the allow-list and is instantiated. A null name throws here and ends up in
            // the catch below.
            Class<?> clazz = Class.forName(fragmentName, false, getClassLoader());

            // newInstance needs an accessible no-argument constructor; otherwise it throws and no
            // fragment is shown.
            Object obj = isFragmentType(clazz) ? clazz.newInstance() : null;

            if (obj instanceof Challenge21DaysDetailFragment) {
                if (TextUtils.isEmpty(path)) {
                    finish();
                }
                ((Challenge21DaysDetailFragment) obj).setPath(path);
                fragment = ((Challenge21DaysDetailFragment) obj);
            } else if (obj instanceof FitnessFragment) {
                fragment = ((FitnessFragment) obj);
            } else if (obj instanceof DarebeeVideoListFragment) {
                fragment = ((DarebeeVideoListFragment) obj);
            } else if (obj instanceof ExerciseVideoFragment) {
                fragment = ((ExerciseVideoFragment) obj);
            } else if (obj instanceof SocialMainFragment) {
                fragment = ((SocialMainFragment) obj);
            } else if (obj instanceof Challenge30AbsDetailFragment) {
                ((Challenge30AbsDetailFragment) obj).setPath(path);
                fragment = ((Challenge30AbsDetailFragment) obj);
            } else if (obj instanceof PlanWeightLoss50DetailFragment) {
                fragment = ((PlanWeightLoss50DetailFragment) obj);
            } else if (obj instanceof HistoryFragment) {
                fragment = ((HistoryFragment) obj);
            } else if (obj instanceof ChallengeDetailFragment) {
                ((ChallengeDetailFragment) obj).setChallengeId(path);
                ((ChallengeDetailFragment) obj).setTitle(title);
                fragment = ((ChallengeDetailFragment) obj);
            } else if (obj instanceof WorkoutPlanDayDetailFragment) {
                if (TextUtils.isEmpty(path) && !TextUtils.isDigitsOnly(path)) {
                    finish();
                }
                ((WorkoutPlanDayDetailFragment) obj).setDayId(Double.valueOf(path).intValue());
                fragment = ((WorkoutPlanDayDetailFragment) obj);
            } else if (obj instanceof RecipeFoodDetailFragment) {
                ((RecipeFoodDetailFragment) obj).setRecipeId(path);
                fragment = ((RecipeFoodDetailFragment) obj);
            } else if (obj instanceof RecipePremiumDetailFragment) {
                ((RecipePremiumDetailFragment) obj).setCategoryAndRecipe(category, path);
                fragment = ((RecipePremiumDetailFragment) obj);
            } else if (obj instanceof WorkoutCollectionFragment) {
                fragment = ((WorkoutCollectionFragment) obj);
            } else if (obj instanceof ChallengeListFragment) {
                fragment = ((ChallengeListFragment) obj);
            } else if (obj instanceof RecipeResourceFragment) {
                fragment = ((RecipeResourceFragment) obj);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment != null) {
            // commitNow attaches the fragment synchronously, before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
        }
    }

    /**
     * True when clazz is any listed type or a subtype of one.
     */
    private static boolean isFragmentType(Class<?> clazz) {
        for (Class<?> type : FRAGMENT_TYPES) {
            if (type.isAssignableFrom(clazz)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the string extra for key, or null for an empty key, missing extras or a missing
     * entry.
     */
    private String getParam(String key) {
        if (TextUtils.isEmpty(key)) return null;

        Bundle b = getIntent().getExtras();
        if (b == null) return null;

        return b.getString(key);
    }

    /**
     * Returns the named query parameter of the data URI, e.g. "12" for "PARAM_PATH" in a link
     * ending "?PARAM_PATH=12". Returns null when the key is empty or there is no URI.
     */
    private String getUriParam(String key) {
        if (TextUtils.isEmpty(key)) return null;

        Uri uri = getIntent().getData();
        if (uri != null) {
            return uri.getQueryParameter(key);
        } else
            return null;
    }
}
