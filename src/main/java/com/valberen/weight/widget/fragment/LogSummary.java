/*
 * Shows one day's calorie summary (budget, food, exercise, net and what remains) and lets the user
 * move between days, set the calorie budget and choose which log sections are visible. Data flows
 * from currentDate through refreshSummary, which queries the plan, food and exercise totals and
 * writes them into the bound text views. The fragment listens on the default EventBus only between
 * onStart and onStop, and incoming events refresh the summary, open or dismiss dialogs, or start
 * the food and recipe downloads. Date changes and budget edits also post RangeEvents, so other
 * subscribers follow the same day. Visible sections are stored as a JSON list of view ids in a
 * string preference and are reapplied to rootView.
 */
package com.valberen.weight.widget.fragment;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.ExerciseEvent;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.activity.event.RangeEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.repository.CaloriePlanQuery;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.repository.ExerciseRepository;
import com.valberen.weight.service.FoodDownloadService;
import com.valberen.weight.service.RecipeDownloadService;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.WeightUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class LogSummary extends Fragment {

    /**
     * Day being shown; every refresh, date change and posted RangeEvent is derived from it, and it
     * starts as the moment the fragment is created.
     */
    private Date currentDate = new Date();
    @BindView(R.id.date_text)
    TextView dateView;
    @BindView(R.id.ls_budget_value)
    TextView budgetText;
    @BindView(R.id.ls_budget_setup)
    TextView budgetSetText;
    @BindView(R.id.ls_food_value)
    TextView foodText;
    @BindView(R.id.ls_exercise_value)
    TextView exerciseText;
    @BindView(R.id.ls_net_value)
    TextView netText;
    @BindView(R.id.ls_under_value)
    TextView underText;

    private AlertDialog foodDialog;
    private AlertDialog recipeDialog;
    private AlertDialog foodSelectDialog;

    /**
     * Replaced on every refreshSummary; showDialogGoal edits this same object, or creates one when
     * it is still null.
     */
    private CaloriePlan caloriePlan;

    /**
     * View ids of the sections to show; rebuilt by loadViewOptions and changed in place by the
     * options dialog before it is saved.
     */
    private ArrayList<Integer> viewOptions;
    /**
     * Root of the inflated layout; applyViewOptions looks up sections under it and does nothing
     * while it is null.
     */
    private View rootView;
    private Gson gson = new Gson();

    /**
     * Binds the views, fills the summary for currentDate, applies the saved section visibility and
     * sets the bold date font.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.log_summary, container, false);

        ButterKnife.bind(this, rootView);

        updateDateView();

        // Must be set before applyViewOptions, which returns early when rootView is null and would
        // then leave every section at its layout default.
        this.rootView = rootView;
        applyViewOptions();
        FontManager.applyBoldFont(dateView);

        return rootView;
    }

    /**
     * Shows currentDate and reloads its totals; refreshSummary also rewrites the date text, so
     * both steps stay in step.
     */
    private void updateDateView() {
        dateView.setText(WeightUtil.formatLocaleDate(currentDate));
        refreshSummary(WeightUtil.dateToLong(currentDate));
    }

    /**
     * Starts the food database download only after three checks pass in order: network available,
     * service not already running, storage permission granted. A language is then picked from a
     * single-choice dialog.
     */
    public void startFoodDownload() {
        if (!WeightUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
            return;
        }

        if (WeightUtil.isServiceRunning(getContext(), FoodDownloadService.class.getName())) {
            return;
        }

        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // When the permission is missing, the request is made and this method returns without
        // starting anything.
        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                    getActivity(),
                    getString(R.string.msg_permission_download_write),
                    FoodListFragment.REQUEST_CODE_DOWNLOAD_ALT,
                    perms);
            return;
        }

        String foodStr = getString(R.string.label_food_database);
        // The order here must match the switch below, because the checked position is mapped to a
        // language code by index.
        String[] versions = {
                foodStr + "(" + getString(R.string.label_version_english) + ")",
                foodStr + " (" + getString(R.string.label_version_german) + ")",
                foodStr + " (" + getString(R.string.label_version_french) + ")",
                foodStr + " (" + getString(R.string.label_version_italian) + ")",
                foodStr + " (" + getString(R.string.label_version_spanish) + ")",
                foodStr + " (" + getString(R.string.label_version_japanese) + ")",
                foodStr + " (" + getString(R.string.label_version_zh_tw) + ")",
                foodStr + " (" + getString(R.string.label_version_pt) + ")",
                foodStr + " (" + getString(R.string.label_version_ru) + ")",
                foodStr + " (" + getString(R.string.label_version_ar) + ")"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(WeightUtil.wrapContext(getActivity()));
        builder.setTitle(R.string.label_load_online)
                .setSingleChoiceItems(versions, 0, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        AlertDialog dialog2 = (AlertDialog) dialog;
                        ListView lv = dialog2.getListView();
                        // Position 0 is preselected; if the list reports no checked item (-1), the
                        // switch matches no case and lang keeps its "en" default.
                        int pos = lv.getCheckedItemPosition();
                        String lang = "en";
                        switch (pos) {
                            case 0:
                                lang = "en";
                                break;
                            case 1:
                                lang = "de";
                                break;
                            case 2:
                                lang = "fr";
                                break;
                            case 3:
                                lang = "it";
                                break;
                            case 4:
                                lang = "es";
                                break;
                            case 5:
                                lang = "ja";
                                break;
                            case 6:
                                lang = "zh";
                                break;
                            case 7:
                                lang = "pt";
                                break;
                            case 8:
                                lang = "ru";
                                break;
                            case 9:
                                lang = "ar";
                                break;
                        }

                        // The chosen code is passed to the service as the PARAM_LANG extra.
                        Intent intent = new Intent(getActivity(), FoodDownloadService.class);
                        intent.putExtra("PARAM_LANG", lang);
                        getContext().startService(intent);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Same network, running-service and permission checks as the food download, but with a
     * different permission request code and no language choice.
     */
    public void startRecipeDownload() {
        if (!WeightUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
            return;
        }

        if (WeightUtil.isServiceRunning(getContext(), RecipeDownloadService.class.getName())) {
            return;
        }

        String[] perms = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (!EasyPermissions.hasPermissions(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            EasyPermissions.requestPermissions(
                    getActivity(),
                    getString(R.string.msg_permission_download_write),
                    FoodListFragment.REQUEST_CODE_STORAGE,
                    perms);
            return;
        }

        Intent intent = new Intent(getActivity(), RecipeDownloadService.class);
        getActivity().startService(intent);
    }

    /**
     * Builds the full-screen food picker once and reuses it, so later calls show the same dialog
     * and its view state.
     */
    private void showFoodPicker() {

        if (null == foodDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("");

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View layout = inflater.inflate(R.layout.dialog_food_picker, null);

            builder.setView(layout);

            foodDialog = builder.show();
        } else {
            foodDialog.show();
        }

        // The window only exists once the dialog has been shown, so it is resized to fill the
        // screen after each show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = foodDialog.getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    /**
     * Opens the selector for the logged item with this id, using the recipe layout for recipes and
     * the food layout for anything else; an unknown id does nothing.
     */
    private void showRecipeSelector(long countId) {
        final CountItem countItem = CountItem.load(countId);
        if (countItem == null) return;

        // Each layout holds a fragment that can be inflated only once, so each type keeps its own
        // dialog.
        boolean isRecipe = countItem.getType() == MealType.RECIPE;
        AlertDialog dialog = isRecipe ? recipeDialog : foodSelectDialog;
        if (null == dialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle("");

            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View layout;
            if (countItem.getType() == MealType.RECIPE) {
                layout = inflater.inflate(R.layout.dialog_recipe_log_selector, null);
            } else {
                layout = inflater.inflate(R.layout.dialog_food_select, null);
            }

            builder.setView(layout);

            dialog = builder.show();
            if (isRecipe) {
                recipeDialog = dialog;
            } else {
                foodSelectDialog = dialog;
            }
        } else {
            dialog.show();
        }
    }


    /**
     * Refreshes on every resume, so changes made in other screens show up when the user comes
     * back.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateDateView();
    }

    /**
     * Events are delivered only while the fragment is started; the onEventMainThread methods run
     * on the main thread and may touch views.
     */
    @Override
    public void onStart() {
        super.onStart();
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Kind 3 starts the food download and kind 4 the recipe download; other kinds are ignored.
     */
    public void onEventMainThread(NameEvent event) {
        if (event.getKind() == 3) {
            startFoodDownload();
        } else if (event.getKind() == 4) {
            startRecipeDownload();
        }
    }

    /**
     * Type 1 moves to the posted start time, 7 refreshes the current day, 8 opens the section
     * options, 9 the food picker and 10 the item selector.
     */
    public void onEventMainThread(RangeEvent event) {
        if (event.getType() == 1) {
            currentDate = WeightUtil.longToDate(event.getStartTime());
            refreshSummary(event.getStartTime());
        } else if (event.getType() == 7) {
            refreshSummary(WeightUtil.dateToLong(currentDate));
        } else if (event.getType() == 8) {
            showViewOptionsDialog();
        } else if (event.getType() == 9) {
            showFoodPicker();
        } else if (event.getType() == 10) {
            // For type 10 the end-time field carries the id of the logged item, not a time.
            showRecipeSelector(event.getEndTime());
        }
    }

    /**
     * Only kind 7 matters here: it reloads the totals for the current day.
     */
    public void onEventMainThread(ExerciseEvent event) {
        if (event.getKind() == 7) {
            refreshSummary(WeightUtil.dateToLong(currentDate));
        }
    }

    /**
     * Type 6 refreshes the totals, 3 dismisses both item selector dialogs and 7 dismisses the food
     * picker; a dialog never built is skipped.
     */
    public void onEventMainThread(SessionEvent event) {
        if (event.getType() == 6) {
            refreshSummary(WeightUtil.dateToLong(currentDate));
        } else if (3 == event.getType()) {
            if (null != recipeDialog) {
                recipeDialog.dismiss();
            }
            if (null != foodSelectDialog) {
                foodSelectDialog.dismiss();
            }
        } else if (7 == event.getType()) {
            if (null != foodDialog) {
                foodDialog.dismiss();
            }
        }
    }

    /**
     * Steps back one day and tells other subscribers about the new day.
     */
    @OnClick(R.id.date_left)
    public void preDate() {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(currentDate.getTime());
        // Calendar.add carries over into the year, so stepping back from the first day of a year
        // lands on the last day of the previous year.
        dateTime.add(Calendar.DAY_OF_YEAR, -1);

        currentDate = new Date(dateTime.getTimeInMillis());
        updateDateView();

        // This fragment is registered while started, so it also gets this event and refreshes once
        // more from the posted time.
        RangeEvent rangeEvent = new RangeEvent(1);
        rangeEvent.setStartTime(WeightUtil.dateToLong(currentDate));

        de.greenrobot.event.EventBus.getDefault().post(rangeEvent);
    }

    /**
     * Mirrors preDate one day forward, posting the same type-1 RangeEvent.
     */
    @OnClick(R.id.date_right)
    public void nextDate() {
        Calendar dateTime = Calendar.getInstance();
        dateTime.setTimeInMillis(currentDate.getTime());
        dateTime.add(Calendar.DAY_OF_YEAR, 1);

        currentDate = new Date(dateTime.getTimeInMillis());
        updateDateView();

        RangeEvent rangeEvent = new RangeEvent(1);
        rangeEvent.setStartTime(WeightUtil.dateToLong(currentDate));

        de.greenrobot.event.EventBus.getDefault().post(rangeEvent);
    }

    /**
     * The picker opens on today's date rather than currentDate; a chosen date replaces currentDate
     * and is posted as a type-1 RangeEvent.
     */
    @OnClick(R.id.date_btn)
    public void showDateDialog() {
        Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // Only year, month and day are set, so the current time of day is kept;
                        // monthOfYear is zero-based, like Calendar.MONTH.
                        Calendar dateTime = Calendar.getInstance();
                        dateTime.set(Calendar.YEAR, year);
                        dateTime.set(Calendar.MONTH, monthOfYear);
                        dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        currentDate = new Date(dateTime.getTimeInMillis());
                        updateDateView();

                        RangeEvent rangeEvent = new RangeEvent(1);
                        rangeEvent.setStartTime(WeightUtil.dateToLong(currentDate));

                        de.greenrobot.event.EventBus.getDefault().post(rangeEvent);
                    }
                }, yy, mm, dd);
        picker.show();
    }

    /**
     * Opens a whole-number kcal picker with a minimum of 0 for editing the daily calorie budget.
     */
    @OnClick(R.id.ls_budget_layout)
    public void showDialogGoal() {
        NumberPickerBuilder npb = new NumberPickerBuilder()
                .setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.setPlusMinusVisibility(4);
        npb.setMinNumber(new BigDecimal(0));
        npb.setLabelText("kcal");
        npb.setDecimalVisibility(4);
        // The picker starts at the current budget only when a plan exists and its budget is
        // positive.
        if (null != caloriePlan && caloriePlan.getCalories() > 0) {
            BigDecimal bd = new BigDecimal(caloriePlan.getCalories());
            npb.setCurrentNumber(Integer.valueOf(bd.intValue()));
        }
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal,
                                          boolean isNegative, BigDecimal fullNumber) {

                // When there is no plan yet, one is created that starts today, so a first budget
                // entry begins with the current day.
                if (null == caloriePlan) {
                    caloriePlan = new CaloriePlan();
                    caloriePlan.setDateStart(WeightUtil.getTodayDate());
                }

                caloriePlan.setCalories(fullNumber.longValue());
                caloriePlan.save();

                // Type 7 makes every subscriber, this fragment included, reload the current day's
                // totals.
                de.greenrobot.event.EventBus.getDefault().post(new RangeEvent(7));
            }
        });
        npb.show();
    }

    /**
     * Loads the budget, food total and exercise total, derives net and remaining, and shows "--"
     * where a value is missing or zero. Example: budget 2000, food 1500, exercise 300 gives net
     * 1200 and remaining 800.
     */
    private void refreshSummary(long dateTime) {
        long cal = 0, food_cal, ex_cal, net_cal, diff = 0;
        caloriePlan = CaloriePlanQuery.getCaloriePlan();
        // The budget counts only if the plan covers currentDate, even though the totals below use
        // the dateTime argument.
        if (null != caloriePlan && caloriePlan.isAvailable(currentDate)) {
            cal = caloriePlan.getCalories();
        }

        food_cal = CountItemQuery.getTotalCountOnDate(dateTime);
        ex_cal = ExerciseRepository.getTotalCalories(dateTime);

        net_cal = food_cal - ex_cal;
        if (cal > 0) {
            // Remaining is computed only with a positive budget; without one, diff stays 0 and
            // shows as "--". It goes negative when net exceeds the budget, e.g. 2000 - 2300 =
            // -300.
            diff = cal - net_cal;
        }

        dateView.setText(WeightUtil.formatLocaleDate(currentDate));
        budgetText.setText(cal > 0 ? String.valueOf(cal) : "--");
        foodText.setText(food_cal > 0 ? String.valueOf(food_cal) : "--");
        exerciseText.setText(ex_cal > 0 ? String.valueOf(ex_cal) : "--");
        // Net is shown whenever it is non-zero, including negative values when exercise exceeds
        // food.
        netText.setText(net_cal == 0 ? "--" : String.valueOf(net_cal));
        underText.setText(diff == 0 ? "--" : String.valueOf(diff));

        // Without a positive budget the number is hidden and the setup prompt is shown in its
        // place.
        budgetText.setVisibility(cal > 0 ? View.VISIBLE : View.GONE);
        budgetSetText.setVisibility(cal > 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads the saved section ids from the PARAM_LOG_VIEW_OPTION preference. When it is empty or
     * unreadable, falls back to seven default sections, which leave out the nutrition chart.
     */
    private void loadViewOptions() {
        try {
            if (null == viewOptions) {
                viewOptions = new ArrayList<Integer>();
            }
            viewOptions.clear();

            String options = WeightUtil.getStringPref(getActivity(), "PARAM_LOG_VIEW_OPTION", null);
            if (!TextUtils.isEmpty(options)) {
                // Replaces the list object itself, so a parsed list takes the place of the one
                // cleared above.
                viewOptions = gson.fromJson(options, new TypeToken<List<Integer>>() {
                }.getType());
            } else {
                viewOptions.add(R.id.calorie_bf);
                viewOptions.add(R.id.calorie_sn_bf);
                viewOptions.add(R.id.calorie_lu);
                viewOptions.add(R.id.calorie_sn_lu);
                viewOptions.add(R.id.calorie_di);
                viewOptions.add(R.id.water_frm);
                viewOptions.add(R.id.workout_frm);
            }
        } catch (Exception e) {
            // A preference that fails to parse gets the same defaults, so the list is never left
            // half-filled.
            e.printStackTrace();
            viewOptions = new ArrayList<Integer>();
            viewOptions.add(R.id.calorie_bf);
            viewOptions.add(R.id.calorie_sn_bf);
            viewOptions.add(R.id.calorie_lu);
            viewOptions.add(R.id.calorie_sn_lu);
            viewOptions.add(R.id.calorie_di);
            viewOptions.add(R.id.water_frm);
            viewOptions.add(R.id.workout_frm);
        }
    }

    /**
     * Reloads the options, then shows each of the eight sections whose id is in the list and hides
     * the others. Exceptions are only printed.
     */
    private void applyViewOptions() {
        try {
            loadViewOptions();

            boolean nutrition = viewOptions.contains(R.id.nutrition_chart);
            boolean breakfast = viewOptions.contains(R.id.calorie_bf);
            boolean breakfastSn = viewOptions.contains(R.id.calorie_sn_bf);
            boolean lunch = viewOptions.contains(R.id.calorie_lu);
            boolean lunchSn = viewOptions.contains(R.id.calorie_sn_lu);
            boolean dinner = viewOptions.contains(R.id.calorie_di);
            boolean water = viewOptions.contains(R.id.water_frm);
            boolean workout = viewOptions.contains(R.id.workout_frm);

            // The options are still loaded when the view is gone, so the list is current even when
            // nothing can be shown.
            if (null == rootView) return;

            rootView.findViewById(R.id.nutrition_chart).setVisibility(nutrition ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.calorie_bf).setVisibility(breakfast ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.calorie_sn_bf).setVisibility(breakfastSn ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.calorie_lu).setVisibility(lunch ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.calorie_sn_lu).setVisibility(lunchSn ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.calorie_di).setVisibility(dinner ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.water_frm).setVisibility(water ? View.VISIBLE : View.GONE);
            rootView.findViewById(R.id.workout_frm).setVisibility(workout ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a checklist of the eight sections ticked from the saved options, and saves and applies
     * the ticked set when OK is pressed.
     */
    public void showViewOptionsDialog() {
        loadViewOptions();

        String[] options = new String[8];
        options[0] = getString(R.string.label_nutrition_chart);
        options[1] = getString(R.string.label_breakfast);
        options[2] = getString(R.string.label_snack_morning);
        options[3] = getString(R.string.label_lunch);
        options[4] = getString(R.string.label_snack_afternoon);
        options[5] = getString(R.string.label_dinner);
        options[6] = getString(R.string.label_water_intake);
        options[7] = getString(R.string.label_workout);

        // options, ids and checks are parallel arrays: index i in each refers to the same section,
        // so they must be kept in the same order.
        final int[] ids = new int[8];
        ids[0] = R.id.nutrition_chart;
        ids[1] = R.id.calorie_bf;
        ids[2] = R.id.calorie_sn_bf;
        ids[3] = R.id.calorie_lu;
        ids[4] = R.id.calorie_sn_lu;
        ids[5] = R.id.calorie_di;
        ids[6] = R.id.water_frm;
        ids[7] = R.id.workout_frm;

        boolean[] checks = new boolean[8];

        for (int i = 0; i < 8; i++)
            checks[i] = viewOptions.contains(ids[i]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.title_input_option)
                .setMultiChoiceItems(options, checks, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i, boolean b) {
                        // Each tick changes viewOptions at once; OK saves the list, while Cancel
                        // leaves it changed in memory until the next loadViewOptions rereads the
                        // preference.
                        if (b) {
                            viewOptions.add(ids[i]);
                        } else {
                            // The Integer cast makes remove drop the matching id by value instead
                            // of treating ids[i] as a list index.
                            viewOptions.remove((Integer) ids[i]);
                        }
                    }
                })
                .setPositiveButton(R.string.label_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores the list as JSON under the same key loadViewOptions reads, then
                        // applyViewOptions reloads it from there.
                        String value = gson.toJson(viewOptions);
                        WeightUtil.putStringPref(getActivity(), "PARAM_LOG_VIEW_OPTION", value);

                        applyViewOptions();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
        builder.show();
    }

}
