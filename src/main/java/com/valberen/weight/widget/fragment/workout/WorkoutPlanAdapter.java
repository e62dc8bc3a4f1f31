/*
 * Pages workout plans out of a Firebase list chosen by the device language and renders each one as
 * a row with a cover image, name, objective badges and a summary of length, days per week and
 * difficulty. loadPlans is reached directly or through loadPage and queries up to 50 children in
 * key order, starting at nextKey. Each child that arrives is parsed, stored through addPlan, and
 * moves nextKey past its key. The loading flag keeps a second query from starting until a child
 * has been handled. addPlan notifies observers after every plan, so the list redraws per item. The
 * section callbacks report a single section with no index data.
 */
package com.valberen.weight.widget.fragment.workout;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.model.WorkoutPlan;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.BadgeDrawable;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WorkoutPlanAdapter extends SectionAdapter {
    private DatabaseReference planRef;
    private Context context;
    private LayoutInflater inflater;

    /**
     * plans and planKeys are parallel lists: the plan at index i was read from the child whose key
     * is at index i.
     */
    private List<WorkoutPlan> plans = new ArrayList<>();
    private List<String> planKeys = new ArrayList<>();
    /**
     * Set when a query is sent and cleared only when one of its children is handled without an
     * exception.
     */
    private boolean loading = false;
    /**
     * Keys are treated as integers. This holds one more than the last key handled and is the start
     * key of the next query.
     */
    private int nextKey = 0;

    @Override
    public void onBindItemView(View v, int section, int index) {

    }

    @Override
    protected void onBindSectionView(View v, int section, boolean expanded) {

    }

    @Override
    public Object getItem(int position) {
        return getPlan(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, not plan uids.
        return position;
    }

    /**
     * Together with getSectionForPosition and getSections, this reports one section and no section
     * index.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    public WorkoutPlanAdapter(Context context) {
        this.context = context;
        // The node name ends in the code from languageCode, for example overview_de on a German
        // device and overview_en for any language not listed there.
        planRef = FirebaseUtil.buildRef("guide/fitness/exercise_com/plans/overview_" + languageCode());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Each plan goes into plans and its key into planKeys, keeping the two lists aligned; an empty
     * list gets its first entry at index 0. Observers are then notified and startLoading is
     * called.
     */
    public void addPlan(WorkoutPlan plan, String key) {

        if (plans.size() == 0) {
            plans.add(0, plan);
            planKeys.add(0, key);
        } else {
            int addIndex = plans.size() + 1;
            if (addIndex >= plans.size()) {
                plans.add(plan);
                planKeys.add(key);
            } else if (addIndex <= 0) {
                plans.add(0, plan);
                planKeys.add(0, key);
            } else {
                plans.add(addIndex, plan);
                planKeys.add(addIndex, key);
            }
        }

        notifyDataSetChanged();
        startLoading();
    }

    @Override
    protected void loadPage(int sectionIndex) {
        // The section index is ignored because there is only one section. The loading guard in
        // loadPlans makes repeated calls during a pending query return at once.
        loadPlans();
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    public WorkoutPlan getPlan(int position) {
        return plans.get(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View view;
        // Rows are recycled, so every field below is set on each call; otherwise a reused row
        // would keep the previous plan's text.
        if (convertView != null) {
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.discover_list_workout_plan_item, parent, false);
        }

        WorkoutPlan plan = getPlan(position);

        ImageView cover = (ImageView) view.findViewById(R.id.cover);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView tags = (TextView) view.findViewById(R.id.tags);
        TextView detail = (TextView) view.findViewById(R.id.detail);

        title.setText(plan.getName());

        // When objectives are null or empty, the tags view is hidden and its old text is left,
        // since it is not visible.
        tags.setVisibility(TextUtils.isEmpty(plan.getObjectives()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(plan.getObjectives())) {
            // Objectives are separated by semicolons and not trimmed. "Gain Mass;Lose Weight"
            // gives two localized badges, while " Lose Weight" after "; " matches nothing and is
            // shown as written.
            String[] array = plan.getObjectives().split(";");
            CharSequence cs = "";
            // Show at most three objectives as badges
            for (int i = 0; i < array.length && i < 3; i++) {
                String str = array[i];
                BadgeDrawable badge = new BadgeDrawable.Builder()
                        .setMode(2)
                        .setBackgroundColor(Color.parseColor("#ffff8800"))
                        .setLabel("  " + localizeObjective(str) + "  ")
                        .setTextSize(35f)
                        .build();
                // Three spaces come before every badge, including the first.
                cs = TextUtils.concat(cs, "   ", badge.toSpannable());
            }
            tags.setText(new SpannableString(cs));
        }

        // The plan length fills the {0} placeholder. With a length of 8, 3 days in week and
        // "Beginner", the line is the filled string, "3 x" plus the week label, and the localized
        // beginner label, joined by " / ".
        String weeksLine = context.getString(R.string.msg_days_total).replace("{0}", String.valueOf(plan.getPlanLength()));
        String daysLine = plan.getDaysInWeek() + " x " + context.getString(R.string.label_week);
        String detailLine = weeksLine + " / " + daysLine + " / " + localizeDifficulty(plan.getDifficultyLevel());
        detail.setText(detailLine);

        // The cover URL is built from the plan uid, and Picasso shows the placeholder drawable
        // until the image is loaded into the cover view.
        String imageUrl = "http://cdn.example/workout_plan/" + plan.getUid() + ".png";
        Picasso.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.placeholder)
                .into(cover);

        FontManager.applyBoldFont(title);
        FontManager.applyRegularFont(tags);

        return view;
    }

    /**
     * Matches the three known level names ignoring case and swaps in the localized label. Any
     * other value, including null, is returned unchanged.
     */
    private String localizeDifficulty(String diff) {
        if ("Beginner".equalsIgnoreCase(diff)) {
            diff = context.getString(R.string.label_difficulty_1);
        } else if ("Intermediate".equalsIgnoreCase(diff)) {
            diff = context.getString(R.string.label_difficulty_2);
        } else if ("Expert".equalsIgnoreCase(diff)) {
            diff = context.getString(R.string.label_difficulty_3);
        }
        return diff;
    }

    /**
     * Uses the same pattern for the six known objective names; unknown text is returned as it
     * came.
     */
    private String localizeObjective(String obj) {
        if ("Gain Mass".equalsIgnoreCase(obj)) {
            obj = context.getString(R.string.label_workout_plan_obj_1);
        } else if ("Gain Strength".equalsIgnoreCase(obj)) {
            obj = context.getString(R.string.label_workout_plan_obj_2);
        } else if ("Get Ripped".equalsIgnoreCase(obj)) {
            obj = context.getString(R.string.label_workout_plan_obj_3);
        } else if ("Get Toned".equalsIgnoreCase(obj)) {
            obj = context.getString(R.string.label_workout_plan_obj_4);
        } else if ("Improve Cardio".equalsIgnoreCase(obj)) {
            obj = context.getString(R.string.label_workout_plan_obj_5);
        } else if ("Lose Weight".equalsIgnoreCase(obj)) {
            obj = context.getString(R.string.label_workout_plan_obj_6);
        }
        return obj;
    }

    public void loadPlans() {
        if (loading) return;
        loading = true;
        // Up to 50 children are requested in key order from nextKey onward. The first page starts
        // at key 0, and later pages start one past the last key handled.
        Query query = planRef
                .limitToFirst(50)
                .orderByKey()
                .startAt(String.valueOf(nextKey));

        FirebaseUtil.addChildrenOnce(query, new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    // A null value, a parse failure or a non-numeric key throws and is only
                    // printed, so nextKey and loading are not updated for that child. With a
                    // non-numeric key, the plan has already been added.
                    WorkoutPlan plan = WorkoutPlan.newInstance(dataSnapshot.getValue().toString());
                    addPlan(plan, dataSnapshot.getKey());
                    nextKey = Integer.valueOf(dataSnapshot.getKey()) + 1;
                    loading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the default locale's language for twelve listed languages and "tw" for the language
     * of Locale.TAIWAN, which is "zh", so any Chinese locale gets "tw". Everything else gets "en";
     * for example, pt_BR gives "pt" and nl_NL gives "en".
     */
    private String languageCode() {
        String lang = Locale.getDefault().getLanguage();
        if ("ar".equalsIgnoreCase(lang)) {
            lang = "ar";
        } else if ("cs".equalsIgnoreCase(lang)) {
            lang = "cs";
        } else if ("de".equalsIgnoreCase(lang)) {
            lang = "de";
        } else if ("es".equalsIgnoreCase(lang)) {
            lang = "es";
        } else if ("fr".equalsIgnoreCase(lang)) {
            lang = "fr";
        } else if ("it".equalsIgnoreCase(lang)) {
            lang = "it";
        } else if ("ja".equalsIgnoreCase(lang)) {
            lang = "ja";
        } else if ("ko".equalsIgnoreCase(lang)) {
            lang = "ko";
        } else if ("pl".equalsIgnoreCase(lang)) {
            lang = "pl";
        } else if ("pt".equalsIgnoreCase(lang)) {
            lang = "pt";
        } else if ("ru".equalsIgnoreCase(lang)) {
            lang = "ru";
        } else if ("uk".equalsIgnoreCase(lang)) {
            lang = "uk";
        } else if (Locale.TAIWAN.getLanguage().equalsIgnoreCase(lang)) {
            lang = "tw";
        } else {
            lang = "en";
        }
        return lang;
    }
}
