/*
 * Provides a form for creating or editing one Food record and saving it. The shown Food is chosen
 * by loadFood, then copied into the bound inputs by showFood. On save, doSave reads the inputs
 * back into the same Food, stores it and posts a kind-1 NameEvent carrying its number. While the
 * fragment is started, an incoming kind-2 NameEvent swaps in a blank Food and clears the form.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.model.Food;
import com.valberen.weight.util.WeightUtil;

import de.greenrobot.event.EventBus;

public class FoodNewFragment extends Fragment {

    /**
     * The record being edited, shared by loadFood, showFood, doSave and the event handler; it
     * holds a value once onCreateView has run.
     */
    private Food food;

    @BindView(R.id.fd_food_title) TextView foodTitleView;
    @BindView(R.id.fd_name_label) TextView foodNameLabelView;
    @BindView(R.id.fd_name_value) EditText foodNameValueView;
    @BindView(R.id.fd_desc_label) TextView foodDescLabelView;
    @BindView(R.id.fd_desc_value) EditText foodDescValueView;
    @BindView(R.id.fd_serving_label) TextView foodSerLabelView;
    @BindView(R.id.fd_serving_value) EditText foodSerValueView;

    @BindView(R.id.fd_nur_title) TextView nurTitleView;
    @BindView(R.id.fd_cal_label) TextView calLabelView;
    @BindView(R.id.fd_cal_value) EditText calValueView;
    @BindView(R.id.fd_car_label) TextView carLabelView;
    @BindView(R.id.fd_car_value) EditText carValueView;
    @BindView(R.id.fd_protein_label) TextView proteinLabelView;
    @BindView(R.id.fd_protein_value) EditText proteinValueView;
    @BindView(R.id.fd_fat_label) TextView fatLabelView;
    @BindView(R.id.fd_fat_value) EditText fatValueView;



    /**
     * Keeps the current food when the id is zero or negative. Otherwise it tries to load that id.
     * If food is still null, it creates a new Food whose number is the current epoch milliseconds
     * as text. Calling it before the view exists sets the record that onCreateView will show.
     */
    public void loadFood(long food_id) {

        if (food_id > 0) {
            food = Food.load(Food.class, food_id);
        }

        if (food == null) {
            food = new Food();
            food.setNo(String.valueOf(System.currentTimeMillis()));
        }

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before showFood and applyTypeface, because both read the bound view
        // fields.
        View view = inflater.inflate(R.layout.food_edit, container, false);


        ButterKnife.bind(this, view);




        // Only falls back to a new record when nothing was loaded earlier, so an earlier
        // loadFood(id) call is kept.
        if (food == null) {
            loadFood(-1);
        }
        showFood();
        applyTypeface();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering on start and unregistering on stop means onEventMainThread gets events only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Copies the current food into the inputs. A nutrient value of zero or below is shown as an
     * empty box, so 0 gives "" and 250 gives "250".
     */
    private void showFood() {
        foodNameValueView.setText(food.getName());
        foodDescValueView.setText(food.getDesc());
        foodSerValueView.setText(food.getServing());
        calValueView.setText((food.getCalories() > 0) ? String.valueOf(food.getCalories()) : "");
        proteinValueView.setText(food.getProtein() > 0 ? String.valueOf(food.getProtein()) : "");
        carValueView.setText(food.getCarb() > 0 ? String.valueOf(food.getCarb()) : "");
        fatValueView.setText(food.getFat() > 0 ? String.valueOf(food.getFat()) : "");


    }

    /**
     * Apply typefaces
     */
    private void applyTypeface() {

        Typeface regular = WeightUtil.getRegularTypeface(getActivity());
        foodTitleView.setTypeface(regular);
        foodNameLabelView.setTypeface(regular);
        foodNameValueView.setTypeface(regular);
        foodDescLabelView.setTypeface(regular);
        foodDescValueView.setTypeface(regular);
        foodSerLabelView.setTypeface(regular);
        foodSerValueView.setTypeface(regular);
        foodSerValueView.setTypeface(regular);

        nurTitleView.setTypeface(regular);
        calLabelView.setTypeface(regular);
        calValueView.setTypeface(regular);
        carLabelView.setTypeface(regular);
        carValueView.setTypeface(regular);
        proteinLabelView.setTypeface(regular);
        proteinValueView.setTypeface(regular);
        fatLabelView.setTypeface(regular);
        fatValueView.setTypeface(regular);

        carLabelView.setTypeface(regular);
        carValueView.setTypeface(regular);

        // The unit is added to each label's resource string, so a label reads, for example, its
        // calorie text followed by " (kCal)".
        calLabelView.setText(getString(R.string.label_calorie) + " (kCal)");
        proteinLabelView.setText(getString(R.string.label_protein) + " (g)");
        fatLabelView.setText(getString(R.string.label_food_fat) + " (g)");
        carLabelView.setText(getString(R.string.label_carbohydrates) + " (g)");

    }

    /**
     * Name, description, serving and calories are required. Protein, carbohydrate and fat default
     * to 0 when empty. Calories are parsed with Long.valueOf and the others with Double.valueOf,
     * so text that does not parse throws NumberFormatException.
     */
    @OnClick(R.id.btn_save) public void doSave() {

        String name        = foodNameValueView.getText().toString();
        String desc        = foodDescValueView.getText().toString();
        String honShi      = foodSerValueView.getText().toString();
        String KaLaLi      = calValueView.getText().toString();
        String DanBai      = proteinValueView.getText().toString();
        String TanShui     = carValueView.getText().toString();
        String ZhiFang     = fatValueView.getText().toString();

        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(desc) || TextUtils.isEmpty(honShi) || TextUtils.isEmpty(KaLaLi)) {
            Toast.makeText(getActivity(), R.string.msg_data_empty, Toast.LENGTH_LONG).show();
        } else {
            food.setName(name);
            food.setDesc(desc);
            food.setServing(honShi);
            food.setCalories(Long.valueOf(KaLaLi));
            food.setProtein(TextUtils.isEmpty(DanBai) ? 0D : Double.valueOf(DanBai));
            food.setCarb(TextUtils.isEmpty(TanShui) ? 0D : Double.valueOf(TanShui));
            food.setFat(TextUtils.isEmpty(ZhiFang) ? 0D : Double.valueOf(ZhiFang));
            food.save();
        }


        // This runs after both branches, so the kind-1 event with the food's number is posted even
        // when the empty-field toast was shown.
        NameEvent event = new NameEvent(1);
        event.setName(food.getNo());
        EventBus.getDefault().post(event);

    }

    /**
     * Only kind 2 has an effect here: a new Food with a fresh millisecond number replaces the
     * current one and the form is cleared. Other kinds, including the kind-1 event this fragment
     * posts itself, fall through with no action.
     */
    public void onEventMainThread(NameEvent event) {
        switch (event.getKind()) {
            case 2:
                food = new Food();
                food.setNo(String.valueOf(System.currentTimeMillis()));
                showFood();
                break;
        }
    }

}
