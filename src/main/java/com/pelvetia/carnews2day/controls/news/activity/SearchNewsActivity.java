/*
 * Searches news by keyword and shows the results held in GetSearchNews.SearchNews. The search key
 * on the keyboard hides the keyboard, trims the typed text, resets page_num and requests page "1",
 * then attaches a new adapter. Swipe-to-refresh repeats the last keyword from page one. Endless
 * scrolling asks for later pages only while per_page is "10". The static fields let other code
 * reach the list view, refresh layout, empty view and paging values without an instance of this
 * activity.
 */
package com.pelvetia.carnews2day.controls.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.news.GetSearchNews;
import com.pelvetia.carnews2day.controls.news.adapter.NewsSearchAdapter;
import com.pelvetia.carnews2day.utilities.EndlessRecyclerViewScrollListener;
import com.pelvetia.carnews2day.utilities.SharedPref;

public class SearchNewsActivity extends AppCompatActivity {
    public Context context;
    public static SwipeRefreshLayout swipeRefreshLayout;
    String keyword;
    LinearLayoutManager linearLayoutManager;
    EditText search_keyword;
    TextView cancel;
    public static NewsSearchAdapter newsSearchAdapter;
    public static RecyclerView recyclerView;
    public static String per_page;
    public static String page_num = "1";
    public static String total_search_news;
    public static FrameLayout empty_list;

    SharedPref sharedPref;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        empty_list = (FrameLayout) findViewById(R.id.empty_list);
        // The empty-results view starts hidden; nothing in this class shows it again.
        empty_list.setVisibility(View.INVISIBLE);
        sharedPref = new SharedPref(SearchNewsActivity.this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.newsrecyclerview);
        search_keyword = (EditText) findViewById(R.id.search_keyword);
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
        // Created before the scroll listener that needs it, and reused by initializeList, so the
        // listener and the list view share one manager.
        linearLayoutManager = new LinearLayoutManager(SearchNewsActivity.this);

        search_keyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action is handled; any other action returns false and
                // falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    // The keyboard is hidden with the window token of the view that has focus.
                    imm.hideSoftInputFromWindow(SearchNewsActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                    keyword = search_keyword.getText().toString();
                    keyword = keyword.trim();
                    // A new keyword starts again from its first page.
                    page_num = "1";

                    new GetSearchNews(SearchNewsActivity.this, keyword, page_num, sharedPref.getLanguage());
                    // A new adapter is attached on every search, always over the same static list;
                    // until the first search, the list view has no adapter.
                    initializeList();


                    handled = true;
                }
                return handled;

            }


        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh clears the shared results, then fetches again with the last keyword from
                // the first page.
                GetSearchNews.SearchNews.clear();
                // Refresh can run before any search has created the adapter, so a null adapter is
                // skipped.
                if (newsSearchAdapter != null) newsSearchAdapter.notifyDataSetChanged();
                page_num = "1";
                new GetSearchNews(SearchNewsActivity.this, keyword, page_num, sharedPref.getLanguage());

            }


        });


        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // More pages are requested only when per_page equals "10"; any other value stops
                // further loading.
                if (per_page.equals("10")){
                    loadNextDataFromApi(page);
                }
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);


    }


    //load more data if list have more than 10 item

    public void loadNextDataFromApi(int offset) {

        // The page from the scroll listener replaces the static page_num; a new search or a
        // refresh sets it back to "1".
        page_num = String.valueOf(offset);
        // Reuses the last searched keyword, so paging continues the current search.
        new GetSearchNews(SearchNewsActivity.this, keyword, page_num, sharedPref.getLanguage());


    }


    /**
     * Reattaches the layout manager made in onCreate and replaces the adapter with one over
     * GetSearchNews.SearchNews.
     */
    public void initializeList() {

        recyclerView.setLayoutManager(linearLayoutManager);
        newsSearchAdapter = new NewsSearchAdapter(SearchNewsActivity.this, GetSearchNews.SearchNews);

        recyclerView.setAdapter(newsSearchAdapter);
    }

}
