/*
 * Shows the downloadable diet plans as a list filled by StoreDietPlanAdapter. Tapping a plan opens
 * a shared dialog, then posts a FoodEvent with value 4 carrying that plan's page URL. The refresh
 * button starts LoadTask, which calls StoreUtil.downloadPlans off the main thread and then posts a
 * value-1 event. That event is what rebuilds the list, so the task never touches the views itself.
 */
package com.valberen.weight.widget.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.BindView;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.util.Constant;
import com.valberen.weight.WeightApplication;
import com.valberen.weight.activity.event.FoodEvent;
import com.valberen.weight.util.StoreUtil;
import com.valberen.weight.util.TrackUtil;
import com.valberen.weight.widget.adapter.StoreDietPlanAdapter;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Lists the downloadable diet plans. The list is rebuilt whenever a FoodEvent with value 1
 * arrives, and the refresh view appears only while the list is empty.
 */
public class StoreDietPlanListFragment extends Fragment {

    @BindView(R.id.refresh)
    View refreshView;
    /**
     * Built on the first tap and reused after, so later taps show the same dialog again instead of
     * stacking new ones.
     */
    private AlertDialog planDialog;
    /**
     * Kept so initView can find the list again when an event rebuilds it after creation.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_list_diet_plan, container, false);
        ButterKnife.bind(this, view);

        rootView = view;
        initView();
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so a value-1 event posted while stopped does
        // not rebuild the list.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(FoodEvent foodPlanEvent) {
        // Other values are ignored here, including the value 4 this fragment posts on a tap.
        if (foodPlanEvent.getValue() == 1) {
            initView();
        }
    }

    @OnClick(R.id.refresh)
    public void refresh() {
        new LoadTask().execute();
    }

    private void initView() {
        try {
            ListView lv_preset = (ListView) rootView
                    .findViewById(R.id.listview);
            // A new adapter on each rebuild, so initData loads fresh rows instead of adding to old
            // ones.
            final StoreDietPlanAdapter adapter = new StoreDietPlanAdapter(
                    getActivity());
            lv_preset.setAdapter(adapter);
            lv_preset.setDivider(null);
            adapter.initData();
            adapter.notifyDataSetChanged();

            lv_preset
                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            showDetail(adapter.getItem(position).getCode());

                            WeightApplication.tracker().send(TrackUtil.buildUIAction(adapter.getItem(position).getCode()));
                        }
                    });
            lv_preset.setVisibility(adapter.getCount() > 0 ? View.VISIBLE
                    : View.GONE);

            refreshView.setVisibility(adapter.getCount() > 0 ? View.GONE
                    : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void showDetail(String code) {
        if (null == planDialog) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("");
            View diag_view = getLayoutInflater(null).inflate(
                    R.layout.dialog_store_plan_select, null);
            builder.setView(diag_view);
            planDialog = builder.show();
        } else {
            planDialog.show();
        }

        FoodEvent foodPlanEvent = new FoodEvent(4);
        // The lowercased default language picks the folder: language "en" and code "p1" give
        // CONTENT_SERVER + "/diet/plans/en/p1/diet.html".
        String languageCode = Locale.getDefault().getLanguage().toLowerCase();
        String url = Constant.CONTENT_SERVER + "/diet/plans/" + languageCode + "/" + code + "/diet.html";

        foodPlanEvent.setContent(url);
        EventBus.getDefault().post(foodPlanEvent);
    }


    /**
     * AsyncTask for load
     */
    class LoadTask extends AsyncTask<String, Void, Boolean> {

        private final ProgressDialog progress = new ProgressDialog(getActivity());

        @Override
        protected void onPreExecute() {
            progress.setMessage(getActivity().getString(R.string.msg_load_wait));
            progress.show();
        }


        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                new StoreUtil().downloadPlans();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Posted from the background thread; the onEventMainThread handler receives it on the
            // main thread, where the views may be changed.
            FoodEvent foodPlanEvent = new FoodEvent(1);
            EventBus.getDefault().post(foodPlanEvent);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progress.dismiss();
        }
    }
}
