/*
 * Renders a diet plan as one row per day: a heading with the day number and that day's calorie
 * total, then breakfast, morning snack, lunch, afternoon snack and dinner sections. No day data is
 * cached, because getView queries DietDB by plan id, 1-based day number and meal constant each
 * time a row is bound. List positions are 0-based, so position p stands for day p + 1, and getItem
 * and getItemId both return that day number.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valberen.weight.R;
import com.valberen.weight.db.DietDB;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.CUtil;
import com.valberen.weight.util.Constant;

import java.text.MessageFormat;
import java.util.List;

public class DietPlanDayFullAdapter extends BaseAdapter {
    private Typeface fontType;
    private LayoutInflater inflater;
    private DietPlan plan;
    private Context context;
    /**
     * Number of days in the plan, copied once in the constructor; a later change to the plan's day
     * count is not picked up by this adapter.
     */
    private long days;

    public DietPlanDayFullAdapter(Context context, DietPlan dietPlan) {
        super();
        this.context = context;
        this.days = dietPlan.getDays();
        this.plan = dietPlan;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontType = CUtil.newTypeFaceInstance(context);
    }

    @Override
    public int getCount() {
        // Narrows the long day count to int for the list size, so a 7-day plan yields 7 rows.
        return Long.valueOf(days).intValue();
    }

    @Override
    public Integer getItem(int position) {

        return position + 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is the same 1-based day number as getItem, so ids are unique within one plan.
        return position + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View viewRow;
        // A recycled row keeps its old texts, which is why every TextView below is given a value
        // on both the filled and the empty branch.
        if (convertView == null) {
            viewRow = inflater.inflate(R.layout.diet_plan_full, parent,
                    false);
        } else {
            viewRow = convertView;
        }

        TextView title_day = (TextView) viewRow.findViewById(R.id.title_day);

        TextView title_breakfast = (TextView) viewRow.findViewById(R.id.title_breakfast);
        TextView tv_breakfast_content = (TextView) viewRow.findViewById(R.id.breakfast_content);

        TextView title_breakfast_snack = (TextView) viewRow.findViewById(R.id.title_breakfast_snack);
        TextView tv_breakfast_snack = (TextView) viewRow.findViewById(R.id.breakfast_snack_content);

        TextView title_lunch = (TextView) viewRow.findViewById(R.id.title_lunch);
        TextView tv_lunch = (TextView) viewRow.findViewById(R.id.lunch_content);

        TextView title_lunch_snack = (TextView) viewRow.findViewById(R.id.title_lunch_snack);
        TextView tv_lunch_snack = (TextView) viewRow.findViewById(R.id.lunch_snack_content);

        TextView title_dinner = (TextView) viewRow.findViewById(R.id.title_dinner);
        TextView tv_dinner = (TextView) viewRow.findViewById(R.id.dinner_content);

        // The shared typeface is applied on every bind, covering freshly inflated rows as well as
        // recycled ones.
        title_day.setTypeface(fontType);

        title_breakfast.setTypeface(fontType);
        tv_breakfast_content.setTypeface(fontType);

        title_breakfast_snack.setTypeface(fontType);
        tv_breakfast_snack.setTypeface(fontType);

        title_lunch.setTypeface(fontType);
        tv_lunch.setTypeface(fontType);

        title_lunch_snack.setTypeface(fontType);
        tv_lunch_snack.setTypeface(fontType);

        title_dinner.setTypeface(fontType);
        tv_dinner.setTypeface(fontType);

        // The calorie total comes from DietDB for this plan and day. For position 2 the day is 3,
        // and a total of 1500 gives a heading of the formatted day label followed by "  -  1500
        // kcal".
        long count = DietDB.getCalorieCount(plan.getId(), position + 1);
        // MessageFormat fills the day number into the label_one_day pattern as its first argument.
        title_day.setText(new MessageFormat(context.getString(R.string.label_one_day)).format(new Object[]{position + 1}) + "  -  " + count + " kcal");

        // Each of the five meal sections follows the same steps: fetch the items for the meal
        // constant, wrap each item in its own <p> paragraph, and render the built markup through
        // Html.fromHtml.
        List<DietItem> bitems = DietDB.getPlanItems(plan.getId(), position + 1, Constant.DIET_TP_BREAKFAST);
        if (bitems.size() > 0) {
            StringBuffer ingredients = new StringBuffer();
            for (DietItem item : bitems) {
                // For an item with content Oatmeal, servings 1 cup and a serving count of 2, this
                // builds a paragraph reading Oatmeal (1 cup)  -  then the servings label and 2.
                ingredients.append("<p>");
                ingredients.append(item.getContent());
                ingredients.append(" (" + item.getFoodServings() + ")");
                ingredients.append("  -  ");
                ingredients.append(context.getString(R.string.label_servings_num) + " " + item.getFoodServingNum());
                ingredients.append("</p>");
            }
            tv_breakfast_content.setText(Html.fromHtml(ingredients.toString()));
        } else {
            tv_breakfast_content.setText(context.getString(R.string.label_unplanned));
        }

        // Morning snack section, built the same way as breakfast.
        List<DietItem> ssitems = DietDB.getPlanItems(plan.getId(), position + 1, Constant.DIET_TP_SNACK_MORNING);
        if (ssitems.size() > 0) {
            StringBuffer ingredients = new StringBuffer();
            for (DietItem item : ssitems) {
                ingredients.append("<p>");
                ingredients.append(item.getContent());
                ingredients.append(" (" + item.getFoodServings() + ")");
                ingredients.append("  -  ");
                ingredients.append(context.getString(R.string.label_servings_num) + " " + item.getFoodServingNum());
                ingredients.append("</p>");
            }
            tv_breakfast_snack.setText(Html.fromHtml(ingredients.toString()));
        } else {
            tv_breakfast_snack.setText(context.getString(R.string.label_unplanned));
        }

        // Lunch section, built the same way as breakfast.
        List<DietItem> litems = DietDB.getPlanItems(plan.getId(), position + 1, Constant.DIET_TP_LUNCH);
        if (litems.size() > 0) {
            StringBuffer ingredients = new StringBuffer();
            for (DietItem item : litems) {
                ingredients.append("<p>");
                ingredients.append(item.getContent());
                ingredients.append(" (" + item.getFoodServings() + ")");
                ingredients.append("  -  ");
                ingredients.append(context.getString(R.string.label_servings_num) + " " + item.getFoodServingNum());
                ingredients.append("</p>");
            }
            tv_lunch.setText(Html.fromHtml(ingredients.toString()));
        } else {
            tv_lunch.setText(context.getString(R.string.label_unplanned));
        }

        // Afternoon snack section, built the same way as breakfast.
        List<DietItem> lsitems = DietDB.getPlanItems(plan.getId(), position + 1, Constant.DIET_TP_SNACK_AFTERNOON);
        if (lsitems.size() > 0) {
            StringBuffer ingredients = new StringBuffer();
            for (DietItem item : lsitems) {
                ingredients.append("<p>");
                ingredients.append(item.getContent());
                ingredients.append(" (" + item.getFoodServings() + ")");
                ingredients.append("  -  ");
                ingredients.append(context.getString(R.string.label_servings_num) + " " + item.getFoodServingNum());
                ingredients.append("</p>");
            }
            tv_lunch_snack.setText(Html.fromHtml(ingredients.toString()));
        } else {
            tv_lunch_snack.setText(context.getString(R.string.label_unplanned));
        }

        // Dinner section. It is the last one, after which the fully bound row is returned.
        List<DietItem> ditems = DietDB.getPlanItems(plan.getId(), position + 1, Constant.DIET_TP_DINNER);
        if (ditems.size() > 0) {
            StringBuffer ingredients = new StringBuffer();
            for (DietItem item : ditems) {
                ingredients.append("<p>");
                ingredients.append(item.getContent());
                ingredients.append(" (" + item.getFoodServings() + ")");
                ingredients.append("  -  ");
                ingredients.append(context.getString(R.string.label_servings_num) + " " + item.getFoodServingNum());
                ingredients.append("</p>");
            }
            tv_dinner.setText(Html.fromHtml(ingredients.toString()));
        } else {
            tv_dinner.setText(context.getString(R.string.label_unplanned));
        }
        return viewRow;
    }

}
