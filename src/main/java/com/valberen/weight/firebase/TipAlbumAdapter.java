/*
 * Fills list rows from TipAlbum objects supplied by a database query, through either the current
 * or the older client's Query type. Both constructors hand the query to FirebaseListAdapter and
 * then call init. init keeps the context and a theme color that populateView uses for every row.
 */
package com.valberen.weight.firebase;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.FontManager;
import com.valberen.weight.util.WeightUtil;

public class TipAlbumAdapter extends FirebaseListAdapter<TipAlbum> {
    private int color;
    private Context context;

    public TipAlbumAdapter(Query ref, Activity activity, int layout) {
        super(ref, TipAlbum.class, layout, activity);
        init(activity);
    }

    /** The same list from the old Firebase client. */
    public TipAlbumAdapter(com.firebase.client.Query ref, Activity activity, int layout) {
        super(ref, TipAlbum.class, layout, activity);
        init(activity);
    }

    private void init(Activity activity) {
        context = activity;
        // The theme is read once here, so a theme changed later shows only in a new adapter; 0 is
        // used when no theme is stored.
        int theme = WeightUtil.getIntPref(activity, "PARAM_THEME", 0);
        color = ThemeHelper.getPrimaryColor(theme);
    }

    @Override
    protected void populateView(View view, TipAlbum tip) {
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView desc = (TextView) view.findViewById(R.id.desc);
        TextView subTitle = (TextView) view.findViewById(R.id.sub_title);

        FontManager.applyBoldFont(title);
        FontManager.applyRegularFont(desc);
        subTitle.setTypeface(FontManager.getRegularTypeface());

        title.setText(tip.getName());
        // The desc view shows the album's type label on the theme color, while the album's own
        // description goes in sub_title.
        desc.setText(getTypeName(tip.getType()));
        desc.setBackgroundColor(color);
        subTitle.setText(tip.getDesc());
    }

    /**
     * Types 1 to 4 each map to one label string; any other type gives an empty string.
     */
    private String getTypeName(int type) {
        if (type == 1) {
            return context.getString(R.string.label_weight_loss);
        } else if (type == 2) {
            return context.getString(R.string.label_weight_gain);
        } else if (type == 4) {
            return context.getString(R.string.label_exercise);
        } else if (type == 3) {
            return context.getString(R.string.label_diet);
        }
        return "";
    }
}
