/*
 * Shows a daily food-group guide sized to the user's stored calorie plan. onCreateView inflates
 * the plate layout, then initData reads the calorie total, picks a diet pattern for it and writes
 * serving counts and detail sentences into the text views. After that, initTypeFace applies one
 * shared typeface across the labels, values and tips. Both helpers work on the same freshly
 * inflated root view, so they must run before it is returned.
 */
package com.valberen.weight.widget.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.CaloriePlanDB;
import com.valberen.weight.model.CaloriePlan;
import com.valberen.weight.model.diet.IDietPattern;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.DietUtil;
import com.valberen.weight.util.MessageFormatUtil;

@SuppressLint("ValidFragment")
public class DietGuildFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.diet_plan_plate, container, false);

        initData(rootView);
        initTypeFace(rootView);
        return rootView;
    }

    /**
     * Falls back to 0 calories when no plan has been stored, so a pattern is still requested and
     * the screen still fills in.
     */
    private long getCalories() {
        CaloriePlan caloriePlan = CaloriePlanDB.getCaloriePlan();
        return caloriePlan != null ? caloriePlan.getCalories() : 0;
    }

    private void initData(View view) {

        MessageFormatUtil mf = new MessageFormatUtil(getActivity());

        // Every count and detail below comes from this single pattern object, so all figures on
        // the screen match the same calorie level.
        IDietPattern dietPattern = DietUtil.getDietPattern(getCalories());

        // Each lookup assumes the id exists in diet_plan_plate; findViewById returns null for a
        // missing id, and the setText calls further down would then throw.
        TextView grainCount = (TextView) view.findViewById(R.id.grans_value);
        TextView grainDetail = (TextView) view.findViewById(R.id.gran_tip_2);

        TextView vegetableCount = (TextView) view.findViewById(R.id.vegetable_value);
        TextView vegetableDetail = (TextView) view.findViewById(R.id.vegetable_tip_3);
        TextView vegetableDetai2 = (TextView) view.findViewById(R.id.vegetable_tip_4);
        TextView vegetableDetai3 = (TextView) view.findViewById(R.id.vegetable_tip_5);
        TextView vegetableDetai4 = (TextView) view.findViewById(R.id.vegetable_tip_6);
        TextView vegetableDetai5 = (TextView) view.findViewById(R.id.vegetable_tip_7);

        TextView fruitCount = (TextView) view.findViewById(R.id.fruit_value);

        TextView dairyCount = (TextView) view.findViewById(R.id.dairy_value);

        TextView proteinCount = (TextView) view.findViewById(R.id.protein_value);

        TextView otherDetial1 = (TextView) view.findViewById(R.id.other_tip_2);

        TextView otherDetial2 = (TextView) view.findViewById(R.id.other_tip_3);


        // The number is joined to the localized unit string by plain concatenation, with no
        // separator added here; for a count of 6, any space must come from the ounces resource
        // itself.
        grainCount.setText(dietPattern.getGrainsCount() + getActivity().getString(R.string.ounces));
        // Detail lines pass the pattern value into a string resource through MessageFormatUtil, so
        // wording and placement of the number live in the resource, not in code.
        grainDetail.setText(mf.messageFormat(R.string.grains_detail, dietPattern.getGrainsCount()));

        vegetableCount.setText(dietPattern.getVegetablesCount() + getActivity().getString(R.string.cups));
        vegetableDetail.setText(mf.messageFormat(R.string.vegetables_detail_content1, dietPattern.getVegetablesDetail1()));
        vegetableDetai2.setText(mf.messageFormat(R.string.vegetables_detail_content2, dietPattern.getVegetablesDetail2()));
        vegetableDetai3.setText(mf.messageFormat(R.string.vegetables_detail_content3, dietPattern.getVegetablesDetail3()));
        vegetableDetai4.setText(mf.messageFormat(R.string.vegetables_detail_content4, dietPattern.getVegetablesDetail4()));
        vegetableDetai5.setText(mf.messageFormat(R.string.vegetables_detail_content5, dietPattern.getVegetablesDetail5()));

        fruitCount.setText(dietPattern.getFrutsCount() + getActivity().getString(R.string.cups));

        dairyCount.setText(dietPattern.getDairyCount() + getActivity().getString(R.string.cups));

        proteinCount.setText(dietPattern.getProteinCount() + getActivity().getString(R.string.ounces));

        otherDetial1.setText(mf.messageFormat(R.string.limit_detail_content1, dietPattern.getLimitDetail1()));
        otherDetial2.setText(mf.messageFormat(R.string.limit_detail_content2, dietPattern.getLimitDetail2()));
    }

    private void initTypeFace(View view) {
        // One typeface instance is created and reused for every view, rather than building a new
        // one per view.
        Typeface tf = CUtil.newTypeFaceInstance(getActivity());

        ((TextView) view.findViewById(R.id.grans_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.grans_value)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.gran_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.gran_tip_2)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.vegetable_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_value)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_2)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_3)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_4)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_5)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_6)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.vegetable_tip_7)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.fruit_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.fruit_value)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.fruit_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.fruit_tip_2)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.fruit_tip_3)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.dairy_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.dairy_value)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.dairy_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.dairy_tip_2)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.dairy_tip_3)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.protein_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.protein_value)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.protein_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.protein_tip_2)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.protein_tip_3)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.activity_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.protein_tip_2)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.other_tip_1)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.other_tip_2)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.other_tip_3)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.other_tip_4)).setTypeface(tf);

        ((TextView) view.findViewById(R.id.reference_label)).setTypeface(tf);
        ((TextView) view.findViewById(R.id.reference_detail)).setTypeface(tf);
    }
}
