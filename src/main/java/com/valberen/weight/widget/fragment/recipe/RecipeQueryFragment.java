/*
 * Shows recipe foods for a chosen category and search keyword, with RecipeFoodAdapter doing the
 * loading and paging. The fragment owns cateId and keyword and pushes them into the adapter before
 * every reload. A reload happens on view creation, on a pick from the category popup, and on a
 * type-22 ParamsEvent received through EventBus while the fragment is started. setCateId must be
 * called before the view is created for the first list to use that category. Tapping a row opens
 * CommentFragmentActivity with the detail fragment's class name and the food's number.
 */
package com.valberen.weight.widget.fragment.recipe;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valberen.weight.R;
import com.valberen.weight.activity.CommentFragmentActivity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.util.WeightFormatter;
import com.valberen.weight.widget.AmazingListView;

public class RecipeQueryFragment extends Fragment {

    /**
     * Created anew in each onCreateView, so a recreated view reloads without a keyword even if
     * this fragment still holds one.
     */
    private RecipeFoodAdapter foodAdapter;
    /**
     * Set by setCateId() or the popup; the "all" menu item sets it to an empty string.
     */
    private String cateId;
    private String keyword;

    @BindView(R.id.cate)
    TextView cateText;

    @BindView(R.id.list_view)
    AmazingListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.list_recipe_query, container, false);

        // Binding must come before refreshList(), which uses listView and cateText.
        ButterKnife.bind(this, view);

        foodAdapter = new RecipeFoodAdapter(getActivity());
        refreshList();
        return view;
    }

    /**
     * Attaches the adapter and click handling, shows the current category's label, then loads page
     * one for cateId.
     */
    private void refreshList() {

        listView.setAdapter(foodAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), CommentFragmentActivity.class);

                // The host activity receives the fragment class to show and, as its path, the
                // tapped food's number.
                intent.putExtra("PARAM_FRAGMENT", RecipeFoodDetailFragment.class.getCanonicalName());
                intent.putExtra("PARAM_PATH", foodAdapter.getFood(position).getNo());

                startActivity(intent);
            }
        });
        listView.setDivider(null);

        String label = WeightFormatter.getLabelForCode(getActivity(), cateId);

        // Falls back to the "all" label when the formatter gives an empty or null label for
        // cateId.
        cateText.setText(TextUtils.isEmpty(label)? getString(R.string.label_all):label);

        foodAdapter.setCateId(cateId);
        foodAdapter.reload();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Events are received only between onStart and onStop, so keyword events sent while
        // stopped are missed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {

        EventBus.getDefault().unregister(this);

        super.onStop();
    }


    /**
     * Wired by the generated binding to the footer view, but the popup anchors on the category
     * text.
     */
    @OnClick(R.id.footer)
    public void clickCate() {

        showCateMenu(cateText);
    }

    /**
     * Each menu item maps to a fixed category id string and its label. An item matching no branch
     * leaves cateId and the label unchanged, but the list still reloads.
     */
    public void showCateMenu(View view) {


        final PopupMenu menu = new PopupMenu(getActivity(), view);

        menu.getMenuInflater().inflate(R.menu.recipe_group_cate_popup_menu, menu.getMenu());

        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                // Picking fg_88, for example, sets cateId to "88" and shows label_fg_88 before the
                // reload below.
                if(item.getItemId() == R.id.fg) {

                    cateId = "";

                    cateText.setText(getString(R.string.label_all));

                } else if(item.getItemId() == R.id.fg_76) {

                    cateId = "76";

                    cateText.setText(getString(R.string.label_fg_76));

                } else if(item.getItemId() == R.id.fg_88) {

                    cateId = "88";

                    cateText.setText(getString(R.string.label_fg_88));

                }  else if(item.getItemId() == R.id.fg_156) {

                    cateId = "156";

                    cateText.setText(getString(R.string.label_fg_156));

                }  else if(item.getItemId() == R.id.fg_78) {

                    cateId = "78";

                    cateText.setText(getString(R.string.label_fg_78));

                }  else if(item.getItemId() == R.id.fg_79) {

                    cateId = "79";

                    cateText.setText(getString(R.string.label_fg_79));

                }  else if(item.getItemId() == R.id.fg_17562) {

                    cateId = "17562";

                    cateText.setText(getString(R.string.label_fg_17562));

                }  else if(item.getItemId() == R.id.fg_77) {

                    cateId = "77";

                    cateText.setText(getString(R.string.label_fg_77));

                }  else if(item.getItemId() == R.id.fg_1642) {

                    cateId = "1642";

                    cateText.setText(getString(R.string.label_fg_1642));

                }  else if(item.getItemId() == R.id.fg_1116) {

                    cateId = "1116";

                    cateText.setText(getString(R.string.label_fg_1116));

                }  else if(item.getItemId() == R.id.fg_84) {

                    cateId = "84";

                    cateText.setText(getString(R.string.label_fg_84));

                }  else if(item.getItemId() == R.id.fg_17567) {

                    cateId = "17567";

                    cateText.setText(getString(R.string.label_fg_17567));

                }  else if(item.getItemId() == R.id.fg_17561) {

                    cateId = "17561";

                    cateText.setText(getString(R.string.label_fg_17561));

                }  else if(item.getItemId() == R.id.fg_80) {

                    cateId = "80";

                    cateText.setText(getString(R.string.label_fg_80));

                }  else if(item.getItemId() == R.id.fg_92) {

                    cateId = "92";

                    cateText.setText(getString(R.string.label_fg_92));

                }  else if(item.getItemId() == R.id.fg_95) {

                    cateId = "95";

                    cateText.setText(getString(R.string.label_fg_95));

                }  else if(item.getItemId() == R.id.fg_96) {

                    cateId = "96";

                    cateText.setText(getString(R.string.label_fg_96));

                }  else if(item.getItemId() == R.id.fg_93) {

                    cateId = "93";

                    cateText.setText(getString(R.string.label_fg_93));

                }  else if(item.getItemId() == R.id.fg_81) {

                    cateId = "81";

                    cateText.setText(getString(R.string.label_fg_81));

                }  else if(item.getItemId() == R.id.fg_94) {

                    cateId = "94";

                    cateText.setText(getString(R.string.label_fg_94));

                }  else if(item.getItemId() == R.id.fg_82) {

                    cateId = "82";

                    cateText.setText(getString(R.string.label_fg_82));

                }  else if(item.getItemId() == R.id.fg_236) {

                    cateId = "236";

                    cateText.setText(getString(R.string.label_fg_236));

                }  else if(item.getItemId() == R.id.fg_86) {

                    cateId = "86";

                    cateText.setText(getString(R.string.label_fg_86));

                }


                // The adapter keeps its earlier keyword, so changing the category keeps any active
                // search.
                foodAdapter.setCateId(cateId);
                foodAdapter.reload();

                // True marks the click as handled.
                return true;
            }
        });

        menu.show();
    }

    /**
     * The greenrobot EventBus naming delivers this on the main thread. Only type 22 is handled,
     * and it takes the keyword from the PARAM_VALUE entry.
     */
    public void onEventMainThread(ParamsEvent event) {

        if(event.getType() == 22) {

            keyword = event.getParams().get("PARAM_VALUE");

            // The category is pushed again with the keyword so both filters are current for this
            // reload.
            foodAdapter.setCateId(cateId);
            foodAdapter.setKeyword(keyword);
            foodAdapter.reload();
        }
    }

    /**
     * Takes effect only at the next refreshList() or reload, so call it before the view is created
     * to set the initial category.
     */
    public void setCateId(String cateId) {

        this.cateId = cateId;
    }



}
