/*
 * Shows challenge titles from the Firebase Realtime Database in a RecyclerView, reading a table
 * that matches the device language when one is listed. loadChallenges picks the path from the
 * default locale's language code and reads up to 35 children ordered by key. Each child that
 * arrives becomes a map with its trimmed value as "title" and trimmed key as "key", and is
 * appended to items before the list refreshes. The create and bind overrides call public helpers
 * that inflate the challenge detail row and fill its title and optional detail. Row taps go to the
 * listener set through setOnItemClickListener, with the adapter position.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalizedChallengeAdapter extends RecyclerView.Adapter {

    /**
     * Only loadChallenges adds to this list, and nothing here clears it; the count and item
     * lookups read it directly.
     */
    private List<Map<String, String>> items = new ArrayList<>();

    private DatabaseReference dbRef;
    private final String guideId = "B00HFVOL7A";
    private final String tableName = "content_table";

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LocalizedChallengeAdapter() {
        // Base collection path; loadChallenges appends the guide id and the chosen table name.
        this.dbRef = FirebaseUtil.buildRef("guide/challenges/collection");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public LocalizedChallengeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_challenge_detail_item, parent, false);
        LocalizedChallengeViewHolder holder = new LocalizedChallengeViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((LocalizedChallengeViewHolder) holder, position);
    }

    public void bindItemViewHolder(LocalizedChallengeViewHolder viewHolder, int position) {
        Map<String, String> item = getItemAt(position);
        // Items from loadChallenges always carry a "title", so this lookup finds a value for them.
        viewHolder.title.setText(item.get("title").trim());
        // The detail view is set only for a non-empty "detail" entry; otherwise its current text
        // stays.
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

    class LocalizedChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        ImageView icon;

        TextView title;

        TextView detail;

        public LocalizedChallengeViewHolder(View itemView) {
            super(itemView);

            icon = (ImageView) itemView.findViewById(R.id.icon);
            title = (TextView) itemView.findViewById(R.id.title);
            detail = (TextView) itemView.findViewById(R.id.detail);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // setOnItemClickListener must be called before a row is tapped, since the listener is
            // used without a null check. The position can be RecyclerView.NO_POSITION during a
            // removal.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public void loadChallenges(final ProgressBar progressBar) {

        // Only the language part is used, so regional variants such as Brazilian and European
        // Portuguese both give "pt".
        String currentLocale = Locale.getDefault().getLanguage();

        Query mRef;

        final List<String> supportedLocales = Arrays.asList("de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh");

        // Language "fr" gives the guide id followed by "/content_table_fr". "en", or any code not
        // in the list, gives the guide id followed by "/content_table".
        final String collectionPath = guideId + (supportedLocales.contains(currentLocale) ? ('/' + tableName + '_' + currentLocale) : ('/' + tableName));

        // Children are ordered by key, and at most the first 35 are read.
        mRef = dbRef.child(collectionPath).limitToFirst(35).orderByKey();

        // Each call reads the children again, so repeated calls append duplicate items.
        FirebaseUtil.addChildrenOnce(mRef, new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // The bar, when given, is hidden as soon as the first child arrives.
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (dataSnapshot != null) {
                    Map<String, String> item = new HashMap<>();
                    // The child's toString value, trimmed, becomes the title, so each child is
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
