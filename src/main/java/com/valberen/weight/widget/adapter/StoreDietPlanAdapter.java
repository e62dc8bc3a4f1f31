/*
 * Lists downloadable diet plans from a JSON file under external storage, chosen by the device
 * language, showing each plan's name and days in the shared diet plan row. initData clears the
 * list and parses the file with Gson into Plan objects. A missing file, a read error or a parse
 * error all leave the list empty, because addAll runs only after parsing succeeds. Callers then
 * notify the adapter and read a chosen plan's code through getItem.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valberen.weight.R;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The diet plans offered for download, read from the plan file StoreUtil saved
 * (WeightTrack/diets_<lang>.json: a JSON array of {code, name, days}).
 */
public class StoreDietPlanAdapter extends BaseAdapter {

    /**
     * Filled by Gson from the JSON fields code, name and days. Only code has a getter; the adapter
     * reads name and days directly.
     */
    public static class Plan {
        private String code;
        private String name;
        private int days;

        public String getCode() {
            return code;
        }
    }

    private final List<Plan> plans = new ArrayList<>();
    private final LayoutInflater inflater;
    private final Context context;

    public StoreDietPlanAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reloads the plans from the saved file; no file means no plans.
     */
    public void initData() {
        plans.clear();
        // Example: with a default locale language of "de", the path ends in
        // /WeightTrack/diets_de.json.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/WeightTrack/diets_"
                + Locale.getDefault().getLanguage().toLowerCase() + ".json");
        if (!file.exists()) {
            return;
        }
        // try-with-resources closes the reader on every path, including when Gson throws or the
        // file holds no array.
        try (Reader reader = new FileReader(file)) {
            plans.addAll(Arrays.asList(new Gson().fromJson(reader, Plan[].class)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return plans.size();
    }

    @Override
    public Plan getItem(int position) {
        return plans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, since Plan carries no numeric id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_diet_plan, parent, false);
        }
        Plan plan = plans.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(plan.name);
        ((TextView) convertView.findViewById(R.id.days)).setText(plan.days + " " + context.getString(R.string.label_days));
        convertView.findViewById(R.id.detail).setVisibility(View.GONE);
        return convertView;
    }
}
