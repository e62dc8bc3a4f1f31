/*
 * Pages recipes from a remote service into a grid and loads the next page when the user scrolls to
 * the end. The scroll listener calls loadPage, which checks the network and the sign-in token,
 * sends an OkHttp request off the main thread, and posts the parsed rows back through a Handler.
 * The scroll listener, the request callbacks and the filter setters all share page, lastPage and
 * loading. A ParamsEvent of type 22 replaces the filter, clears the grid and restarts at page 0.
 * Taps post type 21 with the tapped row's map.
 */
package com.valberen.weight.widget.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.valberen.weight.R;
import com.valberen.weight.activity.RecipeMainActivity;
import com.valberen.weight.activity.event.ParamsEvent;
import com.valberen.weight.util.RecipeDatabase;
import com.valberen.weight.util.WeightUtil;
import com.valberen.weight.widget.adapter.RecipeGridAdapter;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import de.greenrobot.event.EventBus;

public class RecipeListFragment extends Fragment {

    private View progressLayout;
    private RecipeGridAdapter adapter;
    /**
     * The OkHttp callbacks post to this Handler, so the adapter and views are updated on the
     * thread that created the fragment rather than on the network thread.
     */
    private final Handler handler = new Handler();
    /**
     * Only a page that returns exactly 30 rows advances page. A shorter page is therefore treated
     * as the last one.
     */
    private final int pageSize = 30;
    /**
     * The scroll listener sets this to true before calling loadPage, and every exit path clears
     * it. Until then, scrolling starts no new request.
     */
    private boolean loading = false;
    private boolean finished = false;
    private int page = 0;
    /**
     * Holds the page last requested; -1 means none, so page 0 passes the lastPage < page check.
     * Example: after page 0 is requested, lastPage 0 and page 0 block further loads until 30 rows
     * raise page to 1.
     */
    private int lastPage = -1;
    private String category;
    private OkHttpClient httpClient = new OkHttpClient();
    private String filter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_recipe, container, false);
        this.bindViews(view);
        // Resetting here makes a recreated view start from page 0, even if the fragment instance
        // kept its old counters.
        this.page = 0;
        this.lastPage = -1;
        return view;
    }

    /**
     * Returns early and clears loading when the network is down (with a toast) or no token is set.
     * Otherwise it marks the page as requested, shows the progress layout and enqueues the call.
     * An exception while building the request is printed and loading is cleared, so a later scroll
     * can retry.
     */
    private void loadPage(final int page, final String category) {
        try {
            boolean availiable = WeightUtil.isNetworkAvailable(getContext());
            if (!availiable) {
                Toast.makeText(getContext(), R.string.msg_network_unavailable, Toast.LENGTH_LONG).show();
                this.loading = false;
                return;
            }
            String token = RecipeMainActivity.idToken;
            if (TextUtils.isEmpty(token)) {
                this.loading = false;
                return;
            }
            this.progressLayout.setVisibility(View.VISIBLE);
            // Recorded before the request is sent, so scroll events during the call do not request
            // the same page again.
            this.lastPage = page;
            // The page number is always sent; filter and category are appended only when they are
            // non-empty.
            String url = "https://api.recipes.example/recipe?page=" + page + (TextUtils.isEmpty(filter) ? "" : "&filter=" + filter);
            if (!TextUtils.isEmpty(category)) {
                url += "&category=" + category;
            }

            final Request request = new Request.Builder()
                    .url(url)
                    .header("Authorization", token)
                    .build();

            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Rolls lastPage back so the next scroll can request the same page
                            // again. The check skips the rollback if a newer request has changed
                            // lastPage in the meantime.
                            if (lastPage == page) {
                                lastPage = page - 1;
                            }
                            progressLayout.setVisibility(View.GONE);
                            loading = false;
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Reading the body and parsing it both happen on the OkHttp callback thread,
                    // before the switch to the Handler.
                    final Map[] array = RecipeListFragment.this.parseResponse(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (array.length > 0) {
                                adapter.addItems(array);
                                // Example: 30 rows from page 0 set page to 1, so lastPage 0 < page
                                // 1 lets the next scroll request page 1. Twelve rows leave page at
                                // 0, which stops further loads.
                                if (array.length == pageSize) {
                                    RecipeListFragment.this.page++;
                                }
                            }
                            loading = false;
                            // hideLoading posts again, so the progress layout is hidden and the
                            // grid redrawn in a later message, after loading is already false.
                            hideLoading();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            this.loading = false;
        }
    }

    private void hideLoading() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RecipeListFragment.this.progressLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void bindViews(View view) {
        this.progressLayout = view.findViewById(R.id.progress_layout);
        this.progressLayout.setVisibility(View.GONE);
        GridView gridView = (GridView) view.findViewById(R.id.grid_view);
        gridView.setEmptyView(view.findViewById(R.id.empty));
        adapter = new RecipeGridAdapter(this.getContext());
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (!finished && !loading) {
                    // True once the last item is on screen. Example: 100 items, 10 visible and
                    // first visible 90 give 100 - 10 = 90 <= 90.
                    boolean loadMore = totalItemCount - visibleItemCount <= firstVisibleItem;
                    if (loadMore && lastPage < page) {
                        loading = true;
                        loadPage(page, category);
                    }
                }
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Rows are the maps returned by RecipeDatabase.parseRecipes, and the whole map
                // becomes the event's params. Rows without an "fno" entry are ignored.
                Map<String, String> map = (Map<String, String>) RecipeListFragment.this.adapter.getRow(position);
                if (map.get("fno") == null) {
                    return;
                }
                ParamsEvent paramsEvent = new ParamsEvent(21);
                paramsEvent.setParams(map);
                EventBus.getDefault().post(paramsEvent);
            }
        });
    }

    /**
     * Stores the category and filter and resets paging, but neither clears the adapter nor loads
     * anything. With lastPage -1 and page 0, the next end-of-list scroll requests page 0.
     */
    public void setFilter(String cate, String filter) {
        this.category = cate;
        this.page = 0;
        this.lastPage = -1;
        this.filter = filter;
    }

    @SuppressWarnings("unchecked")
    private Map[] parseResponse(Response response) {
        String str = "[]";
        try {
            if (!response.isSuccessful()) {
                System.out.println("Unexpected code " + response);
            } else if (response.body() != null) {
                str = response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return RecipeDatabase.parseRecipes(str);
    }

    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(ParamsEvent event) {
        // Type 22 carries the new filter under PARAM_VALUE and keeps the current category. Unlike
        // setFilter, it clears the grid and loads page 0 at once instead of waiting for a scroll.
        if (event.getType() == 22) {
            Map<String, String> params = event.getParams();
            this.filter = params.get("PARAM_VALUE");
            this.page = 0;
            this.lastPage = -1;
            this.adapter.clear();
            this.loadPage(page, category);
        }
    }
}
