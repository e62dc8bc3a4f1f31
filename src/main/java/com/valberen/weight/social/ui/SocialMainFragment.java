/*
 * Shows the signed-in user's profile and a live list of their diaries, or a join panel when signed
 * out, and lets the user write a diary or open its comments. onResume picks the panel and, once
 * per view, attaches a Firebase child listener whose callbacks keep the diaries list in step with
 * the server, each change followed by notifyDataSetChanged on the adapter built over that same
 * list. Comments open in a child fragment on the child back stack, and onDestroyView detaches the
 * Firebase listener.
 */
package com.valberen.weight.social.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.activity.SocialDiaryEditActivity;
import com.valberen.weight.activity.SocialLoginActivity;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.social.model.Diary;
import com.valberen.weight.util.FontManager;

import org.joda.time.format.DateTimeFormat;

import java.util.ArrayList;
import java.util.List;

/**
 * The community diary: the signed-in user's profile and diaries (social/timeline/<uid>/diaries,
 * newest first), "+" to write one (SocialDiaryEditActivity), a tap to open its comments
 * (CommentsFragment) over the list. Signed out, it offers the sign-in (SocialLoginActivity).
 */
public class SocialMainFragment extends Fragment {
    /**
     * Backing list of the adapter; only the Firebase callbacks change it, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<Diary> diaries = new ArrayList<>();
    private ArrayAdapter<Diary> adapter;
    /**
     * Non-null exactly while diaryListener is attached; onResume tests it so the listener is added
     * only once per view.
     */
    private Query diaryQuery;
    private BasicChildEventListener diaryListener;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.social_main, container, false);
        adapter = new ArrayAdapter<Diary>(getActivity(), R.layout.list_tip_article_item, diaries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycles convertView when the list offers one, so fonts and texts are set again
                // on every call.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.list_tip_article_item, parent, false);
                Diary diary = getItem(position);
                TextView title = (TextView) row.findViewById(R.id.title);
                TextView desc = (TextView) row.findViewById(R.id.desc);
                FontManager.applyLocalizedFont(title);
                FontManager.applyLocalizedFont(desc);
                title.setText(diary.getText());
                // The time is epoch milliseconds printed in Joda's medium date-time style,
                // followed by the comment count in brackets.
                desc.setText(DateTimeFormat.mediumDateTime().print(diary.getTime()) + "   "
                        + getString(R.string.label_comments) + " (" + diary.getComments() + ")");
                return row;
            }
        };
        ListView listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header views, so the click position is the index into diaries.
                showComments(diaries.get(position));
            }
        });
        rootView.findViewById(R.id.btn_float_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SocialDiaryEditActivity.class));
            }
        });
        rootView.findViewById(R.id.btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SocialLoginActivity.class));
            }
        });

        // The comments sit over the list while the child back stack holds them; back closes them.
        final OnBackPressedCallback back = new OnBackPressedCallback(false) {
            @Override
            public void handleOnBackPressed() {
                // Enabled only while a comments entry is on the child back stack, so at other
                // times back goes on to the activity.
                getChildFragmentManager().popBackStack();
            }
        };
        // Tied to the view's lifecycle, so the callback is removed with the view and a recreated
        // view adds a fresh one.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), back);
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                boolean open = getChildFragmentManager().getBackStackEntryCount() > 0;
                back.setEnabled(open);
                // Popping the last entry leaves the count at 0, which hides the container and
                // disables the callback again.
                rootView.findViewById(R.id.comment_container).setVisibility(open ? View.VISIBLE : View.GONE);
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signing in happens in another screen, so the state is read again on every return.
        boolean signedIn = FirebaseUtil.isLogin();
        rootView.findViewById(R.id.join_layout).setVisibility(signedIn ? View.GONE : View.VISIBLE);
        rootView.findViewById(R.id.timeline).setVisibility(signedIn ? View.VISIBLE : View.GONE);
        // After onDestroyView has cleared diaryQuery, the next onResume of the new view adds the
        // profile and the listener again; while signed out, neither is set up.
        if (signedIn && diaryQuery == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.profile_container, new SocialProfileFragment()).commit();
            observeDiaries(FirebaseUtil.getUid());
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching here stops callbacks from updating an adapter whose list view is gone, and
        // clearing the field lets a recreated view attach again.
        if (diaryQuery != null) {
            diaryQuery.removeEventListener(diaryListener);
            diaryQuery = null;
        }
        super.onDestroyView();
    }

    private void observeDiaries(String uid) {
        // Firebase replays every existing child through onChildAdded when a listener is attached,
        // so the list starts empty to avoid duplicates.
        diaries.clear();
        diaryListener = new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // previousChildName is the key of the sibling just before the new child in query
                // order, and null for the first. Example: with diaries [a, b], a child c coming
                // after a gets index 1, giving [a, c, b]. An unknown previous key gives -1 + 1 = 0
                // and puts the child first.
                diaries.add(previousChildName == null ? 0 : indexOf(previousChildName) + 1, toDiary(snapshot));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
                // Changes and removals for keys that are not in the list are ignored.
                int index = indexOf(snapshot.getKey());
                if (index >= 0) {
                    diaries.set(index, toDiary(snapshot));
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onChildRemoved(DataSnapshot snapshot) {
                int index = indexOf(snapshot.getKey());
                if (index >= 0) {
                    diaries.remove(index);
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // Diaries are written with minus their time as priority, so priority order is newest first.
        diaryQuery = FirebaseUtil.buildDiaryRef(uid).orderByPriority();
        // Attached only after the list was cleared and the listener built, so the replayed
        // children land in an empty list.
        diaryQuery.addChildEventListener(diaryListener);
    }

    /**
     * Linear search by Firebase key, so every change or removal costs one pass over the list;
     * returns -1 when the key is absent.
     */
    private int indexOf(String key) {
        for (int i = 0; i < diaries.size(); i++) {
            if (diaries.get(i).getId().equals(key)) return i;
        }
        return -1;
    }

    private static Diary toDiary(DataSnapshot snapshot) {
        Diary diary = new Diary();
        diary.setId(snapshot.getKey());
        diary.setText(FirebaseUtil.getValue(snapshot, "text"));
        diary.setUid(FirebaseUtil.getValue(snapshot, "uid"));
        String time = FirebaseUtil.getValue(snapshot, "time");
        // A missing time becomes 0; a non-numeric one makes Long.parseLong throw.
        diary.setTime(time == null ? 0 : Long.parseLong(time));
        // Both counts are the number of children under comments and likes, which is 0 when the
        // node is absent.
        diary.setComments(snapshot.child("comments").getChildrenCount());
        diary.setLikes(snapshot.child("likes").getChildrenCount());
        return diary;
    }

    private void showComments(Diary diary) {
        CommentsFragment fragment = new CommentsFragment();
        fragment.setDiaryId(diary.getId());
        fragment.setOwnerUid(diary.getUid());
        // Adding to the child back stack fires the back-stack listener, which shows
        // comment_container and enables the back callback.
        getChildFragmentManager().beginTransaction().replace(R.id.comment_container, fragment)
                .addToBackStack(null).commit();
    }
}
