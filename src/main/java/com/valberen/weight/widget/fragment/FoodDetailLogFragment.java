/*
 * Shows one food log entry as a CountItem and either saves it or deletes it with the same button.
 * isExisting chooses the mode: the constructor sets it true, and only loadFood, which builds a new
 * CountItem from FoodDao, sets it false. In new mode the serving count can be changed with a
 * number picker and the button saves. In existing mode the picker does nothing and the button
 * deletes the item. After either action two SessionEvents are posted on EventBus. A more button
 * opens CommentFragmentActivity with RecipeFoodDetailFragment for the food, shown only when the
 * food's category is "L" and its tag is "R".
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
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
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.CountItem;
import com.valberen.weight.model.Food;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.fragment.recipe.RecipeFoodDetailFragment;

import java.math.BigDecimal;
import java.math.BigInteger;

import de.greenrobot.event.EventBus;

public class FoodDetailLogFragment extends Fragment {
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
    @BindView(R.id.btn_more)
    View moreView;

    private CountItem countItem;
    /**
     * True means delete mode. It stays true unless loadFood runs; a type 4 event replaces
     * countItem but leaves this flag unchanged.
     */
    private boolean isExisting;

    public FoodDetailLogFragment() {
        countItem = new CountItem();
        countItem.setFoodServingNum(1.0d);
        isExisting = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_detail_add, container, false);
        ButterKnife.bind(this, rootView);
        applyTypeface();
        updateViews();

        return rootView;
    }

    /**
     * Call this before onCreateView. applyTypeface reads isExisting only at view creation to pick
     * the button label, so a later call would leave the delete label on a button that now saves.
     */
    public void loadFood(String foodNo, long period, long finished, long calories) {
        Food f = FoodDao.getFoodByNo(foodNo);
        countItem = new CountItem(1.0d, f, period, finished, calories);
        isExisting = false;
    }

    @OnClick({R.id.fa_num})
    public void numClick(View v){
        // The picker opens only for new entries; in existing mode a tap does nothing.
        if (!isExisting) {
            NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager())
                    .setStyleResId(R.style.BetterPickersDialogFragment_Light);
            npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
                @Override
                public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                    countItem.setFoodServingNum(fullNumber.doubleValue());
                    // The count is the food's calories times the picked number, truncated by
                    // longValue: 250 at 1.5 servings gives 375.0, which is stored as 375.
                    countItem.setCount(Double.valueOf(WeightUtil.multiplyPrecise(countItem.getFoodCalories(),fullNumber.doubleValue())).longValue());
                    updateViews();
                }
            });
            npb.setMinNumber(new BigDecimal(0));
            npb.setPlusMinusVisibility(4);
            npb.show();
        }
    }

    @OnClick({R.id.btn_more})
    public void clickMore(){
        // The fragment class name and the food number are passed to CommentFragmentActivity as
        // string extras.
        Intent i = new Intent(getActivity(), CommentFragmentActivity.class);
        i.putExtra("PARAM_FRAGMENT", RecipeFoodDetailFragment.class.getCanonicalName());
        i.putExtra("PARAM_PATH", countItem.getFoodNo());
        startActivity(i);
    }

    @OnClick(R.id.btn_save)
    public void doSave(View v){
        if (countItem !=null){
            // The same button saves in new mode and deletes in existing mode.
            if (!isExisting) { //save
                // A zero serving count is not saved and shows the empty-data message instead.
                if (countItem.getFoodServingNum()>0) {
                    countItem.save();
                }else{
                    Toast.makeText(getActivity(), R.string.msg_data_empty,Toast.LENGTH_LONG).show();
                }
            }else{
                // An item without an id is not deleted.
                if (countItem.getId() != null){
                    countItem.delete();
                }
            }
            // Both events are posted after a save, a delete or the empty message alike. The count
            // is narrowed to int for setScheduledAt, so a count above Integer.MAX_VALUE would
            // wrap.
            SessionEvent event = new SessionEvent(6);
            event.setUpdatedAt(countItem.getTimePeriod());
            event.setScheduledAt(Long.valueOf(countItem.getCount()).intValue());
            EventBus.getDefault().post(event);
            SessionEvent event1 = new SessionEvent(3);
            event1.setUpdatedAt(countItem.getTimePeriod());
            EventBus.getDefault().post(event1);
        }else{
            Toast.makeText(getActivity(), R.string.msg_data_empty ,Toast.LENGTH_LONG).show();
        }
    }

    private void updateViews() {
        foodTitleView.setText(countItem.getTitle());
        numValueView.setText(String.valueOf(WeightUtil.formatOneDecimal(countItem.getFoodServingNum())));
        servingValueView.setText(countItem.getFoodServings());
        calValueView.setText(String.valueOf(countItem.getCount()));
        // Each nutrient is scaled by the serving count and shown to one decimal; a value of zero
        // or less leaves the field blank.
        proteinValueView.setText(countItem.getFoodProtein()>0 ? WeightUtil.formatOneDecimal((WeightUtil.multiplyPrecise(countItem.getFoodProtein(), countItem.getFoodServingNum()))) : "");
        carbValueView.setText(countItem.getFoodCarb()>0 ? WeightUtil.formatOneDecimal((WeightUtil.multiplyPrecise(countItem.getFoodCarb(), countItem.getFoodServingNum()))) : "");
        fatValueView.setText(countItem.getFoodFat()>0 ? WeightUtil.formatOneDecimal((WeightUtil.multiplyPrecise(countItem.getFoodFat(), countItem.getFoodServingNum()))) : "");

        // The food is looked up again on every refresh; if the lookup returns null, the more
        // button is hidden.
        Food food = FoodDao.getFoodByNo(countItem.getFoodNo());
        if(food!=null && "L".equals(food.getCate()) && "R".equals(food.getTag())) {
            moreView.setVisibility(View.VISIBLE);
        }else{
            moreView.setVisibility(View.GONE);
        }
    }

    private void applyTypeface() {
        Typeface tf = WeightUtil.getRegularTypeface(getActivity());
        foodTitleView.setTypeface(tf);
        nurTitleView.setTypeface(tf);
        numLabelView.setTypeface(tf);
        numValueView.setTypeface(tf);
        servingLabelView.setTypeface(tf);
        servingValueView.setTypeface(tf);
        proteinLabelView.setTypeface(tf);
        proteinValueView.setTypeface(tf);
        carbLabelView.setTypeface(tf);
        carbValueView.setTypeface(tf);
        fatLabelView.setTypeface(tf);
        fatValueView.setTypeface(tf);
        calLabelView.setTypeface(tf);
        calValueView.setTypeface(tf);
        btnView.setTypeface(tf);
        // The label is chosen only here, once per view creation, from the isExisting value at that
        // moment.
        btnView.setText(isExisting ? R.string.label_delete : R.string.label_to_save);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events reach this fragment only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(SessionEvent event) {
        if (event.getType() == 4) {
            // Replaces the item with the one CountItem.load returns for finishedAt and refreshes
            // the views, but isExisting and the button label stay as they were.
            countItem = CountItem.load(event.getFinishedAt());
            updateViews();
        }
    }
}
