/*
 * Shows a list of tip albums read from the "tips/album" database path and opens the tapped album's
 * article page in WebActivity. onCreateView builds the database reference, then setupViews creates
 * the adapter over it, wires row clicks and swaps the progress bar for the list once items exist.
 * onDestroyView cleans that adapter up. While started, the fragment also listens on the default
 * EventBus for StatusEvent.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.R;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.firebase.TipAlbum;
import com.valberen.weight.firebase.TipAlbumAdapter;

import de.greenrobot.event.EventBus;

public class TipAlbumFragment extends Fragment {

    private DatabaseReference albumRef;
    private TipAlbumAdapter adapter;
    private ListView listView;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.list_tip_album, container,
                false);

        // Built before setupViews, because the adapter is constructed from this reference.
        albumRef = FirebaseUtil.buildRef("tips/album");

        setupViews(rootView);

        return rootView;
    }

    private void setupViews(View rootView) {
        adapter = new TipAlbumAdapter(albumRef, getActivity(), R.layout.list_tip_album_item);

        listView = (ListView) rootView.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The article address ends in the tapped album's number plus ".html", so an album
                // numbered 12 opens a page ending in "12.html".
                intent.putExtra("url", "https://tips-host.example/articles/" + ((TipAlbum) adapter.getItem(position)).getNum() + ".html");
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
        // This notify runs before any observer is registered below, so it never triggers that
        // observer.
        adapter.notifyDataSetChanged();

        progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
        // If the adapter already holds items, the list shows at once. Otherwise the first data
        // change does the swap.
        if (adapter.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        } else {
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
        // A new adapter is made in each onCreateView, so each one is cleaned up with the view it
        // was made for.
        adapter.cleanup();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so onEventMainThread only runs while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus calls this on the main thread. Only status 40 is acted on, and it is answered on
     * the same bus with a new StatusEvent of status 100.
     */
    public void onEventMainThread(StatusEvent event) {
        if (event.getStatus() == 40) {
            EventBus.getDefault().post(new StatusEvent(100));
        }
    }
}
