/*
 * Builds the profile wizard's page list from three required pages, in this order: a unit choice,
 * the profile and the goal. The pages read their labels from mContext, which the base class
 * supplies.
 */
package com.valberen.weight.widget.wizard;

import android.content.Context;

import com.valberen.weight.R;
import com.valberen.weight.widget.wizard.model.AbstractWizardModel;
import com.valberen.weight.widget.wizard.model.GoalPage;
import com.valberen.weight.widget.wizard.model.PageList;
import com.valberen.weight.widget.wizard.model.ProfPage;
import com.valberen.weight.widget.wizard.model.UnitPage;

public class ProfWizardModel extends AbstractWizardModel {
    public ProfWizardModel(Context context) {
        super(context);
    }

    @Override
    protected PageList onNewRootPageList() {

        // The unit page's options come from the unit_catalog string array, in resource order.
        UnitPage unit = new UnitPage(this, mContext.getString(R.string.label_measure));
        unit.setChoices(mContext.getResources().getStringArray(R.array.unit_catalog));
        unit.setRequired(true);

        ProfPage prof = new ProfPage(this, mContext.getString(R.string.title_profile), mContext);
        prof.setRequired(true);

        GoalPage goal = new GoalPage(this, mContext.getString(R.string.label_goal), mContext);
        goal.setRequired(true);

        // Insertion order here is the order in which the wizard shows the pages.
        PageList pages = new PageList();
        pages.add(unit);
        pages.add(prof);
        pages.add(goal);
        return pages;
    }
}
