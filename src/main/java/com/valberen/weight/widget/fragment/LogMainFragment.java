/*
 * Shows a placeholder tinted with the theme's light accent color until a FlagEvent with flag 3
 * arrives. At that point it adds a LogSummary child to main_content, hides the placeholder and
 * reveals the content. The theme index comes from the int preference "PARAM_THEME", which defaults
 * to 0. The bus subscription lasts from onStart to onStop.
 */
package com.valberen.weight.widget.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import com.valberen.weight.R;
import com.valberen.weight.activity.event.FlagEvent;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;

public class LogMainFragment extends Fragment {

    /**
     * Kept because showMainContent runs later from the event handler and looks up views that
     * ButterKnife does not bind.
     */
    private View rootView;
    @BindView(R.id.place_holder_ic)
    ImageView placeHolderImage;

    @BindView(R.id.place_holder_text)
    TextView placeHolderText;

    public LogMainFragment(){
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.log_main_layout, container, false);
        rootView = view;
        ButterKnife.bind(this, view);

        // The preference value picks the theme; ThemeHelper maps it to a color that tints both
        // placeholder views alike.
        int themeRes = ThemeHelper.getLightAccentColor( WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0) );
        placeHolderImage.setColorFilter(themeRes, PorterDuff.Mode.SRC_ATOP);
        placeHolderText.setTextColor(themeRes);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(FlagEvent event){
        // Only flag 3 changes anything; any other flag is ignored.
        if ( 3 == event.getFlag() ){ // update views
            showMainContent();
        }
    }

    private void showMainContent(){
        getChildFragmentManager().beginTransaction()
                .add(R.id.main_content, new LogSummary())
                .commit();

        // The placeholder container is hidden and main_content shown after the summary transaction
        // is committed.
        rootView.findViewById(R.id.place_holder).setVisibility(View.GONE);
        rootView.findViewById(R.id.main_content).setVisibility(View.VISIBLE);

        // The placeholder views are tinted again with the primary color instead of the light
        // accent color.
        int themeRes = ThemeHelper.getPrimaryColor( WeightUtil.getIntPref(getContext(), "PARAM_THEME", 0) );
        placeHolderImage.setColorFilter(themeRes, PorterDuff.Mode.SRC_ATOP);
        placeHolderText.setTextColor(themeRes);
    }
}
