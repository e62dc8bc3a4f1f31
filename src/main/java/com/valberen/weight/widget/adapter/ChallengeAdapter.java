/*
 * Shows challenge titles from the Firebase Realtime Database in a RecyclerView. loadChallenges
 * queries children of a fixed guide and table path under the collection reference. Each child that
 * arrives becomes a map holding its trimmed value as "title" and its trimmed key as "key", and is
 * appended to items before the list refreshes. The create and bind overrides call public helpers
 * that inflate the challenge detail row and copy in the title, plus a detail text when one exists.
 * A tap on a row goes to the listener given to setOnItemClickListener, together with the row's
 * adapter position.
 */
package com.valberen.weight.widget.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChallengeAdapter extends RecyclerView.Adapter {

    /**
     * Only loadChallenges adds to this list, and nothing here clears it; getItemCount and
     * getItemAt read it directly.
     */
    private List<Map<String, String>> items = new ArrayList<>();

    private DatabaseReference dbRef;
    private final String guideId = "B01107Z9GG";
    private final String tableName = "content_table";

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public ChallengeAdapter() {
        // Fixed collection path; loadChallenges adds the guide id and table name below it.
        this.dbRef = FirebaseUtil.buildRef("guide/challenges/collection");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public ChallengeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_challenge_detail_item, parent, false);
        ChallengeViewHolder holder = new ChallengeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((ChallengeViewHolder) holder, position);
    }

    public void bindItemViewHolder(ChallengeViewHolder viewHolder, int position) {
        Map<String, String> item = getItemAt(position);
        viewHolder.title.setText(item.get("title").trim());
        // The detail view is written only when the map has a non-empty "detail" entry; otherwise
        // it keeps its current text.
        if (!TextUtils.isEmpty(item.get("detail")))
            viewHolder.detail.setText(item.get("detail"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public Map<String, String> getItemAt(int position) {
        return items.get(position);
    }

    class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView icon;

        TextView title;

        TextView detail;

        public ChallengeViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            detail = (TextView) itemView.findViewById(R.id.detail);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before any row is tapped, because the listener
            // is invoked without a null check. The position can be RecyclerView.NO_POSITION while
            // a row is being removed.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void loadChallenges(final ProgressBar progressBar) {

        // The child path is the guide id, a slash, then the table name. With 30 children under it,
        // only the 25 with the lowest keys are read.
        final Query mRef = dbRef.child(guideId + '/' + tableName).limitToFirst(25).orderByKey();

        // Each call reads the children again. Calling this twice appends every child a second time.
        FirebaseUtil.addChildrenOnce(mRef, new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The bar is hidden when the first child arrives; passing null skips this.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (dataSnapshot != null) {
                    Map<String, String> item = new HashMap<>();
                    // The value's toString form, trimmed, becomes the title, so each child is
                    // expected to hold a plain value.
                    item.put("title", dataSnapshot.getValue().toString().trim());
                    item.put("key", dataSnapshot.getKey().trim());
                    items.add(item);
                }

                // Each child that arrives triggers a full refresh.
                if (!items.isEmpty()) {
                    notifyDataSetChanged();
                }


            }

        });


    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

}
