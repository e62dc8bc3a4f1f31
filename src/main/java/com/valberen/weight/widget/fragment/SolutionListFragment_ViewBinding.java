/*
 * Connects SolutionListFragment to its inflated list_solution view. The constructor first fills
 * the fragment's seven icon fields with findRequiredViewAsType. It then gives eleven entry views
 * debouncing click listeners that call the matching fragment method, keeping each view so its
 * listener can be removed. unbind() clears the icon fields, detaches all eleven listeners and
 * nulls the held views; it can run once, and a second call throws IllegalStateException.
 */
package com.valberen.weight.widget.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;

public class SolutionListFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(). The anonymous listeners capture the constructor parameter
   * rather than this field, so nulling this field alone would not stop clicks from reaching the
   * fragment.
   */
  private SolutionListFragment target;

  /**
   * Each of these eleven fields keeps one clickable view for unbind(); none of them is exposed to
   * the fragment.
   */
  private View viewWorkoutPlanList;

  private View viewChallengeFitness;

  private View viewRecipesEn;

  private View viewRecipesWeightLoss;

  private View viewChallenge21;

  private View viewFitnessVideo;

  private View viewDarebeeExerciseVideo;

  private View viewKnowledgeArticle;

  private View viewChallenge30Abs;

  private View viewExerciseVideo1;

  private View viewWeightLoss5M;

  public SolutionListFragment_ViewBinding(final SolutionListFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view is not an ImageView.
    target.iconView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'iconView'", ImageView.class);
    target.icon1View = Utils.findRequiredViewAsType(source, R.id.icon_1, "field 'icon1View'", ImageView.class);
    target.iconFitnessView = Utils.findRequiredViewAsType(source, R.id.icon_fitness_video, "field 'iconFitnessView'", ImageView.class);
    target.icon30AbsView = Utils.findRequiredViewAsType(source, R.id.icon_challenge_30_abs, "field 'icon30AbsView'", ImageView.class);
    target.iconExerciseVideo1 = Utils.findRequiredViewAsType(source, R.id.icon_exercise_video_1, "field 'iconExerciseVideo1'", ImageView.class);
    target.iconExerciseVideo = Utils.findRequiredViewAsType(source, R.id.icon_exercise_video, "field 'iconExerciseVideo'", ImageView.class);
    // Bound last although the fragment declares it third; the lookups are independent, so their
    // order does not matter. The fragment tints this same view through findViewById rather than
    // through the field.
    target.icon2View = Utils.findRequiredViewAsType(source, R.id.sl_wl_5m_icon, "field 'icon2View'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.sl_workout_plan_list, "method 'clickWorkoutPlan'");
    viewWorkoutPlanList = view;
    // The debounce flag is shared by all such listeners, so a second tap on this or any other
    // entry before it is re-enabled on the main thread is dropped. A double tap therefore opens
    // the workout list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWorkoutPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_challenge_fitness, "method 'clickFitnessChallenge'");
    viewChallengeFitness = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFitnessChallenge();
      }
    });
    // sl_recipes_en is bound even though onCreateView may hide it right afterwards; a GONE view
    // keeps this listener but receives no taps.
    view = Utils.findRequiredView(source, R.id.sl_recipes_en, "method 'clickRecipeEn'");
    viewRecipesEn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecipeEn();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_recipes_weight_loss, "method 'clickRecipes'");
    viewRecipesWeightLoss = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecipes();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_challenge_21, "method 'clickChallenge21'");
    viewChallenge21 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickChallenge21();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_fitness_video, "method 'clickFitnessVideo'");
    viewFitnessVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFitnessVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_darebee_exercise_video, "method 'clickExerciseVideo'");
    viewDarebeeExerciseVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExerciseVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_knowledge_article, "method 'clickArticle'");
    viewKnowledgeArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickArticle();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_challenge_30_abs, "method 'click30Abs'");
    viewChallenge30Abs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click30Abs();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_exe_exercise_video_1, "method 'clickExerciseVideo1'");
    viewExerciseVideo1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExerciseVideo1();
      }
    });
    view = Utils.findRequiredView(source, R.id.sl_wl_5m, "method 'clickWeightLoss5M'");
    viewWeightLoss5M = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickWeightLoss5M();
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing anything means a repeated call fails at the guard
    // instead of on views already set to null.
    SolutionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are cleared, so the fragment does not keep views
    // of a layout being destroyed.
    target.iconView = null;
    target.icon1View = null;
    target.iconFitnessView = null;
    target.icon30AbsView = null;
    target.iconExerciseVideo1 = null;
    target.iconExerciseVideo = null;
    target.icon2View = null;

    // Removing each listener drops its captured fragment reference, and nulling the held views
    // afterwards leaves this object holding nothing.
    viewWorkoutPlanList.setOnClickListener(null);
    viewWorkoutPlanList = null;
    viewChallengeFitness.setOnClickListener(null);
    viewChallengeFitness = null;
    viewRecipesEn.setOnClickListener(null);
    viewRecipesEn = null;
    viewRecipesWeightLoss.setOnClickListener(null);
    viewRecipesWeightLoss = null;
    viewChallenge21.setOnClickListener(null);
    viewChallenge21 = null;
    viewFitnessVideo.setOnClickListener(null);
    viewFitnessVideo = null;
    viewDarebeeExerciseVideo.setOnClickListener(null);
    viewDarebeeExerciseVideo = null;
    viewKnowledgeArticle.setOnClickListener(null);
    viewKnowledgeArticle = null;
    viewChallenge30Abs.setOnClickListener(null);
    viewChallenge30Abs = null;
    viewExerciseVideo1.setOnClickListener(null);
    viewExerciseVideo1 = null;
    viewWeightLoss5M.setOnClickListener(null);
    viewWeightLoss5M = null;
  }
}
