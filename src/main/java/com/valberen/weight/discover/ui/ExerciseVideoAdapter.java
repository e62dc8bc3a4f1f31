/*
 * Pages exercise entries from the Firebase database into a list adapter, 25 per query, ordered by
 * name. reload clears the lists and the paging cursor and then calls fetchPage. Later pages come
 * through loadPage, which the SectionAdapter base calls. Each result is filtered against keys
 * already held, turned into a map by toMap and added through addEntry, which notifies observers.
 * The loading flag blocks a second query while one is outstanding, and getItemView reads the map
 * fields back to fill each row.
 */
package com.valberen.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.ExerciseLabels;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ExerciseVideoAdapter extends SectionAdapter {

    /**
     * Parallel to itemKeys: position i in both lists describes the same database child, so every
     * add or clear must touch both lists.
     */
    private List<Map> items = new ArrayList<Map>();
    private List<String> itemKeys = new ArrayList<>();
    private Context context;

    public ExerciseVideoAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Adds the entry and its database key at the same position in both lists, so entries end up in
     * arrival order, which follows the name ordering of the query. An empty list takes the entry
     * at index 0.
     */
    public void addEntry(Map entry, String key) {

        if (items.size() == 0) {
            this.items.add(0, entry);
            itemKeys.add(0, key);
        } else {
            int idx = items.size() + 1;
            if (idx >= items.size()) {
                items.add(entry);
                itemKeys.add(key);
            } else if (idx <= 0) {
                items.add(0, entry);
                itemKeys.add(0, key);
            } else if (!itemKeys.contains(key)) {
                items.add(idx, entry);
                itemKeys.add(idx, key);
            } else {
                return;
            }
        }

        notifyDataSetChanged();
        startLoading();
    }

    /**
     * Maps a list position to its database key; the fragment uses it to open the detail screen for
     * a tapped row.
     */
    public String getKey(int idx) {
        return itemKeys.get(idx);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getEntry(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // Positions serve as ids, so an id changes when reload clears the list.
        return arg0;
    }

    public Map getEntry(int arg0) {
        return items.get(arg0);
    }

    private LayoutInflater inflater;

    /**
     * Set while a query is outstanding; reload and fetchPage both return early while it is set.
     */
    private boolean loading = false;
    /**
     * Paging cursor holding the name and key of the last entry read. While both are null, the next
     * query starts at the first name.
     */
    private String nextKey;
    private String nextKeyId;


    /**
     * Does nothing while a page is loading, so a reload during a fetch is dropped rather than
     * queued. Otherwise it clears both lists and the cursor, notifies observers so the list
     * empties, and queries the first page.
     */
    public void reload() {
        if (loading)
            return;
        items.clear();
        itemKeys.clear();
        nextKey = null;
        nextKeyId = null;
        notifyDataSetChanged();
        startLoading();
        fetchPage();
    }

    private void fetchPage() {
        if (loading)
            return;
        loading = true;

        // Only the language part of the default locale is used. For example, "de" selects the path
        // ending in list_de, and a language outside the array falls back to the path ending in
        // list.
        String locale = Locale.getDefault().getLanguage();
        String[] lst = new String[]{"ar", "de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh"};

        // Languages in the list have their own localized exercise list
        String ta = Arrays.asList(lst).contains(locale) ? "guide/fitness/exercise_com/exercises/list_" + locale.toLowerCase() : "guide/fitness/exercise_com/exercises/list";

        // Ordered by name and capped at 25 children per page.
        Query q = FirebaseUtil.buildRef(ta).orderByChild("name").limitToFirst(25);
        if (!TextUtils.isEmpty(nextKey)) {
            // Passing both the name and the key to startAt lets paging resume exactly at the last
            // entry, even when several entries share a name.
            q = q.startAt(nextKey, nextKeyId);
        }
        q.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    // The flag is cleared once the whole page has arrived, also when it brings
                    // no new children.
                    List<DataSnapshot> children = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren()) {
                        // The start bound is inclusive, so the last loaded entry comes back again
                        if (!itemKeys.contains(child.getKey())) {
                            children.add(child);
                        }
                    }
                    loading = false;
                    // A page made only of children already held leaves the cursor unchanged and
                    // adds nothing.
                    if (children.isEmpty())
                        return;
                    DataSnapshot last = children.get(children.size() - 1);
                    // The next page starts at the last loaded name and key
                    nextKey = FirebaseUtil.getValue(last, "name");
                    nextKeyId = last.getKey();
                    for (DataSnapshot child : children) {
                        // A child that can't be read is dropped; the rest of the page still loads
                        try {
                            addEntry(toMap(child), child.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    /**
     * Copies the key as id plus the name, video_url, difficulty_level_id and
     * primary_muscle_group_id fields into a map. video_url is trimmed of surrounding whitespace
     * because getItemView places it straight into the thumbnail URL.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static Map toMap(DataSnapshot dataSnapshot) {
        Map entry = new HashMap();
        entry.put("id", dataSnapshot.getKey());
        entry.put("name", FirebaseUtil.getValue(dataSnapshot, "name"));
        entry.put("video_url", FirebaseUtil.getValue(dataSnapshot, "video_url").trim());
        entry.put("difficulty_level_id", FirebaseUtil.getValue(dataSnapshot, "difficulty_level_id"));
        entry.put("primary_muscle_group_id", FirebaseUtil.getValue(dataSnapshot, "primary_muscle_group_id"));
        return entry;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list hands one back; a new row is inflated only when
        // the view is null.
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.discover_list_exercise_video_item, parent, false);
        }

        ImageView cover = (ImageView) v.findViewById(R.id.cover);
        TextView titleTv = (TextView) v.findViewById(R.id.title);
        TextView detailTv = (TextView) v.findViewById(R.id.detail);
        Map entry = getEntry(position);
        titleTv.setText(entry.get("name").toString());
        // The difficulty id is parsed as a double and truncated, so a stored "2" or "2.0" both
        // give 2.
        String diff = ExerciseLabels.difficultyLabel(
                context, Double.valueOf(entry.get("difficulty_level_id").toString()).intValue());
        // The muscle label is added only when the id string holds digits only. For example, "3"
        // gives a label, while "3.0" gives an empty string, and the detail line then shows the
        // difficulty alone.
        String muscle = TextUtils.isDigitsOnly(entry.get("primary_muscle_group_id").toString()) ?
                ExerciseLabels.muscleGroupLabel(
                        context, Double.valueOf(entry.get("primary_muscle_group_id").toString()).intValue())
                : "";

        detailTv.setText(TextUtils.isEmpty(muscle) ? diff : diff + " / " + muscle);
        // video_url serves as the video id inside the thumbnail image URL; the placeholder shows
        // until the image loads.
        Picasso.with(context).load("https://img.youtube.com/vi/" + entry.get("video_url") + "/default.jpg").placeholder(R.drawable.placeholder).into(cover);
        FontManager.applyRegularFont(titleTv);

        return v;
    }

    @Override
    public void onBindItemView(View v, int sectionIndex, int itemIndex) {
    }

    @Override
    protected void onBindSectionView(View v, int sectionIndex, boolean show) {
    }

    /**
     * Called by the SectionAdapter base for further pages. The section index is ignored because
     * the list has no sections.
     */
    @Override
    protected void loadPage(int sectionIndex) {
        fetchPage();
    }

    /**
     * The list has no sections: every position maps to section 0, and getSections returns null.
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
}
