/*
 * Lists articles read from the "tips/articles" Firebase path in a section-style list. reload
 * resets state and issues a query, and loadArticles builds either an unpaged query filtered by
 * type or a query ordered by "order" of up to 25 children starting at the page counter. Each child
 * the query delivers appends one Article and redraws the list. The loading flag, shared between
 * loadArticles and the child callback, stops a second query from starting until a child has
 * arrived. The loadPage override only asks for more, and getItemView fills a title and description
 * row for each article.
 */
package com.valberen.weight.widget.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.valberen.weight.R;
import com.valberen.weight.activity.event.StatusEvent;
import com.valberen.weight.firebase.Article;
import com.valberen.weight.firebase.BasicChildEventListener;
import com.valberen.weight.firebase.FirebaseUtil;
import com.valberen.weight.util.FontManager;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ArticleAdapter extends SectionAdapter {
    private LayoutInflater inflater;
    private List<Article> articles;
    /**
     * Used as the startAt value on the "order" child and raised once per child added: with page 1
     * and 25 children returned, the next paged query starts at 26.
     */
    private int page = 1;
    private int type;
    /**
     * Set when a query is issued and cleared inside onChildAdded, not when the query completes.
     */
    private boolean loading = false;
    private String category;

    public ArticleAdapter(Context context) {
        articles = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getItem(int position) {
        return getArticle(position);
    }

    /**
     * Resetting loading to false before loadArticles lets the new query start even while an
     * earlier one is still outstanding.
     */
    public void reload(String category,int type){
        articles.clear();
        resetPage();
        this.category = category;
        this.type = type;
        this.page = 1;
        this.loading = false;
        notifyDataSetChanged();
        // A positive type means a single filtered query with no further pages, so loading is
        // finished up front; type 0 or below uses paging.
        if(type > 0){
            finishLoading();
        }else {
            startLoading();
        }
        loadArticles();
    }
    private void loadArticles(){
        // Ignores calls while a query is pending, so repeated loadPage calls don't fetch the same
        // page twice.
        if(loading) return;
        loading = true;
        DatabaseReference ref = FirebaseUtil.buildRef("tips/articles");
        Query q = null;
        // The type query has no limit; the paged query takes at most 25 children whose "order"
        // value is at least page.
        if(type > 0){
            q = ref.orderByChild("type").equalTo(type);
        }else{
            q = ref.orderByChild("order").limitToFirst(25).startAt(page);
        }
        FirebaseUtil.addChildrenOnce(q, new BasicChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String prevChild) {
                try {
                    // StatusEvent(10) is posted only when a child arrives while the list is still
                    // empty, so once per reload that yields results.
                    if(articles.size() == 0){
                        StatusEvent event = new StatusEvent(10);
                        EventBus.getDefault().post(event);
                    }
                    // Cleared per child so the next loadPage can issue another query.
                    loading = false;
                    page=page+1;
                    Article article = Article.newInstance(snapshot);
                    articles.add(article);
                    notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public int getCount() {
        return articles.size();
    }
    /**
     * Returns null for positions at or past the end of the list.
     */
    public Article getArticle(int position){
        if(articles != null && articles.size() > position){
            return articles.get(position);
        }
        return null;
    }

    @Override
    protected synchronized void loadPage(int position) {
        loadArticles();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected void onBindSectionView(View convertView, int position, boolean moved) {

    }

    /**
     * There is no section index: every position maps to section 0, and getSections returns null.
     */
    @Override
    public int getPositionForSection(int section) {
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }



    @Override
    public void onBindItemView(View view, int section, int position) {
    }

    @Override
    public View getItemView(int position, View view, ViewGroup parent) {
        // A recycled row is reused; only a null view is inflated.
        if(view == null){
            view = inflater.inflate(R.layout.list_tip_article_item,parent,false);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView tvDesc = (TextView) view.findViewById(R.id.desc);
        // Fonts are set on every bind because recycled rows also pass through here.
        FontManager.applyBoldFont(tvTitle);
        Typeface typeface = FontManager.getRegularTypeface();
        tvDesc.setTypeface(typeface);
        Article art = getArticle(position);
        tvTitle.setText(art.getTitle());
        tvDesc.setText(art.getDesc());
        return view;
    }

}
