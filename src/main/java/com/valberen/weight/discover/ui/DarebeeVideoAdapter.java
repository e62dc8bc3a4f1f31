/*
 * Shows a paged list of video entries read from a Firebase path chosen by the device language,
 * ordered by title. The items and itemKeys lists run in parallel by index. reload() empties both
 * lists, resets the cursor and fetches the first page. Later fetches go through loadPage(), which
 * continues from the title and key of the last child added. Each child that arrives is parsed into
 * a DiscoverItem, moves the cursor forward and is appended through addItem(). getItemView() then
 * shows its title and a thumbnail whose URL is built from the item's getKey() value.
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
import com.google.firebase.database.DatabaseReference;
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
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class DarebeeVideoAdapter extends SectionAdapter {
    /**
     * Index i of items and index i of itemKeys describe the same child, because each add writes
     * both lists at the same index. getKey(position) and the fragment's click handler depend on
     * this pairing.
     */
    private List<DiscoverItem> items = new ArrayList<>();
    private List<String> itemKeys = new ArrayList<>();
    private LayoutInflater inflater;

    /**
     * Set to true when fetchPage starts a query. It is cleared by the first child, by the query's
     * value result, or by a cancel. While it is true, fetchPage and reload return without doing
     * anything.
     */
    private boolean loading = false;

    /**
     * cursorKey and cursorId hold the title and the Firebase key of the last child added. They
     * stay null until the first child arrives, and reload sets them back to null.
     */
    private String cursorKey;
    private String cursorId;

    private Context context;

    public DarebeeVideoAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The first item goes in at index 0. For a later item, max is one past the current size, so it
     * is appended to the end of both lists. The adapter is then notified and startLoading() is
     * called.
     */
    public void addItem(DiscoverItem item, String key) {
        if(items.size()==0){
            items.add(0, item);
            itemKeys.add(0, key);
        }else {
            int max = items.size()+1;

            if(max >= items.size()){
                items.add(item);
                itemKeys.add(key);
            }else if(max<=0){
                items.add(0, item);
                itemKeys.add(0, key);
            }else{
                if(itemKeys.contains(key)){
                    return;
                }

                items.add(max, item);
                itemKeys.add(max, key);
            }
        }

        notifyDataSetChanged();
        startLoading();
    }

    /**
     * Reads from the parallel key list, so the position must lie within 0 to getCount()-1.
     */
    public String getKey(int position){
        return itemKeys.get(position);
    }

    @Override
    protected void onBindSectionView(View convertView, int position, boolean displaySectionHeader) {

    }

    @Override
    public Object[] getSections() {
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

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getExercise(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the current items.
     */
    public DiscoverItem getExercise(int position) {
        return items.get(position);
    }

    /**
     * Does nothing while a fetch is in flight. cursorKey is cleared here, so the fetch after
     * the clear starts from the first title.
     */
    public void reload() {
        // Skipping the reload mid-fetch keeps an in-flight query from adding stale children to the
        // freshly cleared lists.
        if(loading) return;

        items.clear();
        itemKeys.clear();
        cursorKey = null;
        cursorId = null;
        notifyDataSetChanged();

        startLoading();

        fetchPage();
    }

    private void fetchPage(){
        // loading is cleared when a child arrives, and again once the query's first result has
        // been delivered, so a query that returns no children does not leave it true.
        if(loading) return;

        loading = true;

        // check lang
        String lang = Locale.getDefault().getLanguage();
        // Only these language codes have their own path. For example, "fr" reads
        // guide/fitness/darebee/exercise/video_fr, while "en" or any other code falls back to the
        // plain video path.
        List<String> supportedLangs = Arrays.asList("de", "es", "fr", "it", "ja", "ko", "pt", "ru", "zh");
        String path;
        if(supportedLangs.contains(lang)){
            path = "guide/fitness/darebee/exercise/video_" + lang.toLowerCase();
        }else{
            path = "guide/fitness/darebee/exercise/video";
        }
        DatabaseReference ref = FirebaseUtil.buildRef(path);

        // A page holds at most 25 children. Because the start bound repeats the previous page's
        // last child, a follow-up page adds at most 24 new items.
        Query query = ref.orderByChild("title")
                .limitToFirst(25);

        // With no cursor yet, for example on the first fetch after reload, the query starts from
        // the first title.
        if(!TextUtils.isEmpty(cursorKey)){
            query = query.startAt(cursorKey, cursorId);
        }

        // The child listener handles each returned child. The value listener only clears loading,
        // which covers a query with no children and a cancelled query.
        FirebaseUtil.addChildrenOnce(query,
                new BasicChildEventListener() {
                    @Override
                    public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                        try {
                            loading = false;

                            // The start bound is inclusive, so the last item of the previous page
                            // comes back first.
                            if(itemKeys.contains(dataSnapshot.getKey())) return;

                            DiscoverItem plan = DiscoverItem.fromSnapshot(dataSnapshot);

                            // Children arrive in title order, so the cursor ends at the last
                            // title and key delivered, and the next page starts there.
                            cursorKey = plan.getTitle();
                            cursorId = dataSnapshot.getKey();

                            addItem(plan,  dataSnapshot.getKey());
                        }catch (Exception e){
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
                loading = false;
            }
        });
    }

    @Override
    protected void loadPage(int page) {
        fetchPage();
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the list position, so it changes whenever items before it change.
        return position;
    }

    @Override
    public void onBindItemView(View v, int section, int position) {
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and a new one is inflated only when none is given.
        // Passing parent with false applies its layout params without attaching the row.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.discover_list_darebee_video_item, parent, false);
        }

        ImageView cover = (ImageView) convertView.findViewById( R.id.cover );
        TextView titleView = (TextView) convertView.findViewById( R.id.title );

        DiscoverItem exercise = getExercise(position);
        // give the view a value
        titleView.setText(exercise.getTitle());
        // The thumbnail shows the placeholder drawable until the image loads.
        Picasso.with(context)
                .load("https://img.youtube.com/vi/"+exercise.getKey()+"/default.jpg")
                .placeholder(R.drawable.placeholder)
                .into(cover);

        FontManager.applyRegularFont(titleView);

        return convertView;
    }

}
