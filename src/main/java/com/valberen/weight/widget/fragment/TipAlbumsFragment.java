/*
 * Shows tip albums synced from a Firebase node and opens the tapped album's article as a web page,
 * sending a tracker event with the album number. A progress bar stays visible until the adapter
 * has data. If items are present when the view is built, the list shows at once; otherwise a
 * data-set observer switches the views on the first change. The adapter is cleaned up when the
 * view is destroyed. While started, the fragment answers a TipEvent with value 40 by posting one
 * with value 100.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.firebase.client.Firebase;
import com.valberen.weight.R;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.activity.event.TipEvent;
import com.valberen.weight.firebase.TipAlbum;
import com.valberen.weight.firebase.TipAlbumAdapter;
import com.valberen.weight.util.TrackUtil;

import de.greenrobot.event.EventBus;

public class TipAlbumsFragment extends Fragment {

    /**
     * The album node reference, rebuilt on each onCreateView before initView uses it.
     */
    private Firebase mFirebaseRef;
    private TipAlbumAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.list_tip_album, container,
                false);

        // The Firebase client needs the app's context before its first reference.
        Firebase.setAndroidContext(getActivity().getApplicationContext());
        mFirebaseRef = new Firebase("https://weight-data.example").child("prd/tips/album");
        // keepSynced makes the Firebase client keep this node's data cached and updated even
        // without an active listener.
        mFirebaseRef.keepSynced(true);

        initView(view);

        return view;
    }

    private void initView(View view){
        // The adapter is bound to mFirebaseRef, so initView must run only after the reference is
        // set.
        adapter = new TipAlbumAdapter(mFirebaseRef, getActivity(), R.layout.list_tip_album_item);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url","https://weight-articles.example/articles/" + ((TipAlbum) adapter.getItem(position)).getNum() + ".html");
                startActivity(intent);

                WeightApplication.tracker().send(TrackUtil.buildTipAlbumEvent(((TipAlbum) adapter.getItem(position)).getNum()));
            }
        });
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        progressBar = (ProgressBar) view.findViewById(R.id.progress);

        // If the adapter already holds items, the list is shown now. Otherwise the first change
        // notification shows it; the observer stays registered and repeats the same visibility
        // settings on every later change.
        if(adapter.getCount() > 0){
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
        else{
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    listView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // The adapter built in initView is cleaned up along with the view, and the next
        // onCreateView makes a new one.
        adapter.cleanup();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Answers value 40 with a new TipEvent of value 100. This runs only between onStart and
     * onStop, while the fragment is registered.
     */
    public void onEventMainThread(TipEvent event) {
        if(event.getValue() == 40){
            EventBus.getDefault().post(new TipEvent(100));
        }
    }
}
