/*
 * Shows one day of a workout plan, loaded from the database and rendered as exercise rows.
 * onCreateView binds the views, colours the toolbar from the stored theme and queries the node for
 * the device language for the entry keyed by dayId. Each matching child arrives as a Base64
 * string, which renderPlan decodes to JSON and turns into a title, an expanded summary and two
 * rows per exercise: a thumbnail row in listContainer and a detail row in containerView. Tapping
 * either row opens the video player. setDayId must be called before onCreateView, because the
 * query reads dayId once, when it is built.
 */
package com.valberen.weight.widget.fragment.workout;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valberen.weight.R;
import com.valberen.weight.activity.YouTubePlayerActivity;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.TextViewExpandableAnimation;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class WorkoutPlanDayDetailFragment extends Fragment {

    @BindView(R.id.container)
    LinearLayout containerView;

    @BindView(R.id.list_container)
    LinearLayout listContainer;

    @BindView(R.id.workout_title)
    TextView titleView;

    @BindView(R.id.summary)
    TextViewExpandableAnimation summaryView;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Key of the day to show, compared as a string by the query. If it is never set, it stays 0,
     * so the query looks for key "0".
     */
    private int dayId;

    /**
     * Kept from onCreateView so that renderPlan, which runs later from a database callback, can
     * inflate item rows.
     */
    private LayoutInflater inflater;

    private DatabaseReference databaseRef;
    /**
     * The query and its listener are both kept so that onDestroyView can detach the same listener
     * that subscribeToDetail added.
     */
    private Query detailQuery;
    private ChildEventListener detailListener;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.workout_plan_day_detail, container, false);
        // Binding must come before setupToolbar and before any data arrives, since both use the
        // bound fields.
        ButterKnife.bind(this, view);

        String refPath = "guide/fitness/exercise_com/plans/day";
        databaseRef = FirebaseUtil.buildRef(refPath);
        this.inflater = inflater;

        setupToolbar();

        subscribeToDetail();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops callbacks from rendering into the views of a destroyed view
        // hierarchy.
        detailQuery.removeEventListener(detailListener);
        super.onDestroyView();
    }

    private void subscribeToDetail() {
        // For example, with dayId 3 on a French device, this reads child "detail_fr", orders it by
        // key and keeps only key "3". Keys are unique, so at most one child matches.
        detailQuery = databaseRef.child("detail_" + getLanguageCode()).orderByKey().equalTo(String.valueOf(dayId));
        detailListener = detailQuery.addChildEventListener(new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    // The value is expected to be a Base64 string. Any exception, such as a null
                    // value, is printed and leaves the day empty.
                    String dataStr = dataSnapshot.getValue().toString();
                    renderPlan(dataStr);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    private void renderPlan(String dataStr) {
        try {
            // The text goes through three steps: string to UTF-8 bytes, Base64 decode, then back
            // to UTF-8 JSON text.
            String data = new String(Base64.decode(dataStr.getBytes("UTF-8"), Base64.DEFAULT), "UTF-8");
            Gson gson = new GsonBuilder().create();

            // Parsed as a raw Map, Gson gives JSON objects as maps, arrays as lists and every
            // number as a Double.
            Map map = gson.fromJson(data, Map.class);
            String title = map.get("name").toString();
            titleView.setText(title);
            summaryView.setText(map.get("workout_description").toString());
            summaryView.setExpanded(true);

            // The items value is turned back into text and parsed again as a list. Each element is
            // then handled as a map of exercise fields.
            String jsonItems = map.get("items").toString();
            List listJson = gson.fromJson(jsonItems, List.class);

            for (Object json : listJson) {
                Map jsonMap = (Map) json;
                String name = jsonMap.get("name").toString();
                // Gson yields numbers as Doubles, so a value such as "90.0" is parsed and
                // truncated to 90. A missing time becomes 0, which displays as "--".
                int time = jsonMap.get("time") != null ? Double.valueOf(jsonMap.get("time").toString()).intValue() : 0;
                final String rep = jsonMap.get("reps") != null ? jsonMap.get("reps").toString() : "";
                String set = jsonMap.get("sets") != null ? jsonMap.get("sets").toString() : "";
                double distance = jsonMap.get("distance") != null ? Double.valueOf(jsonMap.get("distance").toString()) : 0;
                double restInterval = jsonMap.get("rest_interval") != null ? Double.valueOf(jsonMap.get("rest_interval").toString()) : 0;
                final String videoId = jsonMap.get("videoUrl") != null ? jsonMap.get("videoUrl").toString() : "";

                // The parent supplies layout params only; attachToRoot is false, and the row is
                // added to listContainer explicitly below.
                View simpleView = inflater.inflate(R.layout.workout_plan_day_list_item_detail, containerView, false);
                ImageView coverImageView = simpleView.findViewById(R.id.cover);
                TextView nameView = simpleView.findViewById(R.id.title);
                nameView.setText(name);

                // The thumbnail URL is built from the video id. The placeholder shows until the
                // image loads, and the request is made even when the id is empty.
                Picasso.with(getContext())
                        .load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                        .placeholder(R.drawable.placeholder)
                        .into(coverImageView);
                simpleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //start the video play activity
                        Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
                        intent.putExtra("PARAM_ID", videoId);
                        startActivity(intent);
                    }
                });

                // Thumbnail rows are appended in the order the items appear.
                listContainer.addView(simpleView);

                View detailView = inflater.inflate(R.layout.workout_plan_day_item_detail, containerView, false);

                TextView exerciseNameView = detailView.findViewById(R.id.exercise_name);
                TextView setView = detailView.findViewById(R.id.set_value);
                TextView distanceView = detailView.findViewById(R.id.distance_value);
                TextView durationView = detailView.findViewById(R.id.time_value);
                final TextView repView = detailView.findViewById(R.id.rep_value);
                TextView restIntervalView = detailView.findViewById(R.id.rest_value);
                ImageView coverImageDetailView = detailView.findViewById(R.id.exercise_cover);

                exerciseNameView.setText(name);
                setView.setText(!TextUtils.isEmpty(set) ? set : "--");
                // For example, a distance of 1.5 prints "1.5 " followed by the miles label. Zero
                // or a missing distance prints "--".
                distanceView.setText(distance > 0 ? distance + " " + getString(R.string.label_miles) : "--");
                repView.setText(!TextUtils.isEmpty(rep) ? rep : "--");

                // ss holds whole minutes and tt the remaining seconds. For example, time 95 gives
                // ss 1 and tt 35, shown as "00:1:35". Neither part is zero-padded, so 65 prints
                // "00:1:5". Hours are fixed at "00", so 3700 prints "00:61:40".
                int ss = time / 60;
                int tt = time - (ss * 60);
                String minute = "00";
                String second = "00";
                if (ss > 0) {
                    minute = String.valueOf(ss);
                }

                if (tt > 0) {
                    second = String.valueOf(tt);
                }
                durationView.setText(time > 0 ? "00:" + minute + ":" + second : "--");

                // rest interval is given in minutes; convert to seconds
                int restTotal = Double.valueOf(WeightUtil.multiplyPrecise(restInterval, 60.0)).intValue();
                // For example, a rest of 1.5 minutes gives restTotal 90, which splits into ssRest
                // 1 and ttRest 30 and prints "00:1:30". intValue drops any fraction of a second.
                int ssRest = restTotal / 60;
                int ttRest = restTotal - (ssRest * 60);

                minute = "00";
                second = "00";
                if (ssRest > 0) {
                    minute = String.valueOf(ssRest);
                }

                if (ttRest > 0) {
                    second = String.valueOf(ttRest);
                }
                restIntervalView.setText(restInterval > 0 ? "00:" + minute + ":" + second : "--");
                // The detail row's cover opens the same video as the thumbnail row, passing the id
                // under PARAM_ID.
                detailView.findViewById(R.id.exercise_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //start the video play activity
                        Intent intent = new Intent(getActivity(), YouTubePlayerActivity.class);
                        intent.putExtra("PARAM_ID", videoId);
                        startActivity(intent);
                    }
                });

                Picasso.with(getContext())
                        .load("https://img.youtube.com/vi/" + videoId + "/hqdefault.jpg")
                        .placeholder(R.drawable.placeholder)
                        .into(coverImageDetailView);

                // The detail row goes to containerView, so each exercise appears in both
                // containers.
                containerView.addView(detailView);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The close icon is set again on every resume.
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
    }

    private void setupToolbar() {

        collapsingToolbarLayout.setTitleEnabled(false);

        // The theme index is read from the PARAM_THEME preference, defaulting to 0. Its bar colour
        // is used for both scrims so that the collapsed toolbar and the status bar match.
        int theme = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
        int barColor = ThemeHelper.getActionBarColor(theme);
        collapsingToolbarLayout.setContentScrimColor(barColor);
        collapsingToolbarLayout.setStatusBarScrimColor(barColor);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus only delivers onEventMainThread while the fragment is registered, so events are
        // received between onStart and onStop only.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Called by EventBus on the main thread. Status 40 is answered by posting a StatusEvent with
     * status 100, and every other status is ignored.
     */
    public void onEventMainThread(StatusEvent event) {
        switch (event.getStatus()) {
            case 40:
                EventBus.getDefault().post(new StatusEvent(100));
                break;
        }
    }

    public void setDayId(int dayId) {
        this.dayId = dayId;
    }

    /**
     * Maps the default locale's language to the suffix of a detail node. For example, pt_BR gives
     * "pt", and an unlisted language such as "nl" gives "en". Locale.TAIWAN's language is "zh", so
     * every Chinese locale maps to "tw".
     */
    private String getLanguageCode() {
        String lang = "en";
        Locale locale = Locale.getDefault();
        String languageCode = locale.getLanguage();

        // Known languages load their own detail node;
        // all other languages fall back to English
        if ("ar".equalsIgnoreCase(languageCode)) {
            lang = "ar";
        } else if ("cs".equalsIgnoreCase(languageCode)){
            lang = "cs";
        } else if ("de".equalsIgnoreCase(languageCode)){
            lang = "de";
        } else if ("es".equalsIgnoreCase(languageCode)){
            lang = "es";
        } else if ("fr".equalsIgnoreCase(languageCode)) {
            lang = "fr";
        } else if ("it".equalsIgnoreCase(languageCode)) {
            lang = "it";
        } else if ("ja".equalsIgnoreCase(languageCode)) {
            lang = "ja";
        } else if ("ko".equalsIgnoreCase(languageCode)) {
            lang = "ko";
        } else if ("pl".equalsIgnoreCase(languageCode)) {
            lang = "pl";
        } else if ("pt".equalsIgnoreCase(languageCode)) {
            lang = "pt";
        } else if ("ru".equalsIgnoreCase(languageCode)) {
            lang = "ru";
        } else if ("uk".equalsIgnoreCase(languageCode)) {
            lang = "uk";
        } else if (Locale.TAIWAN.getLanguage().equalsIgnoreCase(languageCode)) {
            lang = "tw";
        }

        return lang;
    }
}
