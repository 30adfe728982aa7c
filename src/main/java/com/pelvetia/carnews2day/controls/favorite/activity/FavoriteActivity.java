/*
 * Shows the signed-in user's favorite cars as a paged, refreshable list. The adapter is built over
 * GetFav.FavoriteList, a static list in GetFav, so this screen keeps no copy of its own. Each new
 * GetFav is given the stored user id, a page number and the language. The first page is requested
 * in onCreate, pull-to-refresh clears the list and asks for page 1 again, and the endless scroll
 * listener asks for later pages. The views and the adapter are public static, so they can be
 * reached without a reference to this activity.
 */
package com.pelvetia.carnews2day.controls.favorite.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.fav.GetFav;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.usedcars.adapter.UsedCarsRecyclerAdapter;
import com.pelvetia.carnews2day.utilities.EndlessRecyclerViewScrollListener;
import com.pelvetia.carnews2day.utilities.SharedPref;

public class FavoriteActivity extends BaseActivity {
    public static RecyclerView FavRecyclerView;
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Displays GetFav.FavoriteList directly; the list is not copied.
     */
    public static UsedCarsRecyclerAdapter favRecyclerAdapter;
    public static FrameLayout empty_list;
    LinearLayoutManager linearLayoutManager;
    public Context context;
    public static String total_fav;
    /**
     * Static, so the page number is shared across instances; opening the screen and a refresh
     * reset it to "1".
     */
    public static String per_page,page_num="1";
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.frame);
        getLayoutInflater().inflate(R.layout.activity_favorite, contentFrameLayout);
        TextView header = (TextView) findViewById(R.id.base_text);
        header.setText(R.string.fav);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.darkGray)));
        empty_list = (FrameLayout) findViewById(R.id.empty_list);
        empty_list.setVisibility(View.INVISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        FavRecyclerView =(RecyclerView)findViewById(R.id.favRecyclerview);
        sharedPref = new SharedPref(FavoriteActivity.this);
        // This must run before the scroll listener is built, because linearLayoutManager is
        // created here and the listener receives it.
        initializeList();
        page_num="1";
        new GetFav(FavoriteActivity.this,sharedPref.getUserID(),page_num,sharedPref.getLanguage());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The shared list is emptied and the adapter told at once, so the RecyclerView
                // never draws rows from a list that has already shrunk.
                GetFav.FavoriteList.clear();
                favRecyclerAdapter.notifyDataSetChanged();
                page_num="1";
                new GetFav(FavoriteActivity.this,sharedPref.getUserID(),page_num,sharedPref.getLanguage());
            }
        });

        // The page number passed to onLoadMore comes from EndlessRecyclerViewScrollListener, which
        // decides when the end of the list is near.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                FavoriteActivity.this.loadNextDataFromApi(page);
            }
        };
        FavRecyclerView.addOnScrollListener(scrollListener);

    }

    public void initializeList() {

        linearLayoutManager =new LinearLayoutManager(this);
        FavRecyclerView.setLayoutManager(linearLayoutManager);
        // The "favorite" argument selects this screen's mode in UsedCarsRecyclerAdapter.
        favRecyclerAdapter = new UsedCarsRecyclerAdapter(FavoriteActivity.this,GetFav.FavoriteList,"favorite");
        FavRecyclerView.setAdapter(favRecyclerAdapter);
    }
    /**
     * offset is used as a page number, not an item offset. It is stored as a String because GetFav
     * takes the page as text, and it overwrites the shared page_num.
     */
    public void loadNextDataFromApi(int offset) {
        page_num = String.valueOf(offset);
        new GetFav(FavoriteActivity.this,sharedPref.getUserID(),page_num,sharedPref.getLanguage());
    }


}
