/*
 * Shows one diet item's food details: serving count, serving size, calories, protein, carbs and
 * fat. A single button changes meaning with planMode and with whether the item or its diary entry
 * already exists. In plan mode (1) the button saves a new item or deletes a stored one. In any
 * other mode it adds the item to the diary as a CountItem for dateAdded, or deletes the existing
 * countItem. A SessionEvent of type 4 received while the fragment is started replaces the item,
 * date, diary entry and mode. Every save click on a non-null item posts a SessionEvent of type 3
 * carrying the item's session.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.valberen.weight.model.CountItem;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.Food;
import com.valberen.weight.repository.CountItemQuery;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.BigInteger;

public class FoodPlanItemDetailFragment extends Fragment {
    //FOOD information views
    @BindView(R.id.fa_title)
    TextView foodTitleView;
    @BindView(R.id.fa_nur_title)
    TextView nurTitleView;
    @BindView(R.id.fa_serving_label)
    TextView servingLabelView;
    @BindView(R.id.fa_serving_value)
    TextView servingValueView;
    @BindView(R.id.fa_cal_label)
    TextView calLabelView;
    @BindView(R.id.fa_cal_value)
    TextView calValueView;
    @BindView(R.id.fa_carb_label)
    TextView carbLabelView;
    @BindView(R.id.fa_carb_value)
    TextView carbValueView;
    @BindView(R.id.fa_protein_label)
    TextView proteinLabelView;
    @BindView(R.id.fa_protein_value)
    TextView proteinValueView;
    @BindView(R.id.fa_fat_label)
    TextView fatLabelView;
    @BindView(R.id.fa_fat_value)
    TextView fatValueView;
    @BindView(R.id.fa_num_label)
    TextView numLabelView;
    @BindView(R.id.fa_num_value)
    TextView numValueView;
    @BindView(R.id.btn_save)
    Button btnView;

    /**
     * The no-arg constructor creates an empty item with one serving; the four-argument constructor
     * builds it from the food looked up by foodId. A type 4 event replaces it either way.
     */
    private DietItem dietItem;
    /**
     * Set only from a type 4 SessionEvent; it stays 0 until one arrives.
     */
    private long dateAdded;
    private long planMode = 1;// 1: plan item, otherwise diary item
    /**
     * Null means the item has no diary entry for dateAdded, which makes the button add instead of
     * remove.
     */
    private CountItem countItem;

    public FoodPlanItemDetailFragment() {
        dietItem = new DietItem();
        dietItem.setFoodServingNum(1);
    }

    public FoodPlanItemDetailFragment(long planId, String foodId, long dayId, long sessionId) {
        initItem(planId, foodId, dayId, sessionId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_detail_add, container, false);
        // Binding must come before setupViews and updateViews, since both write to the bound
        // views.
        ButterKnife.bind(this, rootView);
        setupViews();
        updateViews();

        return rootView;
    }

    private void initItem(long planId, String foodId, long dayId, long sessionId) {
        this.dietItem = new DietItem(planId, 1, FoodDao.getFoodByNo(foodId), dayId, sessionId);
    }

    @OnClick(R.id.fa_num_value)
    public void numClick(View view) {
        // The serving count can only be changed while the item is unsaved (its id is null); stored
        // items keep their count.
        if (this.dietItem.getId() == null) {
            NumberPickerBuilder npb = new NumberPickerBuilder()
                    .setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    // Servings keep their fraction, so 2.5 stays 2.5. Calories are the food's
                    // calories times that count, truncated to an int.
                    try {
                        // Serving number
                        dietItem.setFoodServingNum(fullNumber.doubleValue());
                        // Calculate the calories
                        dietItem.setColories(Double.valueOf(WeightUtil.multiplyPrecise(dietItem.getFoodCalories(), fullNumber.doubleValue())).intValue());
                        updateViews();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The minimum of 0 and the hidden sign key block negative counts, but 0 itself can
            // still be entered; a new plan item with 0 servings is then refused in doSave.
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(View.INVISIBLE);
            npb.show();
        }
    }

    @OnClick(R.id.btn_save)
    public void doSave(View view) {
        if (this.dietItem != null) {
            if (planMode == 1) {
                // A null id means the item was never stored, so the button saves; otherwise the
                // same button deletes it.
                if (this.dietItem.getId() == null) { //New saving
                    // A count of 0 shows msg_data_empty and nothing is saved, though the session
                    // event below is still posted.
                    if (this.dietItem.getFoodServingNum() > 0) {
                        this.dietItem.save();
                    } else {
                        Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
                    }
                } else { // Remove
                    this.dietItem.delete();
                }
            } else {
                if (this.countItem == null) { //Adding into
                    // The food is looked up by its number; if the item has no number, or no food
                    // matches it, the item is stored as a plain calorie entry instead.
                    Food food = this.dietItem.getFoodNo() == null ? null : FoodDao.getFoodByNo(this.dietItem.getFoodNo());
                    if (food == null) {
                        //Save as plain calorie entry
                        CountItem item = new CountItem();
                        item.setFoodServingNum(1.0d);
                        item.setDateAdded(dateAdded);
                        item.setTimePeriod(this.dietItem.getSession());
                        // The title falls back to the localized calorie label when the item has no
                        // content.
                        item.setTitle(TextUtils.isEmpty(this.dietItem.getContent()) ? getString(R.string.label_calorie) : this.dietItem.getContent());
                        // The plain entry records the item's calories as one serving's count.
                        item.setCount(this.dietItem.getColories());
                        item.setPlanItemId(this.dietItem.getId());
                        item.save();
                    } else {
                        //Save as food
                        CountItem item = new CountItem(dietItem.getFoodServingNum(), food, dateAdded, this.dietItem.getSession(), 0);
                        // The diary entry keeps the plan item's id, the same id onEventMainThread
                        // passes with dateAdded to getCountItemByPlanAndDate.
                        item.setPlanItemId(this.dietItem.getId());
                        item.save();
                    }

                } else { //Remove
                    countItem.delete();
                }
            }
            // Notify the session listeners
            SessionEvent event = new SessionEvent(3);
            event.setUpdatedAt(this.dietItem.getSession());
            EventBus.getDefault().post(event);
        } else {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Calories are shown as stored, not recomputed here. Each nutrient is its per-serving value
     * times the serving count, shown with one decimal: 3.2 g of protein at 2.5 servings shows 8.0.
     * A per-serving value of 0 or less leaves the field blank.
     */
    private void updateViews() {
        foodTitleView.setText(dietItem.getContent());
        numValueView.setText(String.valueOf(dietItem.getFoodServingNum()));
        servingValueView.setText(dietItem.getFoodServings());

        calValueView.setText(String.valueOf(dietItem.getColories()));
        proteinValueView.setText(dietItem.getFoodProtein() > 0 ? WeightUtil.formatOneDecimal(
                WeightUtil.multiplyPrecise(dietItem.getFoodProtein(), dietItem.getFoodServingNum())) : "");
        carbValueView.setText(dietItem.getFoodCarb() > 0 ? WeightUtil.formatOneDecimal(
                WeightUtil.multiplyPrecise(dietItem.getFoodCarb(), dietItem.getFoodServingNum())) : "");
        fatValueView.setText(dietItem.getFoodFat() > 0 ? WeightUtil.formatOneDecimal(
                WeightUtil.multiplyPrecise(dietItem.getFoodFat(), dietItem.getFoodServingNum())) : "");

        if (planMode == 1) {
            // In plan mode the label follows whether the item is stored; in diary mode it follows
            // whether countItem exists.
            btnView.setText(dietItem.getId() == null ? R.string.label_to_save : R.string.label_delete);
        } else {
            btnView.setText(countItem == null ? R.string.label_add_into_diary : R.string.label_remove_from_diary);
        }
    }

    private void setupViews() {
        Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
        foodTitleView.setTypeface(typeface);
        nurTitleView.setTypeface(typeface);
        numLabelView.setTypeface(typeface);
        numValueView.setTypeface(typeface);
        servingLabelView.setTypeface(typeface);
        servingValueView.setTypeface(typeface);
        proteinLabelView.setTypeface(typeface);
        proteinValueView.setTypeface(typeface);
        carbLabelView.setTypeface(typeface);
        carbValueView.setTypeface(typeface);
        fatLabelView.setTypeface(typeface);
        fatValueView.setTypeface(typeface);
        calLabelView.setTypeface(typeface);
        calValueView.setTypeface(typeface);
        btnView.setTypeface(typeface);

        // Unit suffixes are appended to the localized labels each time the views are set up.
        calLabelView.setText(getString(R.string.label_calorie) + " (Cal)");
        proteinLabelView.setText(getString(R.string.label_protein) + " (g)");
        fatLabelView.setText(getString(R.string.label_food_fat) + " (g)");
        carbLabelView.setText(getString(R.string.label_carbohydrates) + " (g)");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits SessionEvent delivery to the time
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(SessionEvent event) {
        // A type 4 event carries the diet item id in finishedAt, the diary date in createdAt and
        // the mode in scheduledAt; the diary entry is then looked up from that id and date.
        if (event.getType() == 4) {
            this.dietItem = DietItem.load(DietItem.class, event.getFinishedAt());
            this.dateAdded = event.getCreatedAt();
            this.countItem = CountItemQuery.getCountItemByPlanAndDate(this.dietItem.getId(), dateAdded);
            planMode = event.getScheduledAt();
            updateViews();
        }
    }
}
