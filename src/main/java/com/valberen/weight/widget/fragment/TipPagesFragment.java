/*
 * Shows the pages under one tip number, read from Firebase, and opens the tapped page as a web
 * page. Creating the view only inflates an empty list. Nothing loads until a TipEvent with value
 * 10 supplies the number; initView then binds a new adapter limited to the last 150 children.
 * Value 30 hides the list but keeps the adapter. Events arrive only between onStart and onStop,
 * and the adapter is cleaned up when the view is destroyed.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.firebase.client.Firebase;
import com.valberen.weight.R;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.activity.event.TipEvent;
import com.valberen.weight.firebase.TipPage;
import com.valberen.weight.firebase.TipPageAdapter;

import de.greenrobot.event.EventBus;

public class TipPagesFragment extends Fragment {

    private static final String FIREBASE_URL = "https://weight-data.example";

    private Firebase mFirebaseRef;
    private TipPageAdapter mPageListAdapter;

    private ListView listView;
    /**
     * The tip number from the last value-10 event, used in the node path; it is null until such an
     * event arrives.
     */
    private String num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.list_page, container,
                false);

        listView = (ListView) view.findViewById(R.id.listView);

        return view;
    }

    private void initView(){
        // The list is shown again here because a value-30 event may have hidden it.
        listView.setVisibility(View.VISIBLE);

        // Each TipEvent 10 builds a new reference and adapter for dev/tips/pages/<num>, replacing
        // the previous ones, whose listener is removed first.
        if (mPageListAdapter != null) {
            mPageListAdapter.cleanup();
        }
        // The Firebase client needs the app's context before its first reference.
        Firebase.setAndroidContext(getActivity().getApplicationContext());
        mFirebaseRef = new Firebase(FIREBASE_URL).child("dev/tips/pages/" + num);
        mFirebaseRef.keepSynced(true);

        // limitToLast(150) keeps only the last 150 children of the node, in key order by default.
        mPageListAdapter = new TipPageAdapter(mFirebaseRef.limitToLast(150), getActivity(), R.layout.list_tip_page_item);
        listView.setAdapter(mPageListAdapter);
        // The listener reads mPageListAdapter at tap time, so it always uses the adapter from the
        // latest value-10 event.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TipPage page = (TipPage) mPageListAdapter.getItem(position);
                Intent webIntent = new Intent(getActivity(), WebActivity.class);
                String url = "http://diet-pages.example/" + page.getNum() + ".html";
                webIntent.putExtra("url", url);
                startActivity(webIntent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // The null check covers a view destroyed before any value-10 event created an adapter.
        if (mPageListAdapter != null) {
            mPageListAdapter.cleanup();
        }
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

    public void onEventMainThread(TipEvent event) {
        if(event.getValue() == 10){
            num = event.getNum();
            initView();
        }
        else if(event.getValue() == 30){
            // INVISIBLE keeps the list's space in the layout, unlike GONE, and initView makes it
            // visible again.
            listView.setVisibility(View.INVISIBLE);
        }
    }

}
