/*
 * Lists the saved meal diet plans through MealDietPlanListAdapter and shows an empty layout
 * instead when there are none. Tapping a row opens MealDietPlanActivity for that plan. The add
 * button, or an event of type 7, opens a dialog that validates the input, saves a new DietMealPlan
 * and reloads the list. The fragment listens on the EventBus only between onStart and onStop, and
 * reloads on every resume and on events of type 1.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.valberen.weight.R;
import com.valberen.weight.activity.MealDietPlanActivity;
import com.valberen.weight.activity.event.DietPlanEvent;
import com.valberen.weight.model.DietMealPlan;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.ThemeUtil;
import com.valberen.weight.util.TypefaceUtil;
import com.valberen.weight.widget.adapter.MealDietPlanListAdapter;

import de.greenrobot.event.EventBus;

public class MealDietPlanListFragment extends Fragment {

    private MealDietPlanListAdapter adapter;
    private ListView listView;

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_meal_diet_plan, container, false);

        adapter = new MealDietPlanListAdapter(getActivity());

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MealDietPlanActivity.class);
                // The tapped plan's id is sent under the key "PARAM_ID".
                intent.putExtra("PARAM_ID", adapter.getItem(position).getId());
                MealDietPlanListFragment.this.startActivity(intent);
            }
        });

        emptyView = view.findViewById(R.id.empty_layout);

        Button btnAdd = (Button) view.findViewById(R.id.btn_add);
        TypefaceUtil.setViewFontTypeBold(btnAdd);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPlanCreationDialog();
            }
        });

        // The background colour comes from the saved "PARAM_THEME" preference, which falls back to
        // 0 when it has never been set.
        view.findViewById(R.id.theme_layout).setBackgroundColor(ThemeUtil.getBackground(CUtil.getSharingValue(getActivity(), "PARAM_THEME", 0)));

        return view;
    }


    /**
     * Reloads the adapter and keeps exactly one of the list and the empty layout visible; a count
     * of 0 hides the list and shows the empty layout.
     */
    private void initView() {
        adapter.initData();
        adapter.notifyDataSetChanged();

        listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume brings in plans changed while another screen was in front.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initView();
            }
        });
    }

    private void initData() {
        adapter.initData();
        adapter.notifyDataSetChanged();

        listView.setVisibility(adapter.getCount() == 0 ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showPlanCreationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.label_plan_new);
        // Inflated without a parent because the dialog supplies the container through setView.
        View planView = getLayoutInflater(null).inflate(R.layout.dialog_meal_diet_plan_create, null);
        final EditText nameView = (EditText) planView.findViewById(R.id.fd_name_value);
        final EditText daysView = (EditText) planView.findViewById(R.id.fd_day_value);
        builder.setView(planView);

        builder.setNegativeButton(getString(R.string.label_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(getString(R.string.label_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String name = nameView.getText().toString();
                String day = daysView.getText().toString();
                int days = (int) CUtil.parseValue(day);
                // Accepts input only when the name is non-empty and the day text parses to a
                // positive count; entries such as "0" or "-3" fall to the toast branch.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(day) && days > 0) {
                    DietMealPlan dietPlan = new DietMealPlan();
                    dietPlan.setName(name);
                    dietPlan.setDays(days);
                    dietPlan.setTimeCreated(System.currentTimeMillis());
                    dietPlan.save();

                    // Reloads right after saving, so the new plan appears and the empty layout
                    // hides.
                    initData();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
                }
                // The dialog closes in both branches, so text entered with invalid input is
                // discarded rather than kept for correction.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The EventBus calls this on the main thread; types other than 1 and 7 are ignored.
     */
    public void onEventMainThread(DietPlanEvent event) {
        if (event.getType() == 1) {
            initData();
        } else if (event.getType() == 7) {
            showPlanCreationDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        // Unregistering in onStop, paired with registering in onStart, stops events from reaching
        // a fragment that is no longer visible.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
