/*
 * Keeps one category's recipes for a list view in three parallel lists (recipes, keys and orders),
 * whose entries at the same index belong together and stay sorted by numeric order. loadNextPage
 * asks the database for up to 25 children of the category, ordered by their "order" child and
 * starting at the page counter. Each child that arrives is parsed, given an int order and passed
 * to addRecipe, which inserts it in place and refreshes the list. A loading flag blocks
 * overlapping requests until the value listener reports the whole batch, and getItemView binds a
 * row from the recipe at each position.
 */
package com.valberen.weight.discover.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.valberen.weight.R;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.discover.model.RecipeItem;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.SectionAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class RecipeAdapter extends SectionAdapter {

    /**
     * Parallel to keys and orders; all three are changed together only in addRecipe, so index i in
     * each refers to the same recipe.
     */
    private List<RecipeItem> recipes = new ArrayList<RecipeItem>();
    private List<String> keys = new ArrayList<>();
    private List<Integer> orders = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Set when a request starts and cleared only by the batch-complete callback, so a second
     * loadNextPage before then returns at once.
     */
    private boolean loading = false;
    /**
     * Used as the startAt value for the "order" child and raised by one for every child received,
     * so after a first batch of 25 children it is 26.
     */
    private int page = 1;
    private String categoryId;
    private DatabaseReference recipesRef;

    public RecipeAdapter(Context context, String categoryId) {
        this.context = context;
        this.categoryId = categoryId;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        recipesRef = FirebaseUtil.buildRef("guide/recipes/list");
    }

    // Inserts the recipe so that the list stays sorted by order
    public void addRecipe(RecipeItem item, int order, String key) {
        if (recipes.size() == 0) {
            recipes.add(0, item);
            keys.add(0, key);
            orders.add(0, order);
        } else {
            // i defaults to the size, which after the increment below means append when no stored
            // order is greater.
            int i = recipes.size();

            // Finds the first stored order strictly greater than the new one; equal orders are
            // passed over, so a repeated order goes after the recipes already there. Example:
            // orders [1, 3, 5] with order 4 stop at j = 2, i becomes 1 then 2, giving [1, 3, 4,
            // 5].
            for (int j = 0; j < orders.size(); j++) {
                int o = orders.get(j);
                if (o > order) {
                    i = j - 1;
                    break;
                }
            }
            i = i + 1;
            if (i >= recipes.size()) {
                recipes.add(item);
                keys.add(key);
                orders.add(order);
            } else if (i <= 0) {
                recipes.add(0, item);
                keys.add(0, key);
                orders.add(0, order);
            } else {
                recipes.add(i, item);
                keys.add(i, key);
                orders.add(i, order);
            }
        }
        notifyDataSetChanged();
        startLoading();
    }

    public String getKey(int i) {
        return keys.get(i);
    }

    @Override
    public Object getItem(int arg0) {
        return getRecipe(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position doubles as the id, so a recipe's id changes when another is inserted before
        // it.
        return arg0;
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    public RecipeItem getRecipe(int position) {
        return recipes.get(position);
    }

    /**
     * The loading flag drops calls until a query's whole batch has arrived, also an empty one.
     */
    public void loadNextPage(final ProgressBar progressBar) {
        if (loading)
            return;
        loading = true;

        // Children are sorted by "order" and only those with order at least page are returned, at
        // most 25 per request.
        Query query = recipesRef.child(this.categoryId).orderByChild("order").limitToFirst(25).startAt(page);

        FirebaseUtil.addChildrenOnce(query, new BasicChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String node) {
                        try {
                            // The bar is hidden by the first child of the batch; with a null bar,
                            // as from loadPage, nothing is hidden.
                            if (progressBar != null)
                                progressBar.setVisibility(View.GONE);
                            // The loading flag is reset once the whole batch has arrived.
                            page++;

                            RecipeItem item = RecipeItem
                                    .fromSnapshot(categoryId, dataSnapshot);

                            // Orders that are empty or not all digits count as 0 and sort to the
                            // front; a digit string too large for an int makes valueOf throw, and
                            // the catch below drops that child although page was already raised.
                            int order = 0;
                            if (!TextUtils.isEmpty(item.getOrder()) && TextUtils.isDigitsOnly(item.getOrder()))
                                order = Integer.valueOf(item.getOrder().trim());
                            addRecipe(item, order, dataSnapshot.getKey());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Runs after all child events of this batch, also for an empty batch with none, so
                // the next loadNextPage can proceed.
                loading = false;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again each time, including the visibility
        // of the cover and of the like and comment rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.discover_list_recipe_item, parent,
                    false);
        }

        ImageView cover = (ImageView) convertView.findViewById(R.id.cover);

        TextView title = (TextView) convertView.findViewById(R.id.title);
        RecipeItem item = getRecipe(position);
        title.setText(item.getName());
        TextView like = (TextView) convertView.findViewById(R.id.like_text);
        TextView comment = (TextView) convertView.findViewById(R.id.comment_text);

        cover.setVisibility(TextUtils.isEmpty(item.getImage()) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(item.getImage())) {
            // Only the part of the category before the first underscore goes in the path, e.g. a
            // category "a_b" gives "a"; a category with no underscore is used whole.
            String url = "http://media-store.example/recipe/" + item.getCategory().split("_")[0] + "/" + item.getImage();
            Picasso.with(context).load(url).placeholder(R.drawable.placeholder).into(cover);
        }
        FontManager.applyBoldFont(title);

        convertView.findViewById(R.id.like_layout)
                .setVisibility(item.getLikes() > 0 ? View.VISIBLE : View.GONE);
        convertView.findViewById(R.id.comment_layout)
                .setVisibility(item.getComments() > 0 ? View.VISIBLE : View.GONE);
        // Shows the label followed by the count in brackets, e.g. a count of 3 ends in " (3)"; the
        // rows themselves are hidden at 0.
        like.setText(context.getText(R.string.label_like) + " (" + item.getLikes() + ")");
        comment.setText(context.getText(R.string.label_comments) + " (" + item.getComments() + ")");
        return convertView;
    }

    @Override
    public void onBindItemView(View convertView, int type, int position) {

    }

    @Override
    protected void onBindSectionView(View convertView, int position, boolean displaySectionHeader) {

    }

    @Override
    protected void loadPage(int page) {
        // The requested page number is ignored because the adapter tracks its own page, and no
        // progress bar is passed.
        loadNextPage(null);
    }

    @Override
    public Object[] getSections() {
        // No sections are offered, and the two lookups below map every position and section to 0.
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }
}
