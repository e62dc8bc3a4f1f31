/*
 * Turns the fragment's arguments into a list of article ids, loads each id's articles through
 * ArticleUtil and shows them in a ListView. Each row gives the title in bold and the description
 * in the localized font. One articles list backs both the adapter and the click handler, so a
 * tapped position maps directly to its article. That article's number builds the page address sent
 * to WebActivity as the "url" extra.
 */
package com.valberen.weight.widget.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.WebActivity;
import com.valberen.weight.firebase.Article;
import com.valberen.weight.util.ArticleUtil;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The articles bundled in assets (ArticleUtil, one file per category) of the categories given to
 * newInstance; a fragment built without them lists both groups. A tap opens the article's page in
 * WebActivity.
 */
public class ArticleListFragment extends Fragment {
    /**
     * Weight-group ids; when no ids are given they load first, followed by DIET.
     */
    public static final String[] WEIGHT = {ArticleUtil.weight_weight_Loss, ArticleUtil.weight_weight_Management,
            ArticleUtil.weight_calorie, ArticleUtil.weight_exercise, ArticleUtil.weight_weight_Loss_Surgery};
    public static final String[] DIET = {ArticleUtil.diet_101, ArticleUtil.diet_Weight_Loss,
            ArticleUtil.diet_Meal_Planning, ArticleUtil.diet_Food_and_Mood, ArticleUtil.diet_Vitamins_and_Supplements};

    /**
     * Ids are stored in the arguments under "PARAM_ARTICLES", so they are restored with the
     * fragment. Calling this with no ids stores an empty array, which onCreateView treats as the
     * default.
     */
    public static ArticleListFragment newInstance(String... articleIds) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        args.putStringArray("PARAM_ARTICLES", articleIds);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.list_page, container, false);
        List<String> ids = new ArrayList<>();
        // newInstance(WEIGHT) lists the five weight ids; newInstance() or no arguments lists all
        // ten.
        if (getArguments() == null || getArguments().getStringArray("PARAM_ARTICLES").length == 0) {
            ids.addAll(Arrays.asList(WEIGHT));
            ids.addAll(Arrays.asList(DIET));
        } else {
            ids.addAll(Arrays.asList(getArguments().getStringArray("PARAM_ARTICLES")));
        }
        final List<Article> articles = new ArrayList<>();
        // Articles appear in id order, then in each loaded file's order; a repeated id adds its
        // articles again.
        for (String id : ids) {
            articles.addAll(ArticleUtil.loadArticles(getActivity(), id));
        }

        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(new ArrayAdapter<Article>(getActivity(), R.layout.list_tip_article_item, articles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row still shows its old item, so fonts and texts are set on every
                // call, not only after inflation.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.list_tip_article_item, parent, false);
                TextView title = (TextView) row.findViewById(R.id.title);
                TextView desc = (TextView) row.findViewById(R.id.desc);
                FontManager.applyBoldFont(title);
                FontManager.applyLocalizedFont(desc);
                title.setText(getItem(position).getTitle());
                desc.setText(getItem(position).getDesc());
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url", "https://content.example/articles/" + articles.get(position).getNum() + ".html");
                startActivity(intent);
            }
        });
        return view;
    }
}
