/*
 * Runs a paged keyword search over the news. It reuses GetNews.addNews to parse the items into the
 * static SearchNews list and publishes the page's count and the total on SearchNewsActivity's
 * static fields. After each answer it sets the empty view, stops the refresh indicator and
 * notifies the adapter if one exists.
 */
package com.pelvetia.carnews2day.apis.news;

import android.content.Context;
import android.view.View;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.news.activity.SearchNewsActivity;
import com.pelvetia.carnews2day.models.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one page of the news that match the keyword into SearchNews (page "1" replaces the
 * list); per_page is the page's count, and the empty view shows when nothing matches.
 */
public class GetSearchNews {
    public static ArrayList<News> SearchNews = new ArrayList<>();

    public GetSearchNews(Context context, String keyword, final String page, String lang) {
        Api.post(context, "search_news", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    JSONObject results = answer.getJSONObject("results");
                    JSONArray news = results.getJSONArray("news");
                    if (page.equals("1")) {
                        SearchNews.clear();
                    }
                    GetNews.addNews(news, SearchNews);
                    // Count of the page just received, such as "0" when a page comes back empty.
                    SearchNewsActivity.per_page = String.valueOf(news.length());
                    SearchNewsActivity.total_search_news = results.getString("total");
                }
                // empty_list and swipeRefreshLayout are used without a null check, so this
                // callback needs SearchNewsActivity to have set them before the answer arrives.
                SearchNewsActivity.empty_list.setVisibility(SearchNews.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                SearchNewsActivity.swipeRefreshLayout.setRefreshing(false);
                // Only the adapter is checked for null here.
                if (SearchNewsActivity.newsSearchAdapter != null) {
                    SearchNewsActivity.newsSearchAdapter.notifyDataSetChanged();
                }
            }
        }, "keyword", keyword, "page", page, "lang", lang);
    }
}
