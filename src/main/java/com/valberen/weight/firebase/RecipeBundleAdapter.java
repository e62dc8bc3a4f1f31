/*
 * Fills each list row with one RecipeBundle from a Firebase query. It works the same way as the
 * Article adapter and uses the same R.id.title and R.id.desc views, so both adapters can share a
 * row layout.
 */
package com.valberen.weight.firebase;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.Query;
import com.valberen.weight.R;
import com.valberen.weight.util.TypefaceUtil;

public class RecipeBundleAdapter extends FirebaseListAdapter<RecipeBundle> {

    public RecipeBundleAdapter(Query ref, Activity activity, int layout){
        // RecipeBundle.class tells the superclass which type to build from the query results. The
        // layout id names the row view that populateView receives.
        super(ref, RecipeBundle.class, layout, activity);
    }

    @Override
    protected void populateView(View view, RecipeBundle recipe) {
        // Map a RecipeBundle object to an entry in our listview
        TextView author = (TextView)view.findViewById(R.id.title);
        TextView message = (TextView)view.findViewById(R.id.desc);

        // Fonts are set on each call before the text. The title view gets the bold face.
        TypefaceUtil.setViewFontTypeBold(author);
        TypefaceUtil.setViewFontType(message);

        author.setText(recipe.getTitle());
        message.setText(recipe.getDesc());
    }
}
