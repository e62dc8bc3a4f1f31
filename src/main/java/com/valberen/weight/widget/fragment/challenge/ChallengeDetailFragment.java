/*
 * Shows one challenge: a collapsing toolbar with its title and cover image, and a list of its
 * daily entries. The user can copy those entries into the calendar from a chosen start date. The
 * owner must call setChallengeId and setTitle before the view is created, because
 * setupRecyclerView reads both. It uses them to set the toolbar title, point the adapter at the
 * challenge and load the cover. After a date is picked, every loaded entry is saved as one note
 * per day, and a snackbar offers to open the calendar.
 */
package com.valberen.weight.widget.fragment.challenge;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.valberen.weight.R;
import com.valberen.weight.activity.DashboardActivity;
import com.valberen.weight.model.Image;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.List;

import org.joda.time.DateTime;

public class ChallengeDetailFragment extends Fragment {

    @BindView(R.id.toolbar_layout)
    CollapsingToolbarLayout collapsingToolbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.cover)
    ImageView coverView;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ChallengeDetailAdapter adapter;
    private ProgressDialog progressDialog;
    private boolean isDarkTheme;

    private String title;
    private String challengeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.challenge_detail, container, false);

        // Binding comes first because the setup methods below use the bound toolbar, list and
        // cover fields.
        ButterKnife.bind(this, rootView);

        isDarkTheme = WeightUtil.isAdsPluginInstalled(getActivity());

        //setup recycler view
        setupRecyclerView();

        //setup collapsing toolbar
        setupCollapsingToolbar();

        return rootView;
    }

    private void setupRecyclerView() {
        progressDialog = new ProgressDialog(WeightUtil.wrapContext(getActivity()));

        //setup toolbar
        toolbar.setTitle(title);

        adapter = new ChallengeDetailAdapter(getContext());
        // The challenge id is the data path under the language folder, so it must be set before
        // loadChallenges runs.
        adapter.setListPath(challengeId);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(7);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(adapter);
        adapter.loadChallenges();

        String url = "http://media-store.example/challenge/" + challengeId + ".png";
        Picasso.with(getContext()).load(url).
                placeholder(R.drawable.placeholder).into(coverView);
    }

    @OnClick(R.id.btn_calendar)
    public void clickPlan() {
        //show dialog
        showStartDatePicker();
    }

    private void showStartDatePicker() {
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayofMonth) {
                // The chosen date is set on a fresh calendar at 12:00:00, so every note gets the
                // same time of day. monthOfYear from the picker is zero-based, matching
                // Calendar.MONTH.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayofMonth);
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                // Only entries loaded so far are saved. With an empty list nothing is stored, but
                // the snackbar still shows.
                List<String> items = adapter.getItems();
                DateTime dateTime = new DateTime(calendar.getTime());
                // Entries are in day order, so the first gets the start date and each later one
                // the following day. For example, three entries starting on the 5th land on the
                // 5th, 6th and 7th.
                for (String item : items) {
                    Image note = new Image();
                    note.setTitle(item);
                    note.setFoodServings(title);
                    note.setCate(2L);

                    note.setDateAdded(WeightUtil.dateToLong(dateTime.toDate()));
                    // The reference records this fragment's class, the challenge id and the title
                    // as query parameters, which tie the note back to this challenge.
                    String reference = "wta://challenges?PARAM_FRAGMENT=" + ChallengeDetailFragment.class.getCanonicalName() + "&PARAM_PATH=" + challengeId
                            + "&PARAM_TIME=" + title;
                    note.setReference(reference);

                    note.save();

                    dateTime = dateTime.plusDays(1);
                }

                //view all
                Snackbar snackbar = Snackbar.make(recyclerView, getString(R.string.msg_add_calendar_success), Snackbar.LENGTH_LONG)
                        .setAction(getString(R.string.label_check_calendar), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(getActivity(), DashboardActivity.class);
                                intent.putExtra("PARAM_PATH", getString(R.string.label_calendar));
                                // With CLEAR_TOP, a dashboard already in the task is brought
                                // forward and the activities above it are closed. finish then also
                                // ends the activity hosting this fragment.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                getActivity().finish();
                            }
                        });
                snackbar.setActionTextColor(Color.GREEN);
                snackbar.getView();
                snackbar.show();
            }
        };

        // The picker opens on today's date.
        Calendar calendar = Calendar.getInstance();//current date
        DatePickerDialog dialog = new DatePickerDialog(WeightUtil.wrapContext(getActivity()),
                listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        dialog.setTitle(R.string.label_start_date_choose);

        dialog.show();

    }

    private void setupCollapsingToolbar() {
        // Styling errors are caught and printed, so a failure here does not stop the view from
        // being created.
        try {
            collapsingToolbarLayout.setTitleEnabled(false);

            int themeId = WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0);
            int color = ThemeHelper.getActionBarColor(themeId);

            collapsingToolbarLayout.setContentScrimColor(color);
            collapsingToolbarLayout.setStatusBarScrimColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set on every resume, so the back arrow is present each time the screen returns.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setTitle(String title) {
        this.title = title;
    }


}
