/*
 * Exercises the news list, its category dialog and the news search, starting from the home screen.
 * The activities hold their lists, views and page counters in static fields (recyclerView,
 * page_num, per_page, total_search_news), which the tests read directly. Scrolling a list to its
 * end asks for the next page and refresh calls the swipe listener; each result is awaited with
 * waitFor while the main looper delivers server answers. The base class resets page_num to "1"
 * before each test.
 */
package com.pelvetia.carnews2day;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.apis.news.GetSearchNews;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.controls.news.activity.NewsDetailsActivity;
import com.pelvetia.carnews2day.controls.news.activity.SearchNewsActivity;

import com.pelvetia.carnews2day.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    /**
     * Opens news from home and waits until the first page of 10 is loaded and laid out.
     */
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
        // Before a category is chosen, the toolbar shows the default category's title.
        assertEquals("Khaleej News", NewsActivity.collapsingToolbarLayout.getTitle().toString());
        RecyclerView list = NewsActivity.recyclerView;
        assertEquals(GetNews.NewsList.get(0).getTitle(), ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());

        // Scrolling to the end loads page 2, which adds 2 items: 10 plus 2 makes 12.
        list.scrollBy(0, 100000);
        waitFor(() -> GetNews.NewsList.size() == 12);

        // A refresh loads page 1 only, so the list goes back to 10.
        refresh(NewsActivity.swipeRefreshLayout);
        list.scrollBy(0, 2000);
        waitFor(() -> GetNews.NewsList.size() == 10);

        // The toolbar image opens the search screen.
        news.findViewById(R.id.base_image).performClick();
        next(news, SearchNewsActivity.class);

        row(list, 1).performClick();
        NewsDetailsActivity details = next(news, NewsDetailsActivity.class);
        assertEquals(GetNews.NewsList.get(1).getContent(), ((TextView) details.findViewById(R.id.description)).getText().toString());
        details.findViewById(R.id.icon).performClick();
        // The started intent is a chooser; its wrapped share intent starts with the title, a
        // newline, the date and another newline.
        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(GetNews.NewsList.get(1).getTitle() + "\n" + GetNews.NewsList.get(1).getDate() + "\n"));
    }

    @Test
    public void categoryDialogLoadsTheChosenCategory() {
        NewsActivity news = news();
        news.findViewById(R.id.fab).performClick();
        assertTrue(NewsActivity.dialog.isShowing());
        // The dialog lists 9 categories; picking row 1 closes it, stores category 4 and reloads a
        // list of one story.
        assertEquals(9, NewsActivity.recycler.getAdapter().getItemCount());
        row(NewsActivity.recycler, 1).performClick();
        assertFalse(NewsActivity.dialog.isShowing());
        assertEquals("Egypt & World News", NewsActivity.collapsingToolbarLayout.getTitle().toString());
        assertEquals("4", new SharedPref(news).getNewsCategory());
        waitFor(() -> GetNews.NewsList.size() == 1);
        assertEquals("Cairo gets a new ring road bridge", GetNews.NewsList.get(0).getTitle());
    }

    static SearchNewsActivity search(NewsActivity news, String keyword) {
        news.findViewById(R.id.base_image).performClick();
        SearchNewsActivity search = next(news, SearchNewsActivity.class);
        find(search, keyword);
        return search;
    }

    static void find(SearchNewsActivity search, String keyword) {
        EditText field = search.findViewById(R.id.search_keyword);
        // Focus is set on the shadow activity so the screen has a current focus when the search
        // action is handled.
        shadowOf(search).setCurrentFocus(field);
        field.setText(keyword);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchListsMatchesAndOpensThemFromSearch() {
        NewsActivity news = news();
        SearchNewsActivity search = search(news, "taxi");
        // Two matches for taxi, shown in the server's order.
        waitFor(() -> SearchNewsActivity.recyclerView.getChildCount() == 2);
        assertEquals("Dubai opens its electric taxi fleet", GetSearchNews.SearchNews.get(0).getTitle());
        assertFalse(shown(SearchNewsActivity.empty_list));

        row(SearchNewsActivity.recyclerView, 1).performClick();
        NewsDetailsActivity details = next(search, NewsDetailsActivity.class);
        assertEquals("Oman licenses its first robot taxis", ((TextView) details.findViewById(R.id.title)).getText().toString());

        search.findViewById(R.id.cancel).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchPagesOnlyWhilePagesAreFullAndShowsTheEmptyView() throws Exception {
        // A search with few results first: its declined next page must not count for the next search.
        SearchNewsActivity search = search(news(), "taxi");
        waitFor(() -> SearchNewsActivity.recyclerView.getChildCount() == 2);
        find(search, "");
        // An empty keyword is expected to match all 20 stories, 10 per page.
        waitFor(() -> "20".equals(SearchNewsActivity.total_search_news) && SearchNewsActivity.recyclerView.getChildCount() > 0);
        assertEquals("10", SearchNewsActivity.per_page);
        SearchNewsActivity.recyclerView.scrollBy(0, 100000);
        waitFor(() -> GetSearchNews.SearchNews.size() == 20);
        SearchNewsActivity.recyclerView.scrollBy(0, 100000);
        // After page 2 the next request reports per_page "0", meaning there are no more.
        waitFor(() -> "0".equals(SearchNewsActivity.per_page));
        SearchNewsActivity.recyclerView.scrollBy(0, -100000);
        // Scrolling up and down again asks for nothing more: page_num stays at 3, the page after
        // the two loaded.
        SearchNewsActivity.recyclerView.scrollBy(0, 100000);
        ShadowLooper.idleMainLooper();
        assertEquals("3", SearchNewsActivity.page_num);

        // A refresh reloads page 1 only, so the results go back to 10.
        refresh(SearchNewsActivity.swipeRefreshLayout);
        SearchNewsActivity.recyclerView.scrollBy(0, -2000);
        waitFor(() -> GetSearchNews.SearchNews.size() == 10);

        // A keyword with no matches empties the list and shows the empty view.
        find(search, "nothing like this");
        waitFor(() -> shown(SearchNewsActivity.empty_list));
        assertEquals(0, GetSearchNews.SearchNews.size());
    }
}
