/*
 * Shows the recipe library screen as one of four panes: an initial prompt, a progress view, a
 * failure view, or a grid of recipe categories. Which pane appears depends on whether FoodDao
 * already holds recipe foods and whether RecipeDownloadService is running. Later it follows
 * ParamsEvents of types 40 to 43 received while the fragment is started. The download and retry
 * buttons check storage write permission, then start the service, or post event 40 if it already
 * runs so the progress pane shows. Tapping a category opens RecipeSearchActivity for that
 * category.
 */
package com.valberen.weight.widget.fragment.recipe;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeSearchActivity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.repository.FoodDao;
import com.valberen.weight.service.RecipeDownloadService;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.RecipeCategoryAdapter;

import pub.devrel.easypermissions.EasyPermissions;

public class RecipeResourceFragment extends Fragment {

    @BindView(R.id.fail)
    View failView;

    @BindView(R.id.init)
    View initView;

    @BindView(R.id.progress)
    View prgView;

    @BindView(R.id.txt)
    TextView messageView;

    @BindView(R.id.icon_recipe)
    ImageView iconView;

    @BindView(R.id.grid_view)
    GridView gridView;

    /**
     * Passed to EasyPermissions so the permission result can be matched to this request.
     */
    public static int storageRequestCode = 1010;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_resource_recipe, container, false);

        ButterKnife.bind(this, view);

        initGrid();
        refreshStatusViews();

        return view;
    }


    /**
     * Hides all four panes, then shows one; stored recipe foods win over a running download, which
     * wins over the initial prompt.
     */
    private void refreshStatusViews() {

        iconView.setColorFilter(Color.parseColor("#FFFFFFFF"), PorterDuff.Mode.SRC_ATOP);

        initView.setVisibility(View.GONE);
        prgView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

        if(FoodDao.hasRecipeFoods()) {

            gridView.setVisibility(View.VISIBLE);
        } else {

            if(WeightUtil.isServiceRunning(getActivity(), RecipeDownloadService.class.getName())) {

                prgView.setVisibility(View.VISIBLE);
            } else {

                initView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initGrid() {

        final RecipeCategoryAdapter adapter = new RecipeCategoryAdapter(getContext());
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), RecipeSearchActivity.class);

                // The tapped row's second column, as a string, becomes the search category.
                intent.putExtra("PARAM_CATE", adapter.getRow(position)[1].toString());

                startActivity(intent);
            }
        });

    }

    /**
     * Without the write permission this only asks for it, so after granting, the user must press
     * again to start the download.
     */
    @OnClick(R.id.btn_ok)
    public void clickPlan() {

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

        if(!EasyPermissions.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {

            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_download_write), storageRequestCode, perms);
            return;
        }

        if(WeightUtil.isServiceRunning(getActivity(), RecipeDownloadService.class.getName())) {

            // Posting type 40 while the service runs comes back through onEventMainThread here and
            // shows the progress pane.
            EventBus.getDefault().post(new ParamsEvent(40));
        } else {

            getActivity().startService(new Intent(getActivity(), RecipeDownloadService.class));
        }
    }

    /**
     * Retry goes through the same permission check and start logic as the first download.
     */
    @OnClick(R.id.btn_retry)
    public void clickRetry() {

        clickPlan();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
        // Refreshed on each start because events sent while unregistered are missed and the stored
        // data or the service state may have changed.
        refreshStatusViews();
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Every event hides all panes first, so a type outside 40 to 43 leaves all four hidden. Type
     * 43 repeats clickPlan's start-or-announce step.
     */
    public void onEventMainThread(ParamsEvent event) {

        initView.setVisibility(View.GONE);
        prgView.setVisibility(View.GONE);
        failView.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

        if(event.getType() == 40) {
            prgView.setVisibility(View.VISIBLE);
        } else if(event.getType() == 42) {
            failView.setVisibility(View.VISIBLE);
        } else if(event.getType() == 41) {

            gridView.setVisibility(View.VISIBLE);
        } else if(event.getType() == 43) {

            if(WeightUtil.isServiceRunning(getActivity(), RecipeDownloadService.class.getName())) {

                EventBus.getDefault().post(new ParamsEvent(40));
            } else {

                getActivity().startService(new Intent(getActivity(), RecipeDownloadService.class));
            }
        }
    }


}
