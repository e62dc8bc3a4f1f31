/*
 * Looks up the favourite-recipe screen's views under a root view. It stores three of them in the
 * activity's fields and sends taps on five of them to the activity's click methods; unbind undoes
 * both. Construction must happen on the UI thread once the layout is in place, because each lookup
 * is required and throws when its id is absent. Every clickable view is also kept here so unbind
 * can take its listener off, and unbind works only once.
 */
package com.valberen.weight.activity;

import android.view.View;
import android.widget.RadioButton;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valberen.weight.R;
import com.valberen.weight.widget.SegmentedGroup;

/**
 * Binds the fields and click handlers. The R.id.all view is both the btnAll field and the clickAll
 * trigger. DebouncingOnClickListener drops rapid repeat clicks.
 */
public class RecipeFavoriteActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity; it is null once unbind has run, which is how a second unbind is
     * detected.
     */
    private RecipeFavoriteActivity target;

    private View viewAll;

    private View viewBreakfast;

    private View viewLunch;

    private View viewDinner;

    private View viewSnack;

    @UiThread
    public RecipeFavoriteActivity_ViewBinding(RecipeFavoriteActivity target) {
        // Uses the window's decor view as the root, so every id is searched for in the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecipeFavoriteActivity_ViewBinding(final RecipeFavoriteActivity target, View source) {
        this.target = target;

        View view;
        // The description names both uses so a missing view can be traced to the field and the
        // method.
        view = Utils.findRequiredView(source, R.id.all, "field 'btnAll' and method 'clickAll'");
        // Throws if the view found is not a RadioButton, and the message names the field.
        target.btnAll = Utils.castView(view, R.id.all, "field 'btnAll'", RadioButton.class);
        viewAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickAll();
            }
        });
        target.segment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'segment'", SegmentedGroup.class);
        // Kept as a plain View, so any layout type works here.
        target.emptyLayout = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout'");
        // The meal buttons have no field; only their listeners are wired, and the views are kept
        // so unbind can detach them.
        view = Utils.findRequiredView(source, R.id.breakfast, "method 'clickBreakfast'");
        viewBreakfast = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickBreakfast();
            }
        });
        view = Utils.findRequiredView(source, R.id.lunch, "method 'clickLunch'");
        viewLunch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLunch();
            }
        });
        view = Utils.findRequiredView(source, R.id.dinner, "method 'clickDinner'");
        viewDinner = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDinner();
            }
        });
        view = Utils.findRequiredView(source, R.id.snack, "method 'clickSnack'");
        viewSnack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSnack();
            }
        });
    }

    /**
     * Clears the fields and takes the click listeners off their views.
     */
    @Override
    @CallSuper
    public void unbind() {
        RecipeFavoriteActivity target = this.target;
        // Checked before anything is cleared, so a repeated call fails at once instead of reaching
        // the already nulled view fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAll = null;
        target.segment = null;
        target.emptyLayout = null;

        viewAll.setOnClickListener(null);
        viewAll = null;
        viewBreakfast.setOnClickListener(null);
        viewBreakfast = null;
        viewLunch.setOnClickListener(null);
        viewLunch = null;
        viewDinner.setOnClickListener(null);
        viewDinner = null;
        viewSnack.setOnClickListener(null);
        viewSnack = null;
    }
}
