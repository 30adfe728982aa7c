/*
 * Fetches one page of news for a category and turns each item into a News through addNews, keeping
 * them in a shared static list. After each answer, NewsActivity's adapter is notified if the
 * screen has created it. GetSearchNews reuses addNews to parse its results.
 */
package com.pelvetia.carnews2day.apis.news;

import android.content.Context;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.models.News;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one page of a category's news into NewsList: page "1" replaces the list, later pages add
 * to it. NewsActivity's list follows once it exists.
 */
public class GetNews {
    /**
     * Every category writes to this one list, so asking for page "2" of another category appends
     * to the cars of the last one shown.
     */
    public static ArrayList<News> NewsList = new ArrayList<>();

    public GetNews(Context context, String category, final String page, String lang) {
        Api.post(context, "news", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    JSONObject results = answer.getJSONObject("results");
                    if (page.equals("1")) {
                        NewsList.clear();
                    }
                    addNews(results.getJSONArray("news"), NewsList);
                    // Read only on success, so a failed page leaves the previous total in place.
                    NewsActivity.total_news = results.getString("total");
                }
                // The adapter is static and null until NewsActivity builds it, so the list can be
                // filled before the screen opens and is shown once it does.
                if (NewsActivity.newsRecyclerAdapter != null) {
                    NewsActivity.newsRecyclerAdapter.notifyDataSetChanged();
                    NewsActivity.swipeRefreshLayout.setRefreshing(false);
                }
            }
        }, "category_id", category, "page", page, "lang", lang);
    }

    /**
     * Appends and never clears; the caller decides whether to. Each item needs all five keys:
     * getString throws at the first one missing, and the items before it stay in the list.
     */
    static void addNews(JSONArray news, ArrayList<News> list) throws JSONException {
        for (int i = 0; i < news.length(); i++) {
            JSONObject item = news.getJSONObject(i);
            News one = new News();
            one.setTitle(item.getString("title"));
            one.setShort_desc(item.getString("short_desc"));
            one.setContent(item.getString("content"));
            one.setDate(item.getString("date"));
            one.setImage(item.getString("image"));
            list.add(one);
        }
    }
}
