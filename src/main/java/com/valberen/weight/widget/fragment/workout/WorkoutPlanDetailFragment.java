/*
 * Shows one workout plan and lets the user put its days on a calendar. The plan is fetched from
 * Firebase by id under a node for the device language. It then fills the title, summary, stats
 * line, cover image, up to three objective badges and one clickable row per plan day, grouped into
 * four week sections. setPlanId must be called before the view is created; with id 0 the view is
 * returned with nothing bound and no fetch. loadPlan runs from onCreateView and onResume, and
 * onDestroyView removes the Firebase listener. Picking a start date saves one dated Image record
 * for each plan day.
 */
package com.valberen.weight.widget.fragment.workout;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.Image;
import com.valberen.weight.model.WorkoutPlan;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.TextViewExpandableAnimation;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.joda.time.DateTime;

public class WorkoutPlanDetailFragment extends Fragment {
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.tags)
    TextView tagView;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.summary)
    TextViewExpandableAnimation summaryView;
    @BindView(R.id.detail)
    TextView detailView;

    @BindView(R.id.week1)
    LinearLayout week1View;
    @BindView(R.id.week1_container)
    LinearLayout week1ContainerView;

    @BindView(R.id.week2)
    LinearLayout week2View;
    @BindView(R.id.week2_container)
    LinearLayout week2ContainerView;

    @BindView(R.id.week3)
    LinearLayout week3View;
    @BindView(R.id.week3_container)
    LinearLayout week3ContainerView;

    @BindView(R.id.week4)
    LinearLayout week4View;
    @BindView(R.id.week4_container)
    LinearLayout week4ContainerView;

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content)
    View contentView;

    /**
     * Kept from onCreateView because bindPlan runs later, from the Firebase callback or onResume,
     * and inflates one row per plan day with it.
     */
    private LayoutInflater inflater;
    private WorkoutPlan plan;
    /**
     * Zero means no plan was set, and onCreateView then skips toolbar setup and loading.
     */
    private int planId;
    private DatabaseReference planRef;
    /**
     * Non-null while a listener is attached, so loadPlan does not start a second fetch.
     * onDestroyView resets it so a recreated view can fetch again if the plan never arrived.
     */
    private Query planQuery;
    private ChildEventListener planListener;

    public WorkoutPlanDetailFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.workout_plan_detail, container, false);
        ButterKnife.bind(this, v);
        // With no plan id the layout is returned as inflated, with the toolbar untouched and no
        // fetch started.
        if (planId == 0) return v;
        planRef = FirebaseUtil.buildRef("guide/fitness/exercise_com/plans");

        this.inflater = inflater;
        setupToolbar();
        loadPlan();
        return v;
    }

    /**
     * The plan is fetched once and kept in the field; later calls, such as from onResume, only
     * rebind the views from it, or do nothing while the fetch is pending.
     */
    private void loadPlan() {
        if (plan == null && planQuery == null) {
            // Keys are unique, so equalTo on the key matches at most one child. For example, plan
            // id 42 on a German device queries child detail_de for key "42".
            planQuery = planRef.child("detail_" + languageCode()).orderByKey().equalTo(String.valueOf(planId));
            planListener = planQuery.addChildEventListener(new BasicChildEventListener() {
                @Override
                public void onChildAdded(DataSnapshot snapshot, String previousChildKey) {
                    try {
                        // The snapshot value's string form is parsed into the plan. Any failure is
                        // only printed, which leaves plan null and the views unbound, and no retry
                        // happens while planQuery stays set.
                        plan = WorkoutPlan.newInstance(snapshot.getValue().toString());
                        bindPlan();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (plan != null)
            bindPlan();
    }

    /**
     * Maps the default locale's language to one of the supported node suffixes and falls back to
     * "en". For example, fr-CA gives "fr" and nl gives "en". Locale.TAIWAN's language is "zh", so
     * any Chinese locale gives "tw".
     */
    private String languageCode() {
        String lang = Locale.getDefault().getLanguage();
        return "ar".equalsIgnoreCase(lang) ? "ar"
                : "cs".equalsIgnoreCase(lang) ? "cs"
                : "de".equalsIgnoreCase(lang) ? "de"
                : "es".equalsIgnoreCase(lang) ? "es"
                : "fr".equalsIgnoreCase(lang) ? "fr"
                : "it".equalsIgnoreCase(lang) ? "it"
                : "ja".equalsIgnoreCase(lang) ? "ja"
                : "ko".equalsIgnoreCase(lang) ? "ko"
                : "pl".equalsIgnoreCase(lang) ? "pl"
                : "pt".equalsIgnoreCase(lang) ? "pt"
                : "ru".equalsIgnoreCase(lang) ? "ru"
                : "uk".equalsIgnoreCase(lang) ? "uk"
                : Locale.TAIWAN.getLanguage().equalsIgnoreCase(lang) ? "tw"
                : "en";
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);

        // Rebinds from the cached plan, for example after returning from a day screen, or does
        // nothing while the first fetch is pending.
        loadPlan();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Stops updates once the views are gone. The plan field survives, so a recreated view
        // rebinds from it without fetching.
        if (planQuery != null) {
            planQuery.removeEventListener(planListener);
            planQuery = null;
        }
        super.onDestroyView();
    }

    private void setupToolbar() {
        collapsingToolbarLayout.setTitleEnabled(false);
        // The saved theme index, default 0, gives one colour for both scrims so the collapsed
        // toolbar and status bar match.
        int color = ThemeHelper.getActionBarColor(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0));
        collapsingToolbarLayout.setContentScrimColor(color);
        collapsingToolbarLayout.setStatusBarScrimColor(color);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * This can run more than once, on fetch and on each resume, so the day containers are cleared
     * below before rows are added again.
     */
    private void bindPlan() {
        titleView.setText(plan.getName());
        summaryView.setText(plan.getDesc());

        summaryView.setExpandable(true);

        // The "{0}" placeholder takes the plan length. A 28-day, 4-per-week beginner plan reads
        // like "28 days / 4 x week / " followed by the localized Beginner label.
        String totalStr = getString(R.string.msg_days_total).replace("{0}", String.valueOf(plan.getPlanLength()));
        String weekStr = plan.getDaysInWeek() + " x " + getString(R.string.label_week);
        String diffStr = plan.getDifficultyLevel();
        detailView.setText(totalStr + " / " + weekStr + " / " + difficultyLabel(diffStr));


        // The cover address is built from the plan uid, and the placeholder shows until Picasso
        // loads it.
        String imageUrl = "http://storage.example/workout_plan/" + plan.getUid() + ".png";
        Picasso.with(getContext()).load(imageUrl).placeholder(R.drawable.placeholder).into(coverView);

        // Objectives are one semicolon-separated string, and an empty or null value hides the
        // badge row.
        String tags = plan.getObjectives();
        tagView.setVisibility(TextUtils.isEmpty(tags) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(tags)) {
            String[] tagArr = tags.split(";");
            CharSequence moodSp = "";

            // at most three objective badges are shown
            for (int i = 0; i < tagArr.length; i++) {
                if (i >= 3) break;
                // Each label is translated and padded with two spaces, and badges are joined with
                // three spaces. For example, "Gain Mass;Lose Weight" gives two orange badges.
                CharSequence badge = new BadgeDrawable.Builder()
                        .setMode(2)
                        .setBackgroundColor(Color.parseColor("#ffff8800"))
                        .setLabel("  " + objectiveLabel(tagArr[i]) + "  ")
                        .setTextSize(35)
                        .build()
                        .toSpannable();
                moodSp = TextUtils.concat(moodSp, "   ", badge);
            }
            SpannableString moodSpanStr = new SpannableString(moodSp);
            tagView.setText(moodSpanStr);
        }

        week1ContainerView.removeAllViews();
        week2ContainerView.removeAllViews();
        week3ContainerView.removeAllViews();
        week4ContainerView.removeAllViews();
        if (plan == null) {
            return;
        }

        Gson gson = new GsonBuilder().create();
        // Gson maps an untyped JSON list to maps whose numbers are Doubles. That is why group_id
        // and uid go through Double.valueOf(...).intValue(), turning 2.0 into 2.
        List<Map> days = gson.fromJson(plan.getPlanContent(), List.class);
        if (days == null || days.isEmpty()) return;
        // group_id 1 to 4 selects index groupId - 1 in both arrays. Week sections with no days
        // keep the visibility the layout gave them.
        LinearLayout[] weekViews = new LinearLayout[]{week1View, week2View, week3View, week4View};
        LinearLayout[] weekContainers = new LinearLayout[]{week1ContainerView, week2ContainerView, week3ContainerView, week4ContainerView};
        int[] dayCounters = new int[]{0, 0, 0, 0};
        for (Map m : days) {
            String name = m.get("name").toString();
            int groupId = Double.valueOf(m.get("group_id").toString()).intValue();
            int uid = Double.valueOf(m.get("uid").toString()).intValue();
            LinearLayout box = weekViews[groupId - 1];
            LinearLayout contain = weekContainers[groupId - 1];
            box.setVisibility(View.VISIBLE);
            contain.setVisibility(View.VISIBLE);

            View item = inflater.inflate(R.layout.workout_plan_detail_item, contain, false);
            TextView dayView = item.findViewById(R.id.day);
            TextView detailView = item.findViewById(R.id.detail);
            ImageView lockView = item.findViewById(R.id.ic_lock);

            // Days are numbered per week in list order. For example, group ids 1, 1, 2 give Day 1
            // and Day 2 in week one, then Day 1 in week two.
            dayCounters[groupId - 1]++;
            String dayStr = getString(R.string.label_one_day).replace("{0}", String.valueOf(dayCounters[groupId - 1]));
            dayView.setText(dayStr);

            detailView.setText(name);
            item.setTag(groupId);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDayDetail(String.valueOf(uid));
                }
            });

            lockView.setVisibility(View.GONE);
            contain.addView(item);
        }
    }

    /**
     * Case-insensitive match to the three localized difficulty labels. Any other value, including
     * null, is returned unchanged.
     */
    private String difficultyLabel(String diff) {
        Context context = getContext();
        if ("Beginner".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_difficulty_1);
        } else if ("Intermediate".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_difficulty_2);
        } else if ("Expert".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_difficulty_3);
        }
        return diff;
    }

    /**
     * Same mapping for the six known objectives. Unknown text is shown as it came from the data.
     */
    private String objectiveLabel(String diff) {
        Context context = getContext();
        if ("Gain Mass".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_workout_plan_obj_1);
        } else if ("Gain Strength".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_workout_plan_obj_2);
        } else if ("Get Ripped".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_workout_plan_obj_3);
        } else if ("Get Toned".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_workout_plan_obj_4);
        } else if ("Improve Cardio".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_workout_plan_obj_5);
        } else if ("Lose Weight".equalsIgnoreCase(diff)) {
            return context.getString(R.string.label_workout_plan_obj_6);
        }
        return diff;
    }

    @OnClick(R.id.btn_calendar)
    public void clickPlan() {
        showStartDatePicker();
    }


    /**
     * The day's uid travels as PARAM_PATH, with the fragment class name as PARAM_FRAGMENT, to the
     * hosting activity.
     */
    private void openDayDetail(String uid) {
        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
        intent.putExtra("PARAM_FRAGMENT", WorkoutPlanDayDetailFragment.class.getCanonicalName());
        intent.putExtra("PARAM_PATH", uid);
        startActivity(intent);
    }


    /**
     * The picker opens on today's date. The listener turns the chosen date into one saved Image
     * per plan day and then offers a jump to the calendar.
     */
    private void showStartDatePicker() {
        DatePickerDialog.OnDateSetListener dLis = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DATE, day);
                //noon
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                // If the plan has not loaded, nothing is saved and no snackbar appears.
                if (plan == null) return;
                Gson gson = new GsonBuilder().create();
                List<Map> days = gson.fromJson(plan.getPlanContent(), List.class);
                List<Integer> planDays = plan.getDays();
                int planLength = plan.getDaysInWeek();
                DateTime baseDate = new DateTime(calendar.getTime());
                for (Map m : days) {
                    int sortOrder = Double.valueOf(m.get("sort_order").toString()).intValue();
                    int groupId = Double.valueOf(m.get("group_id").toString()).intValue();
                    // sort_order indexes the plan's day list cyclically by days-per-week, and the
                    // value found is added as a day offset after (group_id - 1) weeks. For
                    // example, days [0,2,4] with 3 per week and sort_order 4 give index 1 and
                    // offset 2, so a group 2 entry lands one week and two days after the chosen
                    // date.
                    int weekday = planDays.get(sortOrder % planLength);
                    DateTime actionDate = baseDate.plusWeeks(groupId - 1).plusDays(weekday);
                    int uid = Double.valueOf(m.get("uid").toString()).intValue();

                    // Each record stores category 3, done flag 1, the day name and the plan's uid,
                    // name and image. Its reference is an in-app URI carrying the same fragment
                    // and path values that openDayDetail passes as extras.
                    Image image = new Image();
                    image.setTitle(m.get("name").toString());
                    image.setCate(3L);
                    image.setFoodNo(String.valueOf(plan.getUid()));
                    image.setFoodServings(plan.getName());
                    image.setDone(1L);
                    image.setUrl(plan.getImage());
                    image.setDateAdded(WeightUtil.dateToLong(actionDate.toDate()));
                    image.setReference("wta://challenges?PARAM_FRAGMENT=" + WorkoutPlanDayDetailFragment.class.getCanonicalName() + "&PARAM_PATH=" + uid);
                    image.save();
                }
                Snackbar snackbar = Snackbar
                        .make(contentView, getString(R.string.msg_add_calendar_success), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.label_check_calendar), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // CLEAR_TOP brings an existing dashboard forward and removes
                                // activities above it. This activity is then finished too.
                                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                                intent.putExtra("PARAM_PATH", getString(R.string.label_calendar));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                snackbar.setActionTextColor(Color.GREEN);
                snackbar.show();
            }
        };
        Calendar today = Calendar.getInstance();

        DatePickerDialog dpd = new DatePickerDialog(WeightUtil.wrapContext(getActivity()), dLis, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        dpd.setTitle(R.string.label_start_date_choose);
        dpd.show();
    }

    /**
     * Must be called before the view is created, because onCreateView reads planId once to decide
     * whether to load.
     */
    public void setPlanId(int planId) {
        this.planId = planId;
    }
}
