/*
 * Pages workout items from the Firebase database into a list, 25 per query, ordered by a numeric
 * order field and optionally filtered by category. reload resets the lists and the order cursor,
 * then fetches the first page. loadPage, called by the SectionAdapter base, fetches the next page
 * for the same category. Each child arrives through onChildAdded, is parsed into a DiscoverItem,
 * advances nextOrder and is inserted by addItem at its sorted position. The loading flag blocks
 * overlapping queries and is cleared by the first child or by the value listener.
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
import com.valberen.weight.discover.model.DiscoverItem;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FitnessAdapter extends SectionAdapter {

    /**
     * Three parallel lists: index i in items, keys and orders always refers to the same child,
     * because addItem inserts into all three and reload clears all three.
     */
    private List<DiscoverItem> items = new ArrayList<DiscoverItem>();
    private List<String> keys = new ArrayList<>();
    private List<Integer> orders = new ArrayList<>();
    private Context context;
    /**
     * Category of the last reload, reused by loadPage so that later pages stay in that category;
     * null means all items.
     */
    private String category;

    public FitnessAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps items, keys and orders parallel and ordered by order. When no stored order is larger,
     * idx stays at size and the item is appended. Example: with orders [1, 3, 5] and order 4, the
     * first larger value is at index 2, so idx becomes 1 and then 2, giving [1, 3, 4, 5].
     */
    public void addItem(DiscoverItem entry, int order, String key) {
        boolean done = false;

        if (items.size() == 0) {
            this.items.add(0, entry);
            keys.add(0, key);
            this.orders.add(0, order);
            done = true;
        }

        if (!done) {
            int idx = items.size();
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i) > order) {
                    idx = i - 1;
                    break;
                }
            }

            idx = idx + 1;

            if (idx >= items.size()) {
                items.add(entry);
                keys.add(key);
                this.orders.add(order);
            } else if (idx <= 0) {
                items.add(0, entry);
                keys.add(0, key);
                this.orders.add(0, order);
            } else {
                items.add(idx, entry);
                keys.add(idx, key);
                this.orders.add(idx, order);
            }
        }
        notifyDataSetChanged();
        startLoading();
    }

    public String getKey(int idx) {
        return keys.get(idx);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getVideo(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public DiscoverItem getVideo(int arg0) {
        return items.get(arg0);
    }

    private LayoutInflater inflater;

    private boolean loading = false;
    /**
     * Lowest order value for the next query. startAt is inclusive, so this is set one past the
     * last order received.
     */
    private int nextOrder = 1;


    /**
     * Ignored while a page is loading, so a category picked during a fetch is dropped. Otherwise
     * it clears the three lists, restarts at order 1 and stores the category before fetching.
     */
    public void reload(String category) {
        if (loading)
            return;
        items.clear();
        keys.clear();
        orders.clear();
        nextOrder = 1;
        this.category = category;
        notifyDataSetChanged();
        startLoading();
        fetchPage(category);
    }

    private void fetchPage(String category) {
        if (loading)
            return;
        loading = true;

        String path = "guide/fitness/fitnessblender";
        Query q;
        if (!TextUtils.isEmpty(category)) {
            // With a category, the query reads from the index node; for example, Core queries the
            // path ending in fitnessblender_index/Core. Without a category, the whole list is
            // read. Both queries order by order, start at nextOrder and take 25 items.
            q = FirebaseUtil.buildRef(path + "_index/" + category).orderByChild("order").limitToFirst(25).startAt(nextOrder);
        } else {
            q = FirebaseUtil.buildRef(path).orderByChild("order").limitToFirst(25).startAt(nextOrder);
        }

        FirebaseUtil.addChildrenOnce(q, new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    // Cleared on the first child received, as in the other adapters. An empty
                    // result is cleared by the value listener below.
                    loading = false;
                    DiscoverItem video = DiscoverItem.fromSnapshot(dataSnapshot);
                    // For example, an item with order "26" sets nextOrder to 27, so the next page
                    // starts after it.
                    nextOrder = Integer.valueOf(video.getOrder()).intValue() + 1;
                    addItem(video, !TextUtils.isEmpty(video.getOrder()) ? Integer.valueOf(video.getOrder()) : 0, dataSnapshot.getKey());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                loading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Clearing the flag on cancel lets reload and loadPage query again after a failed
                // read.
                loading = false;
            }
        });
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.discover_list_fitness_item, parent, false);
        }

        ImageView cover = (ImageView) v.findViewById(R.id.cover);
        TextView titleTv = (TextView) v.findViewById(R.id.title);
        DiscoverItem video = getVideo(position);
        titleTv.setText(video.getTitle());

        // The cover is loaded only when the item names an image; the name is appended to the image
        // base path.
        if (!TextUtils.isEmpty(video.getImage())) {
            Picasso.with(context).load("https://www.fitnessblender.com/siteassets/video/resized/" + video.getImage()).placeholder(R.drawable.placeholder).into(cover);
        }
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
     * Called by the base for more rows. It passes the stored category so that paging continues
     * within the current filter.
     */
    @Override
    protected void loadPage(int sectionIndex) {
        fetchPage(category);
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
