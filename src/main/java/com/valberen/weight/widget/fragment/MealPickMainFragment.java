/*
 * Builds a recipe picker with an album spinner above a tabbed ViewPager. The spinner lists the
 * database albums behind two local entries: an all-recipes album and a self album keyed
 * "recipe_self". It starts on the album whose key matches the stored RECIPE_ALBUM_DEFAULT value.
 * Choosing an album stores its key and posts RECIPE_ALBUM_CHANGE, while RecipeAlbumPagerAdapter
 * supplies the pages and tabs.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Color;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.MealPlanEvent;
import com.valberen.weight.db.RecipeAlbumDB;
import com.valberen.weight.model.RecipeAlbum;
import com.valberen.weight.util.ShareUtil;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.widget.adapter.RecipeAlbumPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MealPickMainFragment extends Fragment {
    private ViewPager viewPager;
    private String selectedAlbumId;
    /**
     * Albums in spinner order, so a spinner position indexes this list directly.
     */
    private List<RecipeAlbum> albums;
    private List<String> albumTitles;
    private RecipeAlbumPagerAdapter pagerAdapter;

    public MealPickMainFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View rootView = inflater.inflate(R.layout.recipe_pick_layout, container, false);

        selectedAlbumId = ShareUtil.getValue("RECIPE_ALBUM_DEFAULT", "");

        RecipeAlbum allAlbum = new RecipeAlbum();
        allAlbum.setTitle(getString(R.string.label_recipe_all));
        allAlbum.setDescription(getString(R.string.msg_recipe_all));
        RecipeAlbum selfAlbum = new RecipeAlbum();
        selfAlbum.setTitle(getString(R.string.label_self_recipe));
        selfAlbum.setDescription(getString(R.string.msg_self_recipe));
        selfAlbum.setAno("recipe_self");
        albums = RecipeAlbumDB.getRecipeAlbums();
        // The local albums take indexes 0 and 1 and push the database albums to index 2 onwards.
        // The all album has no key set.
        albums.add(0, allAlbum);
        albums.add(1, selfAlbum);
        albumTitles = new ArrayList<>();
        // Falls back to index 0 when nothing matches, and the last match wins if several match. A
        // stored key of "recipe_self" selects index 1.
        int defaultIndex = 0;
        for (int i = 0; i < albums.size(); i++) {
            RecipeAlbum a = albums.get(i);
            albumTitles.add(a.getTitle());
            if (selectedAlbumId.equals(a.getAno())) {
                defaultIndex = i;
            }
        }

        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, albumTitles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(defaultIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                RecipeAlbum album = albums.get(position);
                // Persists the chosen key so the next opening starts on that album.
                ShareUtil.setValue("RECIPE_ALBUM_DEFAULT", album.getAno());
                de.greenrobot.event.EventBus.getDefault().post(new MealPlanEvent(MealPlanEvent.RECIPE_ALBUM_CHANGE));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pagerAdapter = new RecipeAlbumPagerAdapter(getActivity(), getChildFragmentManager());

        // Set up the ViewPager with the album pager adapter.
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);

        TabLayout tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setBackgroundColor(Color.parseColor("#ff2ecc71"));
        styleTabs(tabLayout);

        return rootView;
    }

    /**
     * Walks TabLayout's view tree, taking its first child as a ViewGroup with one child per tab,
     * to turn off all caps and apply the regular font to each tab's TextView. It needs
     * setupWithViewPager to have run first. Any exception, such as a failed cast, is printed and
     * the tabs keep their default look.
     */
    private void styleTabs(TabLayout tabLayout) {
        try {
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setAllCaps(false);
                        FontManager.applyRegularFont(tabViewChild);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
