/*
 * Shows one recipe entry's serving count, calories and macros, and saves or deletes it. The entry
 * lives in countItem, which SessionEvents replace: onStart registers the fragment, and
 * onEventMainThread fills countItem from an extras map, from a food looked up by label, or from a
 * stored item, and the stored item switches the fragment to edit mode. The serving picker rewrites
 * countItem's serving count and count, and refreshViews copies countItem into the bound views.
 * doSave saves or deletes the entry, then posts two SessionEvents. Views are bound in
 * onCreateView, which runs before onStart registers, so event-driven refreshes find them in place.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.codetroopers.betterpickers.numberpicker.NumberPickerBuilder;
import com.codetroopers.betterpickers.numberpicker.NumberPickerDialogFragment;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.model.Food;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Map;

public class RecipeDetailLogFragment extends Fragment {

    @BindView(R.id.fa_title)
    TextView foodTitleView;
    @BindView(R.id.fa_nur_title)
    TextView nurTitleView;
    @BindView(R.id.fa_num_label)
    TextView numLabelView;
    @BindView(R.id.fa_num_value)
    TextView numValueView;
    @BindView(R.id.fa_serving_label)
    TextView servingLabelView;
    @BindView(R.id.fa_serving_value)
    TextView servingValueView;
    @BindView(R.id.fa_cal_label)
    TextView calLabelView;
    @BindView(R.id.fa_cal_value)
    TextView calValueView;
    @BindView(R.id.fa_protein_label)
    TextView proteinLabelView;
    @BindView(R.id.fa_protein_value)
    TextView proteinValueView;
    @BindView(R.id.fa_carb_label)
    TextView carbLabelView;
    @BindView(R.id.fa_carb_value)
    TextView carbValueView;
    @BindView(R.id.fa_fat_label)
    TextView fatLabelView;
    @BindView(R.id.fa_fat_value)
    TextView fatValueView;
    @BindView(R.id.btn_save)
    Button btnView;

    /**
     * The entry on screen. The constructor gives it a default, so it is set before any event loads
     * another one.
     */
    private CountItem countItem;

    /**
     * True only after a type 4 event loads a stored entry. It locks the serving picker and turns
     * the save button into delete, and both load methods reset it to false.
     */
    private boolean isEditing;

    /**
     * Starts with one serving of type RECIPE, so onResume has an entry to render before any event
     * arrives.
     */
    public RecipeDetailLogFragment() {
        countItem = new CountItem();
        countItem.setFoodServingNum(1.0);
        countItem.setType(MealType.RECIPE);
        isEditing = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.food_detail_add, container, false);
        ButterKnife.bind(this, view);

        applyTypeface();
        return view;
    }

    /**
     * Replaces the entry with one serving built from a map of values plus the given timestamps and
     * id. It leaves the views untouched: the event handler refreshes them right after, and
     * otherwise onResume does.
     */
    public void loadFromMap(Map map, long created, long updated, long local_id) {
        countItem = new CountItem(1.0, map, created, updated, local_id);
        countItem.setType(MealType.RECIPE);
        isEditing = false;
    }

    /**
     * Works as loadFromMap does, but builds the entry from a Food instead of a map, again with one
     * serving and edit mode off.
     */
    public void loadFromFood(Food food, long created, long updated, long local_id) {
        countItem = new CountItem(1.0, food, created, updated, local_id);
        countItem.setType(MealType.RECIPE);
        isEditing = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Guards refreshViews, which dereferences countItem on its first line.
        if (countItem != null) {
            refreshViews();
        }
    }

    @OnClick(R.id.fa_num)
    public void numClick(View view) {
        // In edit mode the serving count is locked and taps do nothing.
        if (!isEditing) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);

            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int i, BigInteger bigInteger, double v, boolean b, BigDecimal bigDecimal) {
                    // The picked value is taken with doubleValue, so 2.5 stays 2.5. The same value
                    // sets the count: 2 servings at 150 food calories gives a count of 300.
                    countItem.setFoodServingNum(bigDecimal.doubleValue());
                    countItem.setCount(Double.valueOf(WeightUtil.multiplyPrecise(countItem.getFoodCalories(), bigDecimal.doubleValue())).longValue());
                    refreshViews();
                }
            });
            // Zero is accepted here, but doSave will not save an entry whose serving count is
            // zero.
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        }
    }

    @OnClick(R.id.btn_save)
    public void doSave(View view) {
        if (countItem != null) {
            if (!isEditing) {
                // A serving count of zero or less only shows a toast here instead of saving.
                if (countItem.getFoodServingNum() > 0) {
                    countItem.save();
                } else {
                    Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
                }
            } else {
                // In edit mode the button reads delete, so the stored entry is removed.
                countItem.delete();
            }
            // Broadcast the change on the event bus
            SessionEvent fab = new SessionEvent(6);
            // The two events are posted after either branch of the edit check. The second one
            // carries the entry's time period as its updatedAt value.
            fab.setScheduledAt(10008L);
            EventBus.getDefault().post(fab);
            SessionEvent fe = new SessionEvent(3);
            fe.setUpdatedAt(countItem.getTimePeriod());
            EventBus.getDefault().post(fe);
        } else {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Copies countItem into the views. The calorie text is the stored count and is not recomputed
     * here, so it follows the serving count only because the picker sets both values together.
     */
    private void refreshViews() {
        foodTitleView.setText(countItem.getTitle());
        numValueView.setText(String.valueOf(WeightUtil.formatOneDecimal(countItem.getFoodServingNum())));
        servingValueView.setText(countItem.getFoodServings());
        calValueView.setText(String.valueOf(countItem.getCount()));
        // Each macro shows its per-serving value times the serving count: 4.5 protein and 2
        // servings pass 9.0 to formatOneDecimal. A per-serving value of zero or less leaves the
        // field blank.
        proteinValueView.setText(countItem.getFoodProtein() > 0 ? WeightUtil.formatOneDecimal(WeightUtil.multiplyPrecise(countItem.getFoodProtein(), countItem.getFoodServingNum())) : "");
        carbValueView.setText(countItem.getFoodCarb() > 0 ? WeightUtil.formatOneDecimal(WeightUtil.multiplyPrecise(countItem.getFoodCarb(), countItem.getFoodServingNum())) : "");
        fatValueView.setText(countItem.getFoodFat() > 0 ? WeightUtil.formatOneDecimal(WeightUtil.multiplyPrecise(countItem.getFoodFat(), countItem.getFoodServingNum())) : "");
        btnView.setText(isEditing ? R.string.label_delete : R.string.label_to_save);
    }

    /**
     * Applies one regular typeface from WeightUtil to every label, every value view and the
     * button. It needs bound views, so it runs after ButterKnife.bind.
     */
    private void applyTypeface() {
        Typeface mFont = WeightUtil.getRegularTypeface(getActivity());
        foodTitleView.setTypeface(mFont);
        nurTitleView.setTypeface(mFont);
        numLabelView.setTypeface(mFont);
        numValueView.setTypeface(mFont);

        servingLabelView.setTypeface(mFont);
        servingValueView.setTypeface(mFont);

        proteinLabelView.setTypeface(mFont);
        proteinValueView.setTypeface(mFont);

        carbLabelView.setTypeface(mFont);
        carbValueView.setTypeface(mFont);

        fatLabelView.setTypeface(mFont);
        fatValueView.setTypeface(mFont);

        calLabelView.setTypeface(mFont);
        calValueView.setTypeface(mFont);

        btnView.setTypeface(mFont);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so events posted while the fragment is
        // stopped do not reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Handles each SessionEvent on the main thread and ignores types other than 8, 2 and 4. The
     * two load methods get local id 0.
     */
    public void onEventMainThread(SessionEvent se) {
        if (se.getType() == 8) {
            loadFromMap(se.getExtras(), se.getCreatedAt(), se.getUpdatedAt(), 0);
            refreshViews();
        } else if (se.getType() == 2) {
            loadFromFood(FoodDao.getFoodByNo(se.getLabel()), se.getCreatedAt(), se.getUpdatedAt(), 0);
            refreshViews();
        } else if (se.getType() == 4) {
            // Loads a stored entry keyed by the event's finishedAt value and turns edit mode on,
            // which locks the picker and makes the button delete.
            countItem = CountItem.load(se.getFinishedAt());
            isEditing = true;
            refreshViews();
        }
    }
}
