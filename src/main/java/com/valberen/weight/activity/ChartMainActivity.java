/*
 * Shows a chart of one body-measurement column and lets the user switch columns from a toolbar
 * filter. onCreate picks the starting column from the "PARAM_CATE" parameter, using weight when it
 * is empty, and puts a ChartAnalysisFragment in the container. The filter action opens a popup.
 * The choice retitles the toolbar and is broadcast on the default EventBus as a PayloadEvent
 * tagged with the column name, so the chart changes through the event rather than by replacing the
 * fragment. showChart stacks other charts over the first one with a back-stack entry.
 */
package com.valberen.weight.activity;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.PayloadEvent;
import com.valberen.weight.model.Weight;
import com.valberen.weight.widget.fragment.ChartAnalysisFragment;

public class ChartMainActivity extends BaseActivity {

    private Toolbar toolbar;
    /**
     * Column chosen last in the popup; it starts null and is not set from "PARAM_CATE", so it
     * reflects only popup choices.
     */
    private String category;
    /**
     * Anchor for the category popup, because the toolbar action's click listener receives a
     * MenuItem rather than a view.
     */
    private View placeHolderView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.common_toolbar);
        placeHolderView = findViewById(R.id.place_holder);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_chart);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        setSupportActionBar(toolbar);

        String cate = getStringParam("PARAM_CATE");
        ChartAnalysisFragment chartAnalysisFragment = new ChartAnalysisFragment();
        // A null or empty "PARAM_CATE" falls back to Weight.COL_WEIGHT; any other value is handed
        // to the fragment as the column to chart.
        chartAnalysisFragment.setValueColumn(TextUtils.isEmpty(cate) ? Weight.COL_WEIGHT : cate);
        // Placed without a back-stack entry, so pressing back with nothing pushed by showChart
        // leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chartAnalysisFragment).commit();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed lets the arrow pop a chart pushed by showChart
                // before it closes the screen.
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The action uses the R.id.btn_filter id with the label_add string as its title, and its
        // filter icon is always shown in the toolbar.
        MenuItem filterItem = menu.add(0, R.id.btn_filter, 0, R.string.label_add);
        filterItem.setIcon(R.drawable.ic_filter_list_white_24dp);
        filterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        filterItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clickCategory(placeHolderView);
                // Returning false does not consume the click, so normal options-item dispatch
                // still runs after the popup opens.
                return false;
            }
        });
        // The action is hidden when the "PARAM_SHOW" boolean parameter is false.
        filterItem.setVisible(getBooleanParam("PARAM_SHOW", true));
        return true;
    }

    /**
     * Inflates the category popup at v. On a choice it sets category and the toolbar title, then
     * posts one PayloadEvent carrying the column in its tag.
     */
    public void clickCategory(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_popup_cate, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A fresh event is made per click; its payload flag is set only for the mass
                // variants below.
                PayloadEvent payload = new PayloadEvent(39L);
                if (item.getItemId() == R.id.weight_avg) {
                    category = Weight.COL_WEIGHT;
                    toolbar.setTitle(getString(R.string.label_weight));
                } else if (item.getItemId() == R.id.weight_morning) {
                    category = Weight.COL_WEIGHT_MORNING;
                    toolbar.setTitle(getString(R.string.label_weight_morning));
                } else if (item.getItemId() == R.id.weight_noon) {
                    category = Weight.COL_WEIGHT_NOON;
                    toolbar.setTitle(getString(R.string.label_weight_noon));
                } else if (item.getItemId() == R.id.weight_night) {
                    category = Weight.COL_WEIGHT_NIGHT;
                    toolbar.setTitle(getString(R.string.label_weight_night));
                } else if (item.getItemId() == R.id.waist) {
                    category = Weight.COL_WAIST;
                    toolbar.setTitle(getString(R.string.label_waist));
                } else if (item.getItemId() == R.id.neck) {
                    category = Weight.COL_NECK;
                    toolbar.setTitle(getString(R.string.label_neck));
                } else if (item.getItemId() == R.id.wrist) {
                    category = Weight.COL_WRIST;
                    toolbar.setTitle(getString(R.string.label_wrist));
                } else if (item.getItemId() == R.id.hip) {
                    category = Weight.COL_HIP;
                    toolbar.setTitle(getString(R.string.label_hips));
                } else if (item.getItemId() == R.id.forearm) {
                    category = Weight.COL_FOREAM;
                    toolbar.setTitle(getString(R.string.label_forearm));
                } else if (item.getItemId() == R.id.bust) {
                    category = Weight.COL_BUST;
                    toolbar.setTitle(getString(R.string.label_bust));
                } else if (item.getItemId() == R.id.chest) {
                    category = Weight.COL_CHEST;
                    toolbar.setTitle(getString(R.string.label_chest));
                } else if (item.getItemId() == R.id.belly) {
                    category = Weight.COL_BELLY;
                    toolbar.setTitle(getString(R.string.label_belly));
                } else if (item.getItemId() == R.id.thighs) {
                    category = Weight.COL_THIGHS;
                    toolbar.setTitle(getString(R.string.label_thighs));
                } else if (item.getItemId() == R.id.muscle) {
                    category = Weight.COL_MUSCLE;
                    toolbar.setTitle(getString(R.string.label_muscle));
                } else if (item.getItemId() == R.id.muscle_mass) {
                    // Muscle and muscle mass chart the same column, and the true payload is what
                    // lets subscribers tell the mass variant apart; water, fat and bones pair up
                    // the same way.
                    category = Weight.COL_MUSCLE;
                    toolbar.setTitle(getString(R.string.label_muscle_mass));
                    payload.setPayload(true);
                } else if (item.getItemId() == R.id.water) {
                    category = Weight.COL_WATER;
                    toolbar.setTitle(getString(R.string.label_body_water));
                } else if (item.getItemId() == R.id.body_water_mass) {
                    category = Weight.COL_WATER;
                    toolbar.setTitle(getString(R.string.label_body_water_mass));
                    payload.setPayload(true);
                } else if (item.getItemId() == R.id.heart) {
                    category = Weight.COL_HEART_RATE;
                    toolbar.setTitle(getString(R.string.label_heart_rate));
                } else if (item.getItemId() == R.id.bicep ) {
                    category = Weight.COL_BICEP;
                    toolbar.setTitle(getString(R.string.label_bicep));
                } else if (item.getItemId() == R.id.diary ) {
                    category = Weight.COL_DIARY;
                    toolbar.setTitle(getString(R.string.title_card_diary));
                } else if (item.getItemId() == R.id.bmi) {
                    category = Weight.COL_BMI;
                    toolbar.setTitle(getString(R.string.label_bmi));
                } else if (item.getItemId() == R.id.fat) {
                    category = Weight.COL_FAT;
                    toolbar.setTitle(getString(R.string.label_fat));
                } else if (item.getItemId() == R.id.fat_mass) {
                    category = Weight.COL_FAT;
                    toolbar.setTitle(getString(R.string.label_fat_mass));
                    payload.setPayload(true);
                } else if (item.getItemId() == R.id.visceral_fat) {
                    category = Weight.COL_VISCERAL_FAT;
                    toolbar.setTitle(getString(R.string.label_visceral_fat));
                } else if (item.getItemId() == R.id.bones) {
                    category = Weight.COL_BONES;
                    toolbar.setTitle(getString(R.string.label_bones));
                } else if (item.getItemId() == R.id.bones_mass) {
                    category = Weight.COL_BONES;
                    toolbar.setTitle(getString(R.string.label_bones_mass));
                    payload.setPayload(true);
                }
                // When the item id matches no branch, category keeps its previous value (null
                // before any choice) and the title is unchanged, yet the event is still posted
                // with that tag.
                payload.setTag(category);
                // Posted on the default bus, so only subscribers registered there receive the new
                // column.
                EventBus.getDefault().post(payload);
                return true;
            }
        });
        popup.show();
    }

    /**
     * Shows a chart picked on ChartMainFragment in place of the current one; back returns to it.
     */
    public void showChart(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commit();
    }
}
