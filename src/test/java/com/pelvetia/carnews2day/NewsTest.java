package com.pelvetia.carnews2day;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.controls.news.activity.NewsDetailsActivity;
import com.pelvetia.carnews2day.controls.news.activity.SearchNewsActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    static NewsActivity news() {
        android.app.Activity main = home();
        main.findViewById(R.id.news_btn).performClick();
        NewsActivity news = next(main, NewsActivity.class);
        waitFor(() -> GetNews.NewsList.size() == 10 && NewsActivity.recyclerView.getChildCount() > 0);
        return news;
    }

    @Test
    public void newsListPagesRefreshesAndOpensSearchAndDetails() throws Exception {
        NewsActivity news = news();
        assertEquals("Khaleej News", NewsActivity.collapsingToolbarLayout.getTitle().toString());
        RecyclerView list = NewsActivity.recyclerView;
        assertEquals(GetNews.NewsList.get(0).getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        list.scrollBy(0, 100000);
        waitFor(() -> GetNews.NewsList.size() == 12);

        refresh(NewsActivity.swipeRefreshLayout);
        waitFor(() -> GetNews.NewsList.size() == 10);

        news.findViewById(R.id.base_image).performClick();
        next(news, SearchNewsActivity.class);

        row(list, 1).performClick();
        NewsDetailsActivity details = next(news, NewsDetailsActivity.class);
        assertEquals(GetNews.NewsList.get(1).getContent(), ((TextView) details.findViewById(R.id.description)).getText().toString());
        details.findViewById(R.id.icon).performClick();
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(GetNews.NewsList.get(1).getTitle() + GetNews.NewsList.get(1).getDate()));
    }
}
