/*
 * Shows one numbered circle per challenge serving. Cells up to the challenge's progress count show
 * a check image with the number hidden, and later cells show a grey circle with their 1-based
 * number. getView inflates a fresh view on every call rather than reusing convertView.
 */
package com.valberen.weight.widget.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.model.Challenge;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.TypefaceUtil;

import java.util.HashMap;
import java.util.Map;

public class ChallengeGridAdapter extends BaseAdapter {
    public Map<Long, Weight> weights = new HashMap<Long, Weight>();
    private Challenge challenge;
    private LayoutInflater inflater;

    public ChallengeGridAdapter(Context context, Challenge ch) {
        challenge = ch;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return challenge.getServings();
    }

    public Integer getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = inflater.inflate(R.layout.grid_challenge_item, null);
        TextView t = (TextView) view.findViewById(R.id.text);
        t.setText(String.valueOf((getItem(position) + 1)));
        // With progress 3, positions 0 to 2 (numbers 1 to 3) show the check and position 3 onward
        // stays grey.
        view.findViewById(R.id.container).setBackgroundResource(position + 1 > challenge.getProgress() ? R.drawable.bk_circle_grey : R.drawable.ic_check_done);
        // The number is hidden exactly where the check image is shown, using the same comparison.
        t.setVisibility(position + 1 > challenge.getProgress() ? View.VISIBLE : View.INVISIBLE);
        TypefaceUtil.setViewFontType(t);
        return view;
    }
}
