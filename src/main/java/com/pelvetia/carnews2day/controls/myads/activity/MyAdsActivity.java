/*
 * Lists the logged-in user's own ads in a RecyclerView and loads them page by page through
 * GetMyAds. The adapter is built over GetMyAds.MyAdsList, so rows come from that shared list
 * rather than from this class. Page "1" is asked for on start and on each pull-to-refresh, and
 * later pages come from the scroll listener. The static views are set in onCreate before the first
 * GetMyAds call, so that call finds them in place.
 */
package com.pelvetia.carnews2day.controls.myads.activity;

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
import com.pelvetia.carnews2day.apis.myads.GetMyAds;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.myads.adapter.MyAdsRecyclerAdapter;
import com.pelvetia.carnews2day.utilities.EndlessRecyclerViewScrollListener;
import com.pelvetia.carnews2day.utilities.SharedPref;

/**
 * The logged-in user's own ads, with refresh and paging. The static views and adapter point at
 * the latest instance so that GetMyAds can reach them.
 */
public class MyAdsActivity extends BaseActivity {
    /**
     * Static, so each new instance replaces what the previous one set; they point at the latest
     * screen only.
     */
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static MyAdsRecyclerAdapter myAdsRecyclerAdapter;
    public static FrameLayout empty_list;
    /**
     * Kept as a field because the refresh and scroll listeners read the user ID and language each
     * time they fire.
     */
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: the base onCreate sets the activity_base layout that holds the frame and
        // base_text looked up below.
        super.onCreate(savedInstanceState);
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.frame);
        // Adds this screen's layout into the base frame instead of replacing the whole content
        // view.
        getLayoutInflater().inflate(R.layout.activity_my_ads, contentFrameLayout);
        TextView header = (TextView) findViewById(R.id.base_text);
        header.setText(R.string.my_ads);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.darkGray)));
        empty_list = (FrameLayout) findViewById(R.id.empty_list);
        // Hidden at start, before any ad has loaded; nothing in this class shows it again.
        empty_list.setVisibility(View.INVISIBLE);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        sharedPref = new SharedPref(this);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.myAdsRecyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Bound to the shared list itself, so rows appear once that list is filled and the adapter
        // is notified.
        myAdsRecyclerAdapter = new MyAdsRecyclerAdapter(this, GetMyAds.MyAdsList);
        recyclerView.setAdapter(myAdsRecyclerAdapter);
        // The first page is requested right after the statics are set; its result arrives later.
        new GetMyAds(this, sharedPref.getUserID(), "1", sharedPref.getLanguage());

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always asks for page "1" again, with the user ID and language read at
                // that moment.
                new GetMyAds(MyAdsActivity.this, sharedPref.getUserID(), "1", sharedPref.getLanguage());
            }
        });
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // page comes from the row count: with 10 rows (10+9)/10+1 = 2, with 20 rows it is
                // 3.
                new GetMyAds(MyAdsActivity.this, sharedPref.getUserID(), String.valueOf(page), sharedPref.getLanguage());
            }
        });
    }
}
