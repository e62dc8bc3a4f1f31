/*
 * Renders one row for each day of a single diet plan. Each row shows the day number, that day's
 * total calories, and the planned items for five meals: breakfast, breakfast snack, lunch, lunch
 * snack and dinner. The plan and its day count are fixed at construction. Positions start at zero
 * while days start at one, so getDay, getItemId and the queries all use position + 1. Every bind
 * queries DietQuery directly, once for the calorie sum and once per meal, so a row reflects the
 * stored items at the moment it is drawn.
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
import com.valberen.weight.repository.DietQuery;
import com.valberen.weight.model.DietItem;
import com.valberen.weight.model.DietPlan;
import com.valberen.weight.util.MealType;
import com.valberen.weight.util.WeightUtil;

import java.text.MessageFormat;
import java.util.List;

public class DietPlanDayAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Copied from the plan once, so a later change to the plan's days does not resize this list.
     */
    private long days;

    private Typeface typeface;

    private Context context;

    private DietPlan plan;

    @Override
    public Object getItem(int position) {
        return getDay(position);
    }

    public DietPlanDayAdapter(Context context, DietPlan dietPlan) {
        this.context = context;
        this.days = dietPlan.getDays();
        this.plan = dietPlan;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        typeface = WeightUtil.getRegularTypeface(context);
    }

    @Override
    public int getCount() {
        // The long day count is narrowed to an int to serve as the list size.
        return Long.valueOf(days).intValue();
    }

    @Override
    public long getItemId(int position) {
        // Matches getDay, so a row's id is its day number.
        return position + 1;
    }

    public Integer getDay(int position) {
        return position + 1;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.diet_plan_full, parent, false);
        }

        // Views are looked up by id on every bind. The inflated layout must contain all eleven ids
        // for the casts and the setTypeface calls below to succeed.
        TextView dayTitleTv = (TextView) convertView.findViewById(R.id.title_day);
        TextView dbTitle = (TextView) convertView.findViewById(R.id.title_breakfast);
        TextView dbContent = (TextView) convertView.findViewById(R.id.breakfast_content);
        TextView dbsTitle = (TextView) convertView.findViewById(R.id.title_breakfast_snack);
        TextView dbsContent = (TextView) convertView.findViewById(R.id.breakfast_snack_content);
        TextView dlTitle = (TextView) convertView.findViewById(R.id.title_lunch);
        TextView dlContent = (TextView) convertView.findViewById(R.id.lunch_content);
        TextView dlsTitle = (TextView) convertView.findViewById(R.id.title_lunch_snack);
        TextView dlsContent = (TextView) convertView.findViewById(R.id.lunch_snack_content);
        TextView ddTitle = (TextView) convertView.findViewById(R.id.title_dinner);
        TextView ddContent = (TextView) convertView.findViewById(R.id.dinner_content);

        dayTitleTv.setTypeface(typeface);
        dbTitle.setTypeface(typeface);
        dbContent.setTypeface(typeface);
        dbsTitle.setTypeface(typeface);
        dbsContent.setTypeface(typeface);
        dlTitle.setTypeface(typeface);
        dlContent.setTypeface(typeface);
        dlsTitle.setTypeface(typeface);
        dlsContent.setTypeface(typeface);
        ddTitle.setTypeface(typeface);
        ddContent.setTypeface(typeface);

        long planId = plan.getId();
        // This day index feeds every query below; position 0 is day 1.
        int dateIdx = position + 1;

        // Calories are summed per plan and day index in the query layer and shown as a whole
        // number.
        long cals = DietQuery.sumCaloriesOfDay(planId, Long.valueOf(dateIdx));

        // The label_one_day pattern is filled with the day number as argument 0, and then the sum
        // is appended. For example, day 3 with 1850 calories gives the formatted label, then
        // space, space, dash, space, space, then 1850 kCal.
        MessageFormat form = new MessageFormat(context.getString(R.string.label_one_day));
        String text = form.format(new Object[]{dateIdx}) + "  -  " + cals + " kCal";
        dayTitleTv.setText(text);

        // Each meal's items become one HTML paragraph apiece. A paragraph holds the content, its
        // servings text in parentheses, a spaced dash, and the servings label followed by the
        // serving number. Html.fromHtml turns the paragraphs into separate blocks. A meal with no
        // items shows label_unplanned instead.
        List<DietItem> dbItems =
                DietQuery.getDietItems(plan.getId(), Long.valueOf(dateIdx), MealType.BREAKFAST);
        if (dbItems.size() > 0) {
            StringBuffer dbContentStr = new StringBuffer();
            for (DietItem item : dbItems) {
                dbContentStr.append("<p>");
                dbContentStr.append(item.getContent());
                dbContentStr.append(" (" + item.getFoodServings() + ")");
                dbContentStr.append("  -  ");
                dbContentStr.append(context.getString(R.string.label_servings_num)
                        + " " + item.getFoodServingNum());
                dbContentStr.append("</p>");
            }
            dbContent.setText(Html.fromHtml(dbContentStr.toString()));
        } else {
            dbContent.setText(context.getString(R.string.label_unplanned));
        }

        // Breakfast snack is built the same way. The buffer name repeats the breakfast one, but
        // the list and target view are separate.
        List<DietItem> dbsItems =
                DietQuery.getDietItems(plan.getId(), Long.valueOf(dateIdx), MealType.BREAKFAST_SNACK);
        if (dbsItems.size() > 0) {
            StringBuffer dbContentStr = new StringBuffer();
            for (DietItem item : dbsItems) {
                dbContentStr.append("<p>");
                dbContentStr.append(item.getContent());
                dbContentStr.append(" (" + item.getFoodServings() + ")");
                dbContentStr.append("  -  ");
                dbContentStr.append(context.getString(R.string.label_servings_num)
                        + " " + item.getFoodServingNum());
                dbContentStr.append("</p>");
            }
            dbsContent.setText(Html.fromHtml(dbContentStr.toString()));
        } else {
            dbsContent.setText(context.getString(R.string.label_unplanned));
        }

        // Lunch items are built in the same format.
        List<DietItem> dlItems =
                DietQuery.getDietItems(plan.getId(), Long.valueOf(dateIdx), MealType.LUNCH);
        if (dlItems.size() > 0) {
            StringBuffer dlContentStr = new StringBuffer();
            for (DietItem item : dlItems) {
                dlContentStr.append("<p>");
                dlContentStr.append(item.getContent());
                dlContentStr.append(" (" + item.getFoodServings() + ")");
                dlContentStr.append("  -  ");
                dlContentStr.append(context.getString(R.string.label_servings_num)
                        + " " + item.getFoodServingNum());
                dlContentStr.append("</p>");
            }
            dlContent.setText(Html.fromHtml(dlContentStr.toString()));
        } else {
            dlContent.setText(context.getString(R.string.label_unplanned));
        }

        // Lunch snack items are built in the same format.
        List<DietItem> dlsItems =
                DietQuery.getDietItems(plan.getId(), Long.valueOf(dateIdx), MealType.LUNCH_SNACK);
        if (dlsItems.size() > 0) {
            StringBuffer dlsContentStr = new StringBuffer();
            for (DietItem item : dlsItems) {
                dlsContentStr.append("<p>");
                dlsContentStr.append(item.getContent());
                dlsContentStr.append(" (" + item.getFoodServings() + ")");
                dlsContentStr.append("  -  ");
                dlsContentStr.append(context.getString(R.string.label_servings_num)
                        + " " + item.getFoodServingNum());
                dlsContentStr.append("</p>");
            }
            dlsContent.setText(Html.fromHtml(dlsContentStr.toString()));
        } else {
            dlsContent.setText(context.getString(R.string.label_unplanned));
        }

        // Dinner items use the same format. These five meal types are the only ones shown.
        List<DietItem> ddItems =
                DietQuery.getDietItems(plan.getId(), Long.valueOf(dateIdx), MealType.DINNER);
        if (ddItems.size() > 0) {
            StringBuffer ddContentStr = new StringBuffer();
            for (DietItem item : ddItems) {
                ddContentStr.append("<p>");
                ddContentStr.append(item.getContent());
                ddContentStr.append(" (" + item.getFoodServings() + ")");
                ddContentStr.append("  -  ");
                ddContentStr.append(context.getString(R.string.label_servings_num)
                        + " " + item.getFoodServingNum());
                ddContentStr.append("</p>");
            }
            ddContent.setText(Html.fromHtml(ddContentStr.toString()));
        } else {
            ddContent.setText(context.getString(R.string.label_unplanned));
        }

        return convertView;
    }

}
