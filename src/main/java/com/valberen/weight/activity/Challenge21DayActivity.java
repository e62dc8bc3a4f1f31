/*
 * Listens to the guide node ordered by key. As each section arrives, its key is appended to paths
 * and its title to the adapter, so list position and paths index stay in step. A tap passes the
 * detail fragment's class name and the tapped key to CommentFragmentActivity. guidePath and
 * detailFragment are the hooks a subclass overrides to show another guide.
 */
package com.valberen.weight.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.widget.fragment.Challenge21DaysDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The sections of the 21-day challenge guide (Firebase guide/challenges/list/<id>), one row each by
 * its title; a tap opens the section in Challenge21DaysDetailFragment.
 */
public class Challenge21DayActivity extends BaseActivity {

    /**
     * Section keys in list order. They are only ever appended, together with the adapter, so index
     * n names row n.
     */
    private final List<String> paths = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private Query sectionsQuery;
    private ChildEventListener sectionsListener;

    protected String guidePath() {
        return "guide/challenges/list/B01107Z9GG";
    }

    protected Class<?> detailFragment() {
        return Challenge21DaysDetailFragment.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.challenge_guide);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(this, CommentFragmentActivity.class);
            intent.putExtra("PARAM_FRAGMENT", detailFragment().getCanonicalName());
            // Only the section's key is passed, not a full path under guidePath.
            intent.putExtra("PARAM_PATH", paths.get(position));
            startActivity(intent);
        });

        sectionsQuery = FirebaseUtil.buildRef(guidePath()).orderByKey();
        // Only onChildAdded is handled here, so sections changed or removed after loading stay as
        // first shown.
        sectionsListener = sectionsQuery.addChildEventListener(new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot section, String previous) {
                String title = section.getKey();
                for (DataSnapshot entry : section.getChildren()) {
                    // The title defaults to the key. Any child whose key contains "title" replaces
                    // it, and the last such child wins.
                    if (entry.getKey().contains("title")) {
                        title = String.valueOf(entry.getValue());
                    }
                }
                paths.add(section.getKey());
                adapter.add(title);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops callbacks into the destroyed screen's adapter.
        sectionsQuery.removeEventListener(sectionsListener);
        super.onDestroy();
    }
}
