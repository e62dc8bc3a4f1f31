/*
 * Feeds a RecyclerView with the day-by-day entries of one challenge, loaded from the database
 * under "guide/fitness/darebee/challenge/detail". The owner sets the challenge path with
 * setListPath and then calls loadChallenges. That call reads the children under
 * "<language>/<path>" once and appends each trimmed value to items. Each row shows a day label
 * built from its position, plus the entry text. getItems exposes the same list, so the owner can
 * act on all loaded entries.
 */
package com.valberen.weight.widget.fragment.challenge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChallengeDetailAdapter extends RecyclerView.Adapter{

    private DatabaseReference dataRef;
    /**
     * Entry texts in arrival order; position i is day i + 1.
     */
    private List<String> items = new ArrayList<>();
    private Context context;
    private String listPath;

    public interface OnChallengeClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Receives clicks from ChallengeViewHolder.onClick, along with the holder's current adapter
     * position.
     */
    private OnChallengeClickListener listener;

    class ChallengeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iconView;
        TextView titleView;
        TextView detailView;

        public ChallengeViewHolder(View view) {
            super(view);
            iconView = (ImageView) view.findViewById(R.id.icon);
            titleView = (TextView) view.findViewById(R.id.title);
            detailView = (TextView) view.findViewById(R.id.detail);
        }

        @Override
        public void onClick(View v) {
            listener.onItemClick(v, this.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from inflateViewHolder, so this cast holds.
        ChallengeViewHolder holder2 = (ChallengeViewHolder) holder;
        bindItem(holder2, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ChallengeDetailAdapter(Context context) {
        this.context = context;
        this.dataRef = FirebaseUtil.buildRef("guide/fitness/darebee/challenge/detail");
    }

    public List<String> getItems() {
        return items;
    }

    public ChallengeViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_challenge_detail_item, parent, false);
        return new ChallengeViewHolder(v);
    }

    public void bindItem(ChallengeViewHolder holder, int position) {
        // The "{0}" placeholder in the day label gets the 1-based day, so position 0 shows day 1
        // and position 6 shows day 7.
        holder.titleView.setText(context.getString(R.string.label_one_day).replace("{0}", String.valueOf(position + 1)));

        String challengeName = getChallengeName(position);
        holder.detailView.setText(challengeName);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public String getChallengeName(int position) {
        return items.get(position);
    }

    /**
     * setListPath must be called first, otherwise the path ends in "null". For example, a German
     * locale with list path "x" reads the children of "de/x".
     */
    public void loadChallenges() {

        String lang = getLanguageCode();
        String childPath = lang + "/" + listPath;

        // All children, in key order, are delivered.
        FirebaseUtil.addChildrenOnce(dataRef.child(childPath).orderByKey(), new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                if (dataSnapshot != null) {
                    // Values are trimmed before being stored, so surrounding whitespace from the
                    // database never reaches the rows.
                    items.add(dataSnapshot.getValue().toString().trim());
                }
                // The list is redrawn after each added item.
                notifyDataSetChanged();
            }
        });
    }

    public void setListPath(String listPath) {
        this.listPath = listPath;
    }

    /**
     * Maps the device's default language to one of the supported content folders, falling back to
     * "en". Locale.TAIWAN has the language "zh", so any Chinese locale maps to "tw". For example,
     * "fr" stays "fr" and "nl" becomes "en".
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
