/*
 * Pages recipe collections from the guide/recipes/collection path into a list, 25 per query,
 * starting at the order value held in nextOrder. The fragment calls fetchPage for the first page,
 * and the SectionAdapter base reaches it through loadPage for later ones. Each child that has
 * fields becomes a LocalizedItem. addItem inserts it at the position given by its subtitle read as
 * a number, keeping the three lists parallel. The loading flag blocks a second query until the
 * value listener reports the result.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.valberen.weight.R;
import com.valberen.weight.discover.model.LocalizedItem;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeCollectionAdapter extends SectionAdapter {

    /**
     * Parallel lists: index i in items, keys and orders always describes the same child, because
     * addItem inserts into all three.
     */
    private List<LocalizedItem> items = new ArrayList<>();
    private List<String> keys = new ArrayList<>();
    private List<Integer> orders = new ArrayList<>();
    private Context context;

    public RecipeCollectionAdapter(Context context) {
        this.context = context;
        // The collection reference is built once and reused for every page.
        collectionRef = FirebaseUtil.buildRef("guide/recipes/collection");
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps items, keys and orders parallel and sorted by order. Example: with [2, 4] and order 3,
     * the first larger value is at index 1, so idx becomes 0 and then 1, giving [2, 3, 4]. An order
     * below the first one, such as 1 before [2], lands at index 0.
     */
    public void addItem(LocalizedItem entry, int order, String key) {
        boolean done = false;

        if (items.size() == 0) {
            this.items.add(0, entry);
            this.keys.add(0, key);
            orders.add(0, order);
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
                this.keys.add(key);
                orders.add(order);
            } else if (idx <= 0) {
                items.add(0, entry);
                this.keys.add(0, key);
                orders.add(0, order);
            } else {
                items.add(idx, entry);
                this.keys.add(idx, key);
                orders.add(idx, order);
            }
        }

        notifyDataSetChanged();
        startLoading();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return getRecipe(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    public LocalizedItem getRecipe(int arg0) {
        return items.get(arg0);
    }

    private LayoutInflater inflater;
    private boolean loading = false;
    private DatabaseReference collectionRef;
    /**
     * Inclusive start for the next query, kept one past the last order read.
     */
    private int nextOrder = 1;

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.discover_list_recipe_collection_item, parent, false);
        }

        LocalizedItem video = getRecipe(position);
        ImageView cover = (ImageView) v.findViewById(R.id.cover);
        TextView titleTv = (TextView) v.findViewById(R.id.title);
        TextView tagsTv = (TextView) v.findViewById(R.id.tags);
        titleTv.setText(video.getTitle());

        if (video.getTags() != null) {
            // Tags arrive with " $" between entries and are shown with commas; for example, "Vegan
            // $Quick" becomes "Vegan,Quick".
            tagsTv.setText(video.getTags().replace(" $", ","));
        }

        // The thumbnail name is appended to the image base path, and Picasso shows the placeholder
        // until the image loads.
        Picasso.with(context).load("http://images.example/recipe/" + video.getThumbnail()).placeholder(R.drawable.placeholder).into(cover);

        // Titles use the bold font and tags the regular one.
        FontManager.applyBoldFont(titleTv);
        FontManager.applyRegularFont(tagsTv);
        return v;
    }

    @Override
    public void onBindItemView(View v, int sectionIndex, int itemIndex) {

    }

    @Override
    protected void onBindSectionView(View v, int sectionIndex, boolean show) {

    }

    /**
     * Called by the base for more rows; the section index is unused because there are no sections.
     */
    @Override
    protected void loadPage(int sectionIndex) {
        fetchPage();
    }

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

    /**
     * Public because the fragment starts the first load directly. It returns early while loading
     * is set, that is until the whole page has arrived; the next page starts after the last order
     * received.
     */
    public void fetchPage() {
        if (loading)
            return;
        loading = true;
        FirebaseUtil.addChildrenOnce(collectionRef.orderByChild("order").limitToFirst(25).startAt(nextOrder), new BasicChildEventListener() {

            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    // The order is read as a double before truncation, so a stored 7 or 7.0 sets
                    // nextOrder to 8. This runs before the hasChildren check, so a child with no
                    // fields still moves the cursor past itself.
                    nextOrder = Double.valueOf(String.valueOf(dataSnapshot.child("order").getValue())).intValue() + 1;
                    if (dataSnapshot.hasChildren()) {
                        LocalizedItem item = LocalizedItem.fromSnapshot(dataSnapshot);

                        // The sort position uses the subtitle parsed as an integer, or 0 when it
                        // is empty, rather than the order field. A subtitle that is not a number
                        // throws, and only that child is dropped.
                        addItem(item, TextUtils.isEmpty(item.getSubtitle()) ? 0 : Integer.valueOf(item.getSubtitle()), dataSnapshot.getKey());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The flag is cleared only when the value listener reports the result, so
                // fetchPage stays blocked while children are still arriving.
                loading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
}
