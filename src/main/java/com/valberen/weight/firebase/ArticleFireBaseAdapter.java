/*
 * Fills each list row with one Article from a Firebase query. The constructor passes the query,
 * Article.class and the row layout to FirebaseListAdapter, and populateView styles and fills that
 * row's title and description views.
 */
package com.valberen.weight.firebase;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.Query;
import com.valberen.weight.R;
import com.valberen.weight.util.TypefaceUtil;

public class ArticleFireBaseAdapter extends FirebaseListAdapter<Article> {

    public ArticleFireBaseAdapter(Query ref, Activity activity, int layout){
        super(ref, Article.class, layout, activity);
    }

    @Override
    protected void populateView(View view, Article recipe) {
        // Map an Article object to an entry in our listview
        TextView author = (TextView)view.findViewById(R.id.title);
        // If the row layout has no R.id.title or R.id.desc view, findViewById returns null and the
        // calls below throw.
        TextView message = (TextView)view.findViewById(R.id.desc);

        TypefaceUtil.setViewFontTypeBold(author);
        TypefaceUtil.setViewFontType(message);

        // The getters' values go in without a null check. A null leaves the TextView empty.
        author.setText(recipe.getTitle());
        message.setText(recipe.getDesc());
    }
}
