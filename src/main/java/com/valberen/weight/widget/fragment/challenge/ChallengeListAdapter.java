/*
 * Supplies the challenge list as a SectionAdapter with no sections. It keeps parallel lists of
 * titles and ids, filled from the database under
 * "guide/fitness/darebee/challenge/list/<language>". loadChallenges asks once for up to 50
 * children in key order; each child's value becomes a title and its key the id, added through
 * addItem, which notifies observers. getItemView shows each title in bold with a cover image
 * fetched by id. The owning fragment reads getId and getTitle for a tapped row.
 */
package com.valberen.weight.widget.fragment.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChallengeListAdapter extends SectionAdapter {

    private Context context;
    private DatabaseReference dataRef;
    /**
     * titles and ids stay the same length, index by index, so getId(i) always belongs to
     * getTitle(i).
     */
    private List<String> titles = new ArrayList<>();
    private List<String> ids = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Set while a load is pending, so a second loadChallenges call returns at once. It is cleared
     * when the first child arrives.
     */
    private boolean loading8 = false;

    public ChallengeListAdapter(Context context) {
        this.context = context;
        // The language is read once here, so a later locale change does not move this reference.
        this.dataRef = FirebaseUtil.buildRef("guide/fitness/darebee/challenge/list/" + getLanguageCode());
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    protected void onBindSectionView(View view, int section, boolean displaySectionHeader) {

    }

    @Override
    public void onBindItemView(View view, int section, int position) {

    }

    /**
     * Each new pair goes to the end of both lists. idx is size + 1, which is never less than size,
     * so the first branch is the one taken. An empty list gets the pair at index 0, which is also
     * its end.
     */
    public void addItem(String caption, String id) {
        if (titles.size() == 0) {
            titles.add(0, caption);
            ids.add(0, id);
        } else {
            int idx = titles.size() + 1;
            if (idx >= titles.size()) {
                titles.add(caption);
                ids.add(id);
            } else if (idx <= 0) {
                titles.add(0, caption);
                ids.add(0, id);
            } else {
                titles.add(idx, caption);
                ids.add(idx, id);
            }
        }

        // Observers, such as the fragment's progress bar hider, run on every added item.
        this.notifyDataSetChanged();

        startLoading();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    public String getId(int position) {
        return ids.get(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are reused through convertView, and the title and cover are set again below, so a
        // recycled row gets this position's data.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_list_challenge_item, parent, false);
        }

        String title = getTitle(position);

        ImageView imageView = (ImageView) convertView.findViewById(R.id.cover);
        TextView titleView = (TextView) convertView.findViewById(R.id.title);
        titleView.setText(title);


        String challengeId = ids.get(position);
        String imageUrl = "http://media-store.example/challenge/" + challengeId + ".png";
        // Picasso shows the placeholder until the cover for this id arrives.
        Picasso.with(context).load(imageUrl).placeholder(R.drawable.placeholder).into(imageView);

        FontManager.applyBoldFont(titleView);

        return convertView;
    }

    @Override
    protected void loadPage(int current) {
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * There are no sections: a null section array and 0 for every section lookup.
     */
    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }


    public void loadChallenges() {
        if (loading8) {
            return;
        }

        loading8 = true;
        // Only up to 50 challenges are read, the first ones by key.
        FirebaseUtil.addChildrenOnce(dataRef.limitToFirst(50).
                orderByKey(), new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // An error on one child, such as a null value, is printed and skipped so later
                // children still load. If the very first child fails, loading8 stays set until a
                // later child succeeds.
                try {
                    addItem(dataSnapshot.getValue().toString(), dataSnapshot.getKey());
                    loading8 = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same mapping as ChallengeDetailAdapter: supported languages keep their code, any Chinese
     * locale becomes "tw" and everything else becomes "en".
     */
    private String getLanguageCode() {
        String languageCode = Locale.getDefault().getLanguage();
        if ("cs".equalsIgnoreCase(languageCode)) {
            languageCode = "cs";
        } else if ("de".equalsIgnoreCase(languageCode)) {
            languageCode = "de";
        } else if ("es".equalsIgnoreCase(languageCode)) {
            languageCode = "es";
        } else if ("fr".equalsIgnoreCase(languageCode)) {
            languageCode = "fr";
        } else if ("it".equalsIgnoreCase(languageCode)) {
            languageCode = "it";
        } else if ("ja".equalsIgnoreCase(languageCode)) {
            languageCode = "ja";
        } else if ("ko".equalsIgnoreCase(languageCode)) {
            languageCode = "ko";
        } else if ("pl".equalsIgnoreCase(languageCode)) {
            languageCode = "pl";
        } else if ("pt".equalsIgnoreCase(languageCode)) {
            languageCode = "pt";
        } else if ("ru".equalsIgnoreCase(languageCode)) {
            languageCode = "ru";
        } else if ("uk".equalsIgnoreCase(languageCode)) {
            languageCode = "uk";
        } else if (Locale.TAIWAN.getLanguage().equalsIgnoreCase(languageCode)) {
            languageCode = "tw";
        } else if ("ar".equalsIgnoreCase(languageCode)) {
            languageCode = "ar";
        } else {
            languageCode = "en";
        }

        return languageCode;
    }
}
