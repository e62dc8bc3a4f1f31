/*
 * Builds the list of body-measurement tags to place over a figure. It reads which measurement
 * columns to show from a stored JSON preference and falls back to a fixed set of twelve when none
 * is set. For each chosen column it creates a TagItem with a position and a label. The label
 * starts as the measurement's name and is replaced by the latest value when that value is
 * positive, and addChangeTag may then append a second label with the difference between the two
 * latest entries. Positions depend on the sex stored in the goal, and each value label and its
 * change label carry the same link string for their column.
 */
package com.valberen.weight.widget.tagViewGroup;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valberen.weight.R;
import com.valberen.weight.repository.GoalDao;
import com.valberen.weight.repository.WeightQuery;
import com.valberen.weight.model.Weight;
import com.valberen.weight.util.UnitManager;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.util.TagPositionMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state, so one instance can build tags any number of times, and each call re-reads the
 * preference and queries WeightQuery again.
 */
public class MeasureTagFactory {

    /**
     * Returns tags in a fixed order (neck, chest, waist, hip, then calves, thighs, forearms and
     * wrists with right before left), whatever order the preference lists them in. A column listed
     * twice still yields one tag, and a column outside the twelve checked below is ignored.
     */
    public List<TagItem> createMeasureTags(Context context) {
        List<String> measureOptions = null;

        // A null or blank preference counts as unset. A stored empty JSON array is not blank and
        // parses to an empty list, so it yields no tags at all rather than the defaults.
        String measureOptionStr = WeightUtil.getStringPref(context, "PARAM_MEASURE_OPTION", null);
        if (measureOptionStr != null && measureOptionStr.trim().length() > 0) {
            // Gson returns null for the JSON text null, and the check below turns that case into
            // the default list too.
            measureOptions = (List<String>) new Gson().fromJson(measureOptionStr, new TypeToken<List<String>>() {}.getType());
        }

        // The default list holds all twelve columns, so every block below builds its tag.
        if (measureOptions == null) {
            measureOptions = new ArrayList<String>();
            measureOptions.add(Weight.COL_NECK);
            measureOptions.add(Weight.COL_CHEST);
            measureOptions.add(Weight.COL_FOREAM_LEFT);
            measureOptions.add(Weight.COL_FOREAM_RIGHT);
            measureOptions.add(Weight.COL_WRIST_LEFT);
            measureOptions.add(Weight.COL_WRIST_RIGHT);
            measureOptions.add(Weight.COL_CALF_LEFT);
            measureOptions.add(Weight.COL_CALF_RIGHT);
            measureOptions.add(Weight.COL_THIGHS_LEFT);
            measureOptions.add(Weight.COL_THIGHS_RIGHT);
            measureOptions.add(Weight.COL_HIP);
            measureOptions.add(Weight.COL_WAIST);
        }

        // All twelve latest values are read and converted to the display height unit up front,
        // even for columns that are not shown.
        List<TagItem> measureTags = new ArrayList<TagItem>();
        double neck = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_NECK));
        double chest = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_CHEST));
        double foreamLeft = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_FOREAM_LEFT));
        double foreamRight = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_FOREAM_RIGHT));
        double wristLeft = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_WRIST_LEFT));
        double wristRight = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_WRIST_RIGHT));
        double calfLeft = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_CALF_LEFT));
        double calfRight = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_CALF_RIGHT));
        double thighsLeft = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_THIGHS_LEFT));
        double thighsRight = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_THIGHS_RIGHT));
        double hip = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_HIP));
        double waist = UnitManager.toDisplayHeight(WeightQuery.getLatestValue(Weight.COL_WAIST));
        // isMale is true only when the goal's sex value is 0. It picks between two sets of
        // vertical positions for the middle tags and two sets of horizontal positions for forearms
        // and wrists.
        boolean isMale = false;
        if(0L == GoalDao.getGoal().getSex()) {
            isMale = true;
        }

        // Each block sets gravity, text and link on the value label, then calls setValueText, then
        // sets the position, and calls addChangeTag last. setValueText may overwrite the name
        // text, so it must run after setText. addChangeTag reuses the link read back from the
        // label, so setLink must run before it.
        if(measureOptions.contains(Weight.COL_NECK)) {
            TagItem tagItem = new TagItem();
            TagItem.TagLabel tag = new TagItem.TagLabel();
            tag.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            tag.setText(context.getString(R.string.label_neck));
            tag.setLink("wta://measure?PARAM_CATE=" + Weight.COL_NECK + "&PARAM_TITLE=" + context.getString(R.string.label_neck));
            setValueText(tag, neck);
            tagItem.getTags().add(tag);
            tagItem.setHorizontalPosition(0.5f);
            // Middle tags sit at horizontal 0.5, and only their vertical position differs by sex,
            // e.g. the neck sits at 0.14 for male and 0.17 otherwise.
            float verticalPosition = isMale ? 0.14f : 0.17f;
            tagItem.setVerticalPosition(verticalPosition);
            // The change label takes RIGHT_BOTTOM while the value label takes RIGHT_CENTER.
            addChangeTag(tagItem, Weight.COL_NECK, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), tag.getLink());
            measureTags.add(tagItem);
        }

        if(measureOptions.contains(Weight.COL_CHEST)) {
            TagItem tagItem = new TagItem();
            TagItem.TagLabel tag = new TagItem.TagLabel();
            tag.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            tag.setLink("wta://measure?PARAM_CATE=" + Weight.COL_CHEST + "&PARAM_TITLE=" + context.getString(R.string.label_chest));
            tag.setText(context.getString(R.string.label_chest));
            setValueText(tag, chest);
            tagItem.getTags().add(tag);
            tagItem.setHorizontalPosition(0.5f);
            float verticalPosition = isMale ? 0.24f : 0.27f;
            tagItem.setVerticalPosition(verticalPosition);
            addChangeTag(tagItem, Weight.COL_CHEST, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), tag.getLink());
            measureTags.add(tagItem);
        }

        if(measureOptions.contains(Weight.COL_WAIST)) {
            TagItem tagItem = new TagItem();
            TagItem.TagLabel tag = new TagItem.TagLabel();
            tag.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            tag.setLink("wta://measure?PARAM_CATE=" + Weight.COL_WAIST + "&PARAM_TITLE=" + context.getString(R.string.label_waist));
            tag.setText(context.getString(R.string.label_waist));
            setValueText(tag, waist);
            tagItem.getTags().add(tag);
            tagItem.setHorizontalPosition(0.5f);
            // For waist and hip the male value is the larger one, unlike neck and chest where it
            // is the smaller one.
            float verticalPosition = isMale ? 0.40f : 0.36f;
            tagItem.setVerticalPosition(verticalPosition);
            addChangeTag(tagItem, Weight.COL_WAIST, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), tag.getLink());
            measureTags.add(tagItem);
        }

        if(measureOptions.contains(Weight.COL_HIP)) {
            TagItem tagItem = new TagItem();
            TagItem.TagLabel tag = new TagItem.TagLabel();
            tag.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            tag.setLink("wta://measure?PARAM_CATE=" + Weight.COL_HIP + "&PARAM_TITLE=" + context.getString(R.string.label_hips));
            tag.setText(context.getString(R.string.label_hips));
            setValueText(tag, hip);
            tagItem.getTags().add(tag);
            tagItem.setHorizontalPosition(0.5f);
            float verticalPosition = isMale ? 0.50f : 0.48f;
            tagItem.setVerticalPosition(verticalPosition);
            addChangeTag(tagItem, Weight.COL_HIP, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), tag.getLink());
            measureTags.add(tagItem);
        }

        // Side tags come in pairs whose horizontal positions add up to 1 (0.57 and 0.43 here), so
        // the left tag mirrors the right one around 0.5.
        if(measureOptions.contains(Weight.COL_CALF_RIGHT)) {
            TagItem.TagLabel rightCaf = new TagItem.TagLabel();
            rightCaf.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            rightCaf.setLink("wta://measure?PARAM_CATE=" + Weight.COL_CALF_RIGHT + "&PARAM_TITLE=" + context.getString(R.string.label_calf_right));
            rightCaf.setText(context.getString(R.string.label_calf_right));
            setValueText(rightCaf, calfRight);
            TagItem calfRightItem = new TagItem();
            calfRightItem.getTags().add(rightCaf);
            // Calves and thighs use the same positions for either sex.
            calfRightItem.setVerticalPosition(0.80f);
            calfRightItem.setHorizontalPosition(0.57f);
            addChangeTag(calfRightItem, Weight.COL_CALF_RIGHT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), rightCaf.getLink());
            measureTags.add(calfRightItem);
        }

        if(measureOptions.contains(Weight.COL_CALF_LEFT)) {
            TagItem.TagLabel leftCaf = new TagItem.TagLabel();
            // Left-side value labels use LEFT_CENTER and their change labels LEFT_BOTTOM,
            // mirroring the RIGHT gravities of the right-side pair.
            leftCaf.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_CENTER));
            leftCaf.setLink("wta://measure?PARAM_CATE=" + Weight.COL_CALF_LEFT + "&PARAM_TITLE=" + context.getString(R.string.label_calf_left));
            leftCaf.setText(context.getString(R.string.label_calf_left));
            setValueText(leftCaf, calfLeft);
            TagItem calfLeftItem = new TagItem();
            calfLeftItem.getTags().add(leftCaf);
            calfLeftItem.setVerticalPosition(0.80f);
            calfLeftItem.setHorizontalPosition(0.43f);
            addChangeTag(calfLeftItem, Weight.COL_CALF_LEFT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_BOTTOM), leftCaf.getLink());
            measureTags.add(calfLeftItem);
        }

        if(measureOptions.contains(Weight.COL_THIGHS_RIGHT)) {
            TagItem.TagLabel rightThigh = new TagItem.TagLabel();
            rightThigh.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            rightThigh.setLink("wta://measure?PARAM_CATE=" + Weight.COL_THIGHS_RIGHT + "&PARAM_TITLE=" + context.getString(R.string.label_thighs_right));
            rightThigh.setText(context.getString(R.string.label_thighs_right));
            setValueText(rightThigh,thighsRight);
            TagItem thighRightItem = new TagItem();
            thighRightItem.getTags().add(rightThigh);
            thighRightItem.setVerticalPosition(0.60f);
            thighRightItem.setHorizontalPosition(0.57f);
            addChangeTag(thighRightItem, Weight.COL_THIGHS_RIGHT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), rightThigh.getLink());
            measureTags.add(thighRightItem);
        }

        if(measureOptions.contains(Weight.COL_THIGHS_LEFT)) {
            TagItem.TagLabel leftThigh = new TagItem.TagLabel();
            leftThigh.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_CENTER));
            leftThigh.setLink("wta://measure?PARAM_CATE=" + Weight.COL_THIGHS_LEFT + "&PARAM_TITLE=" + context.getString(R.string.label_thighs_left));
            leftThigh.setText(context.getString(R.string.label_thighs_left));
            setValueText(leftThigh, thighsLeft);
            TagItem thighLeftItem = new TagItem();
            thighLeftItem.getTags().add(leftThigh);
            thighLeftItem.setVerticalPosition(0.60f);
            thighLeftItem.setHorizontalPosition(0.43f);
            addChangeTag(thighLeftItem, Weight.COL_THIGHS_LEFT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_BOTTOM), leftThigh.getLink());
            measureTags.add(thighLeftItem);
        }

        if(measureOptions.contains(Weight.COL_FOREAM_RIGHT)) {
            TagItem.TagLabel rightForearm = new TagItem.TagLabel();
            rightForearm.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            rightForearm.setLink("wta://measure?PARAM_CATE=" + Weight.COL_FOREAM_RIGHT + "&PARAM_TITLE=" + context.getString(R.string.label_forearm_right));
            rightForearm.setText(context.getString(R.string.label_forearm_right));
            setValueText(rightForearm, foreamRight);
            TagItem rightforearmItem = new TagItem();
            rightforearmItem.getTags().add(rightForearm);
            rightforearmItem.setVerticalPosition(0.3f);
            // Forearm positions vary by sex, but each pair still sums to 1: 0.66 and 0.34 for
            // male, 0.63 and 0.37 otherwise.
            float horizontal = isMale ? 0.66f : 0.63f;
            rightforearmItem.setHorizontalPosition(horizontal);
            addChangeTag(rightforearmItem, Weight.COL_FOREAM_RIGHT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), rightForearm.getLink());
            measureTags.add(rightforearmItem);
        }

        if(measureOptions.contains(Weight.COL_FOREAM_LEFT)) {
            TagItem.TagLabel leftForearm = new TagItem.TagLabel();
            leftForearm.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_CENTER));
            leftForearm.setLink("wta://measure?PARAM_CATE=" + Weight.COL_FOREAM_LEFT + "&PARAM_TITLE=" + context.getString(R.string.label_forearm_left));
            leftForearm.setText(context.getString(R.string.label_forearm_left));
            setValueText(leftForearm, foreamLeft);
            TagItem leftforearmItem = new TagItem();
            leftforearmItem.getTags().add(leftForearm);
            leftforearmItem.setVerticalPosition(0.3f);
            float horizontal = isMale ? 0.34f : 0.37f;
            leftforearmItem.setHorizontalPosition(horizontal);
            addChangeTag(leftforearmItem, Weight.COL_FOREAM_LEFT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_BOTTOM), leftForearm.getLink());
            measureTags.add(leftforearmItem);
        }

        if(measureOptions.contains(Weight.COL_WRIST_RIGHT)) {
            TagItem.TagLabel rightWrist = new TagItem.TagLabel();
            rightWrist.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_CENTER));
            rightWrist.setLink("wta://measure?PARAM_CATE=" + Weight.COL_WRIST_RIGHT + "&PARAM_TITLE=" + context.getString(R.string.label_wrist_right));
            rightWrist.setText(context.getString(R.string.label_wrist_right));
            setValueText(rightWrist, wristRight);
            TagItem rightWristItem = new TagItem();
            rightWristItem.getTags().add(rightWrist);
            rightWristItem.setVerticalPosition(0.45f);
            // Wrist pairs also sum to 1: 0.71 and 0.29 for male, 0.66 and 0.34 otherwise.
            float horizontal = isMale ? 0.71f : 0.66f;
            rightWristItem.setHorizontalPosition(horizontal);
            addChangeTag(rightWristItem, Weight.COL_WRIST_RIGHT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.RIGHT_BOTTOM), rightWrist.getLink());
            measureTags.add(rightWristItem);
        }

        if(measureOptions.contains(Weight.COL_WRIST_LEFT)) {
            TagItem.TagLabel leftWrist = new TagItem.TagLabel();
            leftWrist.setGravity(TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_CENTER));
            leftWrist.setLink("wta://measure?PARAM_CATE=" + Weight.COL_WRIST_LEFT + "&PARAM_TITLE=" + context.getString(R.string.label_wrist_left));
            leftWrist.setText(context.getString(R.string.label_wrist_left));
            setValueText(leftWrist, wristLeft);
            TagItem leftWristItem = new TagItem();
            leftWristItem.getTags().add(leftWrist);
            leftWristItem.setVerticalPosition(0.45f);
            float horizontal = isMale ? 0.29f : 0.34f;
            leftWristItem.setHorizontalPosition(horizontal);
            addChangeTag(leftWristItem, Weight.COL_WRIST_LEFT, TagPositionMap.getPositionByTag(com.licrafter.tagview.DIRECTION.LEFT_BOTTOM), leftWrist.getLink());
            measureTags.add(leftWristItem);
        }

        // The list is empty when the preference selects none of the twelve known columns.
        return measureTags;
    }

    /**
     * Replaces the label's name text with the value formatted by WeightUtil.formatTwoDecimal, a
     * space and the height unit label, but only when the value is positive. A zero or negative
     * value leaves the measurement's name as the text.
     */
    private void setValueText(TagItem.TagLabel tag, double value) {
        if(value > 0) {
            tag.setText(WeightUtil.formatTwoDecimal(value) + " " + UnitManager.getHeightUnitLabel());
        }
    }

    // Adds a tag with the difference between the two latest entries of the column.
    private void addChangeTag(TagItem tagItem, String col, int direction, String link) {
        // Any exception from the query, conversion or subtraction is swallowed, so a failure only
        // means no change label is added and the item keeps its value label.
        try {
            // At most two entries are requested. Anything other than exactly two leaves diff at 0,
            // so no label is added.
            List<Weight> weights = WeightQuery.getLatestWeightsByColumn(2, col);
            double diff = 0;
            if(weights != null && weights.size() == 2) {
                // diff is the first entry minus the second, each converted to the display unit
                // before subtracting, then rounded to one decimal place. For example, 41.5 and
                // 40.0 give 1.5.
                diff = WeightUtil.roundTo1Place(WeightUtil.subtractPrecise(UnitManager.toDisplayHeight(weights.get(0).getOriginValue(col)), UnitManager.toDisplayHeight(weights.get(1).getOriginValue(col))));
            }
            // A rounded difference of exactly 0 adds no label, so changes that round to 0 are
            // hidden as well.
            if(diff != 0) {
                TagItem.TagLabel tag = new TagItem.TagLabel();
                tag.setGravity(direction);
                // Positive values get an explicit plus sign, e.g. +1.5 followed by the unit label.
                // Negative values already carry their minus sign from String.valueOf, e.g. -0.8.
                if(diff > 0) {
                    tag.setText("+" + diff + " " + UnitManager.getHeightUnitLabel());
                } else {
                    tag.setText(String.valueOf(diff) + " " + UnitManager.getHeightUnitLabel());
                }
                // The change label reuses the value label's link, so both labels of an item carry
                // the same link.
                tag.setLink(link);
                tagItem.getTags().add(tag);
            }
        } catch (Exception e) {
        }
    }
}
