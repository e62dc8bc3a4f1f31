/*
 * Callback contract through which exercise views ask a host to delete, rename or add a workout for
 * an exercise.
 */
package com.valberen.weight.widget.fragment;

import com.valberen.weight.model.Exercise;

public interface IExerciseOperation {

    void onDeleteExercise(Exercise exercise);

    void onAddWorkout(Exercise exercise);

    void onRenameExercise(Exercise exercise);
}
