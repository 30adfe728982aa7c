/*
 * Shows a paged news list for the saved news category, under a collapsing toolbar whose title and
 * images come from the matching entry in GetNewsCategories.categoriesList. onCreate inflates the
 * screen and wires the search icon to SearchNewsActivity and the round button to a category
 * dialog. Swipe-to-refresh empties GetNews.NewsList and requests page "1"; endless scrolling
 * requests each later page through loadNextDataFromApi. The adapter shows GetNews.NewsList
 * directly, so the list and the static page_num are shared by the refresh and load-more paths.
 * initializeList must run before the scroll listener is built, because it creates the layout
 * manager that listener takes.
 */
package com.pelvetia.carnews2day.controls.news.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.apis.news.GetNewsCategories;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.news.adapter.NewsCategoryAdapter;
import com.pelvetia.carnews2day.controls.news.adapter.NewsRecyclerAdapter;
import com.pelvetia.carnews2day.utilities.EndlessRecyclerViewScrollListener;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class NewsActivity extends BaseActivity {
    public Context context;
    LinearLayoutManager linearLayoutManager;
    Toolbar toolbar;
    /**
     * The page number is kept as a String because GetNews takes it that way; refresh sets it to
     * "1" and load-more sets it to the scroll listener's page.
     */
    public static String page_num = "1";
    /**
     * Category used when the saved category is empty.
     */
    String news_category = "3";
    public static String total_news;
    public static Dialog dialog;
    public static RecyclerView recycler;
    public static NewsRecyclerAdapter newsRecyclerAdapter;
    public static NewsCategoryAdapter categoryRecyclerAdapter;
    public static RecyclerView recyclerView;
    public static CollapsingToolbarLayout collapsingToolbarLayout;
    public static ImageView icon, image_fg, image_bg;
    public static SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Index into categoriesList of the saved category. It stays 0 when no id matches, so the first
     * category's header is shown.
     */
    int pos = 0;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // R.id.frame is looked up after super.onCreate, and activity_news is inflated as a child
        // of that LinearLayout.
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.frame);
        getLayoutInflater().inflate(R.layout.activity_news, contentFrameLayout);
        icon = (ImageView) findViewById(R.id.base_image);
        icon.setImageResource(R.drawable.search);
        sharedPref = new SharedPref(this);

        // The one font is applied to both the collapsed and the expanded title.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");


        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);

        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTypeface(font);
        collapsingToolbarLayout.setExpandedTitleTypeface(font);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);


        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(NewsActivity.this, SearchNewsActivity.class);
                startActivity(intent);
            }
        });
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        image_bg = (ImageView) findViewById(R.id.image_bg);
        image_fg = (ImageView) findViewById(R.id.image_fg);

        recyclerView = (RecyclerView) findViewById(R.id.newRecyclerView);


        // Runs before the scroll listener is created at the end of onCreate, since that listener
        // needs the layout manager made here.
        initializeList();
        CircleImageView fab = (CircleImageView) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showDialog();
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page_num = "1";
                GetNews.NewsList.clear();
                // Clearing the shared list and notifying at once empties the screen before the new
                // page arrives.
                newsRecyclerAdapter.notifyDataSetChanged();
                news_category = sharedPref.getNewsCategory();
                // An empty saved category falls back to "3"; otherwise the saved value is used, so
                // refresh always sends a non-empty category.
                if (!news_category.equals("") && !news_category.equals(null)) {

                    news_category = sharedPref.getNewsCategory();
                } else
                    news_category = "3";
                new GetNews(NewsActivity.this, news_category, page_num, sharedPref.getLanguage());
            }


        });


        // Receives the RecyclerView layout manager current at this point; a later reassignment of
        // the field does not change which manager the listener watches.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                loadNextDataFromApi(page);
            }
        };
        // Adds the scroll listener to RecyclerView
        recyclerView.addOnScrollListener(scrollListener);

    }


    // loads the given page of news for the saved category

    public void loadNextDataFromApi(int offset) {

        // For example, a page of 2 from the listener becomes "2" and is stored in the shared
        // static page_num.
        page_num = String.valueOf(offset);

        // Unlike refresh, this passes the saved category as is, without the "3" fallback.
        new GetNews(NewsActivity.this, sharedPref.getNewsCategory(), page_num, sharedPref.getLanguage());

    }


    @Override
    public void onResume() {
        super.onResume();

    }


    //creating a list
    public void initializeList() {
        // Assigned to the field here, before onCreate builds the scroll listener with it.
        linearLayoutManager = new LinearLayoutManager(NewsActivity.this);

        recyclerView.setLayoutManager(linearLayoutManager);
        newsRecyclerAdapter = new NewsRecyclerAdapter(this, GetNews.NewsList, "news");
        // Scans the whole list, so if two entries share the saved id, the last one wins.
        for (int k = 0; k < GetNewsCategories.categoriesList.size(); k++) {
            if (GetNewsCategories.categoriesList.get(k).getId().equals(sharedPref.getNewsCategory())) {
                pos = k;
            }
        }
        Log.e("pos=", String.valueOf(pos));

        // Reads categoriesList at pos, so the list must hold at least one category before this
        // activity starts.
        Picasso.with(this).load(GetNewsCategories.categoriesList.get(pos).getBg_image()).placeholder(R.drawable.khaleej_img).into(image_bg);
        Picasso.with(this).load(GetNewsCategories.categoriesList.get(pos).getFg_image()).placeholder(R.drawable.khaleej).into(image_fg);
        collapsingToolbarLayout.setTitle(GetNewsCategories.categoriesList.get(pos).getName());

        recyclerView.setAdapter(newsRecyclerAdapter);
    }


    /**
     * Builds a full-screen, untitled dialog with a transparent background that lists the news
     * categories.
     */
    private void showDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_categories);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dim of 0.9 darkens the activity strongly behind the dialog.
        lp.dimAmount = 0.9f;
        lp.copyFrom(dialog.getWindow().getAttributes());
        // MATCH_PARENT in both directions makes the dialog cover the screen, with its content
        // centred.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;

        dialog.getWindow().setAttributes(lp);
        // Tapping this image only closes the dialog.
        CircleImageView circleImageView = (CircleImageView) dialog.findViewById(R.id.circleImageView);
        circleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        recycler = (RecyclerView) dialog.findViewById(R.id.rView);



        // The field now points to a new manager for the dialog's list; the main scroll listener
        // keeps the one it was built with.
        linearLayoutManager = new LinearLayoutManager(this);
        recycler.setLayoutManager(linearLayoutManager);
        // The dialog lists the same static categoriesList that initializeList searched for the
        // header.
        categoryRecyclerAdapter = new NewsCategoryAdapter(this, GetNewsCategories.categoriesList);
        recycler.setAdapter(categoryRecyclerAdapter);
        dialog.show();
    }
}
