/*
 * Shows the user's foods in a searchable list and offers downloads of food and recipe databases
 * through background services. Tapping a row opens either a recipe detail screen or the food
 * editor. The list is filtered by the search box text each time the fragment resumes and whenever
 * the search button is tapped. While the fragment is started, NameEvent posts reload the list
 * (kind 2) or start a food (kind 3) or recipe (kind 4) download. Both download paths require a
 * network connection, do nothing if the matching service is already running, and request storage
 * write permission before starting anything.
 */
package com.valberen.weight.widget.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.FoodCreateActivity;
import com.valberen.weight.activity.event.NameEvent;
import com.valberen.weight.model.Food;
import com.valberen.weight.service.FoodDownloadService;
import com.valberen.weight.service.RecipeDownloadService;
import com.valberen.weight.util.ThemeHelper;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.AmazingListView;
import com.valberen.weight.widget.adapter.FoodAdapter;
import com.valberen.weight.widget.fragment.recipe.RecipeFoodDetailFragment;

import de.greenrobot.event.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.Locale;

public class FoodListFragment extends Fragment {

    /**
     * REQUEST_CODE_STORAGE tags the storage permission request made by both download methods; the
     * request is made with the activity as host, so the activity receives the result.
     */
    public static int REQUEST_CODE_DOWNLOAD_ALT = 1008;
    public static int REQUEST_CODE_STORAGE = 1009;

    @BindView(R.id.btn_float_add)
    FloatingActionButton actionButton;
    @BindView(R.id.searchText)
    EditText serachText;
    @BindView(R.id.store)
    View storeView;

    private FoodAdapter foodAdapter;
    
    /**
     * Looked up by hand in initViews rather than bound by annotation; onSearch relies on it being
     * set.
     */
    private AmazingListView listView;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_diet_actual_history, container, false);
        ButterKnife.bind(this, view);
        initViews(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the current search text on every resume; onResume runs on the main thread, so
        // runOnUiThread executes the Runnable immediately.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onSearch();
            }
        });
    }

    private void initViews(View view){
        // Any exception during setup is only printed, and the steps after the failing one are
        // skipped.
        try{
            listView = (AmazingListView) view.findViewById(R.id.listview);
            foodAdapter = new FoodAdapter(getActivity());
            listView.setAdapter(foodAdapter);
            // The adapter is loaded once here; onResume then narrows it to the search text.
            foodAdapter.reload();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Food food = foodAdapter.getFood(position);
                    // Only a food with category "L" and tag "R" opens as a recipe, with its number
                    // passed as PARAM_PATH and RecipeFoodDetailFragment named as the fragment for
                    // CommentFragmentActivity to show. Every other food opens FoodCreateActivity
                    // with its id.
                    if("L".equals(food.getCate()) && "R".equals(food.getTag())){
                        Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);
                        intent.putExtra("PARAM_FRAGMENT", RecipeFoodDetailFragment.class.getCanonicalName());
                        intent.putExtra("PARAM_PATH", food.getNo());
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent(getActivity(), FoodCreateActivity.class);
                        intent.putExtra("PARAM_ID", foodAdapter.getFood(position).getId());
                        startActivity(intent);

                    }
                }
            });
            // From API 23 the colour list is resolved against the current theme; older versions
            // use the compat setter. The colour comes from the theme index stored under
            // PARAM_THEME, which defaults to 0.
            if (Build.VERSION.SDK_INT >= 23) {
                actionButton.setBackgroundTintList(getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0)), getContext().getTheme()));
            } else {
                ViewCompat.setBackgroundTintList(actionButton, getResources().getColorStateList(ThemeHelper.getActionBarColorRes(WeightUtil.getIntPref(getActivity(), "PARAM_THEME", 0))));
            }

            Typeface typeface = WeightUtil.getRegularTypeface(getActivity());
            serachText.setTypeface(typeface);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btn_search)
    public void onSearch(){
        String searchText = serachText.getText().toString();
        foodAdapter.search(searchText);
        foodAdapter.notifyDataSetChanged();
        // The list is hidden when the search returns no rows and shown again as soon as one
        // matches.
        listView.setVisibility(foodAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.btn_float_add)
    public void onFoodCreate(){
        startActivity(new Intent(getActivity(), FoodCreateActivity.class));
    }

    @OnClick(R.id.store)
    public void showStoreMenu(){
        // Only an English default locale gets a menu to choose between food and recipe downloads;
        // every other locale goes straight to the food download.
        if(Locale.getDefault().getLanguage().equalsIgnoreCase(Locale.ENGLISH.getLanguage())){
            PopupMenu popup = new PopupMenu(getActivity(), storeView);
            popup.getMenuInflater().inflate(R.menu.food_reciep_download_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if(item.getItemId() == R.id.food){
                        downloadFoodDatabase();
                    }else {
                        downloadRecipeDatabase();
                    }
                    return false;
                }
            });
            popup.show();//showing popup menu
        }else {
            downloadFoodDatabase();
        }
    }

    public void downloadFoodDatabase(){
        // Check that the network is available and the download service is not already running
        if (!WeightUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        if (WeightUtil.isServiceRunning(getContext(), FoodDownloadService.class.getName())) {
            return;
        }

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Without the permission, the request is shown and the method returns without downloading.
        if (!EasyPermissions.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_download_write), REQUEST_CODE_STORAGE, perms);
            return;
        }

        String title = getString(R.string.label_food_database);
        // The order of these labels must match the position-to-code chain in the OK handler. Index
        // 0 (English) is preselected by setSingleChoiceItems.
        String[] files = new String[] {
                title + " (" + getString(R.string.label_version_english) + ")",
                title + " (" + getString(R.string.label_version_german) + ")",
                title + " (" + getString(R.string.label_version_french) + ")",
                title + " (" + getString(R.string.label_version_italian) + ")",
                title + " (" + getString(R.string.label_version_spanish) + ")",
                title + " (" + getString(R.string.label_version_japanese) + ")",
                title + " (" + getString(R.string.label_version_zh_tw) + ")",
                title + " (" + getString(R.string.label_version_pt) + ")",
                title + " (" + getString(R.string.label_version_ru) + ")",
                title + " (" + getString(R.string.label_version_ar) + ")"
        };

       new AlertDialog.Builder(getActivity())
                .setTitle(R.string.label_load_online)
                .setSingleChoiceItems(files, 0, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // The checked row maps to a language code; for example, choosing the
                        // fourth entry gives position 3, which maps to "it". A position outside 0
                        // to 9, such as -1 when nothing is checked, keeps the default "en".
                        int position = ((AlertDialog)dialog).getListView().getCheckedItemPosition();
                        String lang = "en";
                        if(position == 0){
                            lang = "en";
                        }else if(position == 1){
                            lang = "de";
                        }else if(position == 2){
                            lang = "fr";
                        }else if(position == 3){
                            lang = "it";
                        }else if(position == 4){
                            lang = "es";
                        }else if(position == 5){
                            lang = "ja";
                        }else if(position == 6){
                            lang = "zh";
                        }else if(position == 7){
                            lang = "pt";
                        }else if(position == 8){
                            lang = "ru";
                        }else if(position == 9){
                            lang = "ar";
                        }

                        Intent intent = new Intent(getActivity(), FoodDownloadService.class);
                        intent.putExtra("PARAM_LANG", lang);
                        // The service reads the chosen language from the PARAM_LANG extra.
                        getContext().startService(intent);

                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                })
                .show();


    }

    public void downloadRecipeDatabase(){
        // Check that the network is available and the download service is not already running
        if (!WeightUtil.isNetworkAvailable(getContext())) {
            Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
            return;
        }
        if (WeightUtil.isServiceRunning(getContext(), RecipeDownloadService.class.getName())) {
            return;
        }

        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            EasyPermissions.requestPermissions(getActivity(), getString(R.string.msg_permission_download_write), REQUEST_CODE_STORAGE, perms);
            return;
        }

        // Unlike the food download, the recipe download takes no language choice and starts as
        // soon as the three checks pass.
        getActivity().startService(new Intent(getActivity(), RecipeDownloadService.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so NameEvents posted while the fragment is
        // stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEventMainThread(NameEvent event){
        // For kind 2, an optional message is shown as a toast before the adapter is reloaded; a
        // null description skips the toast.
        if(event.getKind() == 2){
            if(event.getDescription() != null) {
                Toast.makeText(getActivity(), event.getDescription(), Toast.LENGTH_LONG).show();
            }
            foodAdapter.reload();
        } else if(event.getKind() == 3){
            downloadFoodDatabase();
        } else if(event.getKind() == 4){
            downloadRecipeDatabase();
        }
    }
}
