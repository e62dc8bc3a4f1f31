/*
 * Lists recipe albums by title and description, starting from stored albums and growing as recipe
 * bundles arrive later. A parallel list of ano values works as a set of keys, so a bundle whose
 * ano is already listed is skipped. initData replaces both lists without notifying, while
 * addRecipeBundle notifies whenever it adds a row.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.firebase.RecipeBundle;
import com.valberen.weight.model.RecipeAlbum;
import com.valberen.weight.util.TypefaceUtil;

import java.util.ArrayList;
import java.util.List;

public class RecipeAlbumAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    private List<RecipeAlbum> items = new ArrayList<>();

    /**
     * Non-empty ano values of the listed albums, used only to reject duplicate bundles.
     */
    private List<String> anos = new ArrayList<>();

    public RecipeAlbumAdapter(Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Albums with an empty or null ano are still shown but are not recorded in anos, so they never
     * block a later bundle.
     */
    public void initData(List<RecipeAlbum> items){
        this.items.clear();
        anos.clear();
        this.items.addAll(items);
        for (RecipeAlbum item : items) {
            if (!TextUtils.isEmpty(item.getAno())) {
                anos.add(item.getAno());
            }
        }
    }

    /**
     * Appends a bundle as a new album with its fields copied over. For example, two bundles with
     * the same ano: the first is added and redrawn, the second finds its ano in anos and is
     * dropped.
     */
    public void addRecipeBundle(RecipeBundle bundle) {
        if (!anos.contains(bundle.getAno())) {
            anos.add(bundle.getAno());
            RecipeAlbum album = new RecipeAlbum();
            album.setTitle(bundle.getTitle());
            album.setDesc(bundle.getDesc());
            album.setAno(bundle.getAno());
            album.setCover(bundle.getCover());
            album.setDataUrl(bundle.getData());
            album.setIntro(bundle.getIntro());
            items.add(album);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecipeAlbum getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is the row id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        View rowView;

        if (view != null){
            rowView = view;
        }else{
            rowView = inflater.inflate(R.layout.list_recipe_album_item, viewGroup, false);
        }

        TextView title = (TextView) rowView.findViewById(R.id.title);
        TextView desc = (TextView) rowView.findViewById(R.id.desc);

        TypefaceUtil.setViewFontTypeBold(title);
        TypefaceUtil.setViewFontType(desc);

        RecipeAlbum item = getItem(i);

        title.setText(item.getTitle());
        desc.setText(item.getDesc());

        return rowView;
    }
}
