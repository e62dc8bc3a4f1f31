/*
 * Shows one food entry's serving count, serving size, calories and scaled protein, carbohydrate
 * and fat, lets the user change the serving count with a number picker, and saves the entry. All
 * state lives in a single Image. The constructor supplies a default with one serving, loadFood
 * replaces it from FoodDao, and an EventBus SessionEvent of type 4 replaces it with a loaded
 * record and hides the save button. Every change is shown through updateViews, which needs the
 * bound views and is therefore valid only after onCreateView. doSave posts a DataEvent and a
 * SessionEvent so other subscribers can refresh.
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
import com.valberen.weight.activity.event.DataEvent;
import com.valberen.weight.activity.event.SessionEvent;
import com.valberen.weight.model.Image;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.util.WeightUtil;

import java.math.BigDecimal;
import java.math.BigInteger;

import de.greenrobot.event.EventBus;

public class FoodDetailCalendarFragment extends Fragment {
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
    Button btnSave;

    private Image image;
    /**
     * Stays true until a type 4 event loads a record; updateViews shows the save button only while
     * it is true.
     */
    private boolean isNewEntry = true;

    public FoodDetailCalendarFragment() {
        // The default has one serving, so updateViews has something to render if loadFood is never
        // called.
        image = new Image();
        image.setFoodServingNum(1.0d);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.food_detail_add, container, false);
        ButterKnife.bind(this, rootView);
        applyTypeface();
        updateViews();

        return rootView;
    }

    public void loadFood(String foodNo,long period,long finished) {
        // Replaces the image without refreshing the views, starting at 1.0 serving. Call it before
        // onCreateView, or the screen keeps the old values until the next updateViews.
        image = new Image(1.0d, FoodDao.getFoodByNo(foodNo),period,finished);
    }

    @OnClick({R.id.fa_num})
    public void numClick(){
        // The picker is shown through the activity's support fragment manager, so getActivity must
        // be non-null and the fragment must be attached when the view is tapped.
        NumberPickerBuilder npb = new NumberPickerBuilder().setFragmentManager(getActivity().getSupportFragmentManager())
                .setStyleResId(R.style.BetterPickersDialogFragment_Light);
        npb.addNumberPickerDialogHandler(new NumberPickerDialogFragment.NumberPickerDialogHandlerV2() {
            @Override
            public void onDialogNumberSet(int reference, BigInteger number, double decimal, boolean isNegative, BigDecimal fullNumber) {
                image.setFoodServingNum(fullNumber.doubleValue());
                // Calories are the food's calories times the picked number, truncated toward zero
                // by longValue: 133 at 0.5 servings gives 66.5, which is stored as 66.
                image.setCalorieCount(Double.valueOf(WeightUtil.multiplyPrecise(image.getFoodCalories(),fullNumber.doubleValue())).longValue());
                updateViews();
            }
        });
        // The picker allows a minimum of zero, but doSave refuses to write a zero count.
        npb.setMinNumber(new BigDecimal(0));
        npb.setPlusMinusVisibility(4);
        npb.show();
    }

    @OnClick(R.id.btn_save)
    public void doSave(){
        if (image!=null){
            // Only a positive serving count is written; a count of zero shows the empty-data
            // message instead.
            if (image.getFoodServingNum()>0){
                image.saveWithSync();
            }else{
                Toast.makeText(getActivity(), R.string.msg_data_empty,Toast.LENGTH_LONG).show();
            }
            // These two events are posted after either branch above, including when nothing was
            // written; the second carries the meal period in updatedAt.
            EventBus.getDefault().post(new DataEvent(11L));
            SessionEvent event = new SessionEvent(3);
            event.setUpdatedAt(image.getMealPeriod());
            EventBus.getDefault().post(event);
        }else{
            Toast.makeText(getActivity(), R.string.msg_data_empty,Toast.LENGTH_LONG).show();
        }
    }

    private void updateViews() {
        foodTitleView.setText(image.getTitle());
        numValueView.setText(String.valueOf(WeightUtil.formatOneDecimal(image.getFoodServingNum())));
        servingValueView.setText(image.getFoodServings());
        calValueView.setText(String.valueOf(image.getCalorieCount()));
        // Each nutrient is scaled by the serving count and formatted to one decimal. A stored
        // value of zero or less leaves the field blank rather than showing 0.
        proteinValueView.setText(image.getFoodProtein()>0 ? WeightUtil.formatOneDecimal((WeightUtil.multiplyPrecise(image.getFoodProtein(), image.getFoodServingNum()))) : "");
        carbValueView.setText(image.getFoodCarb()>0 ? WeightUtil.formatOneDecimal((WeightUtil.multiplyPrecise(image.getFoodCarb(), image.getFoodServingNum()))) : "");
        fatValueView.setText(image.getFoodFat()>0 ? WeightUtil.formatOneDecimal((WeightUtil.multiplyPrecise(image.getFoodFat(), image.getFoodServingNum()))) : "");

        // Records loaded by a type 4 event have isNewEntry false, so the save button is removed
        // from the layout for them.
        btnSave.setVisibility(isNewEntry ? View.VISIBLE : View.GONE);
    }

    private void applyTypeface(){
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
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped never reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus delivers events to this method on the main thread, so updateViews can touch views
     * directly. Only type 4 events are handled; all other types are ignored.
     */
    public void onEventMainThread(SessionEvent event){
        if (event.getType() == 4){
            image = Image.load(Image.class, event.getFinishedAt());
            isNewEntry = false;
            updateViews();
        }
    }
}
