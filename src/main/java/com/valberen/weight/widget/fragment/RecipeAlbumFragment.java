/*
 * Lists recipe albums: three built-in entries for all recipes, favourites and self-made recipes
 * come first, followed by local albums from RecipeAlbumDB. Recipe bundles that arrive from
 * Firebase under prd/recipes are appended to the same adapter through addRecipeBundle. A tap opens
 * the favourites screen, the recipe list for an album, or a bundle detail screen for an online
 * bundle not yet stored. The child listener is registered in onCreateView and removed in
 * onDestroyView.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeActivity;
import com.valberen.weight.activity.RecipeBundleDetailActivity;
import com.valberen.weight.activity.RecipeFavoriteActivity;
import com.valberen.weight.db.RecipeAlbumDB;
import com.valberen.weight.firebase.RecipeBundle;
import com.valberen.weight.model.RecipeAlbum;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.widget.adapter.RecipeAlbumAdapter;

import java.util.List;

public class RecipeAlbumFragment extends Fragment {
    private RecipeAlbumAdapter adapter;
    private ListView listView;

    private Firebase mFirebaseRef;
    private Firebase recipesRef;
    /**
     * Kept so that onDestroyView can detach exactly this listener from recipesRef.
     */
    private ChildEventListener recipesListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_recipe_album, container, false);

        // The Firebase client needs the app's context before its first reference.
        Firebase.setAndroidContext(getActivity().getApplicationContext());
        mFirebaseRef = new Firebase("https://your-app-id.firebaseio.com");
        // onChildAdded writes into adapter, which initView assigns just below, so child events
        // must not be handled before initView has run.
        loadOnlineRecipes();

        initView(view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener stops bundle events from reaching the adapter of a destroyed view;
        // both fields are set in onCreateView.
        recipesRef.removeEventListener(recipesListener);
        super.onDestroyView();
    }

    private void initView(View view) {
        RecipeAlbum album = new RecipeAlbum();
        album.setTitle(getString(R.string.label_recipe_all));
        album.setDesc(getString(R.string.msg_recipe_all));

        List<RecipeAlbum> albumList = RecipeAlbumDB.getRecipeAlbums();
        // The insertion indices 0, 1 and 2 fix the order as all, favourites and self-made, ahead
        // of the stored albums.
        albumList.add(0, album);

        RecipeAlbum falbum = new RecipeAlbum();
        falbum.setTitle(getString(R.string.label_recipe_favorite));
        falbum.setDesc(getString(R.string.label_recipe_favorite));
        falbum.setFavorite(1);//1 means favorite

        albumList.add(1, falbum);

        RecipeAlbum oalbum = new RecipeAlbum();
        oalbum.setTitle(getString(R.string.label_self_recipe));
        oalbum.setDesc(getString(R.string.msg_self_recipe));
        // This ano value marks the self-made entry, and the click handler matches on it.
        oalbum.setAno("recipe_self");

        albumList.add(2, oalbum);

        adapter = new RecipeAlbumAdapter(getActivity());
        adapter.initData(albumList);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecipeAlbum album = adapter.getItem(position);

                // The checks run in order: the favourite flag, then the self-made marker, then an
                // empty ano (the "all" entry never gets one) or an album already in RecipeAlbumDB.
                // Any other entry is treated as an online bundle.
                if (album.getFavorite() == 1) {
                    startActivity(new Intent(getActivity(), RecipeFavoriteActivity.class));
                }else  if ("recipe_self".equals(album.getAno())) {
                    Intent intent = new Intent(getActivity(), RecipeActivity.class);
                    intent.putExtra("ano", album.getAno());
                    startActivity(intent);
                }else if (TextUtils.isEmpty(album.getAno())|| RecipeAlbumDB.getRecipeAlbum(album.getAno()) != null) {
                    Intent intent = new Intent(getActivity(), RecipeActivity.class);
                    intent.putExtra("ano", album.getAno());
                    startActivity(intent);
                } else {
                    // online bundle not stored locally yet
                    String data = album.getDataUrl();
                    String ano = album.getAno();

                    Intent intent = new Intent(getActivity(), RecipeBundleDetailActivity.class);
                    // The detail screen gets the bundle's data URL and its ano.
                    intent.putExtra("data", data);
                    intent.putExtra("ano", ano);
                    startActivity(intent);
                }
            }
        });

        // A null divider removes the separator lines between rows.
        listView.setDivider(null);
        listView.setAdapter(adapter);

        // Every click branch reads from adapter, so the list and the item handler stay tied to the
        // same data.
        adapter.notifyDataSetChanged();

        view.findViewById(R.id.theme_layout).setBackgroundColor(
                ThemeUtil.getBackground(CUtil.getSharingValue(getActivity(),"PARAM_THEME",0)));

    }

    private void loadOnlineRecipes(){
        // onChildAdded fires once for each existing child and again for each child added later.
        // The other callbacks are empty, so changes and removals on the server do not update the
        // list.
        recipesRef = mFirebaseRef.child("prd/recipes");
        recipesListener = recipesRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChildName) {
                // Each child snapshot is mapped onto a RecipeBundle and appended to the list.
                RecipeBundle model = snapshot.getValue(RecipeBundle.class);

                adapter.addRecipeBundle(model);
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
}
