/*
 * Keeps the news categories available without a network. The constructor posts for fresh
 * categories, stores the whole answer string in SharedPref, then parses it. parseOfflineData
 * rebuilds the static categoriesList from whatever JSON is stored, so the same parsing serves the
 * cached copy and the fresh answer.
 */
package com.pelvetia.carnews2day.apis.news;

import android.content.Context;
import android.util.Log;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.models.NewsCategory;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Fetches the news categories and caches their JSON in SharedPref; parseOfflineData fills
 * categoriesList from that cache (the built-in OFFLINE_DATA until a fresh list is stored).
 */
public class GetNewsCategories {
    public static ArrayList<NewsCategory> categoriesList = new ArrayList<>();
    /**
     * Set in the constructor before the request is sent, so both the callback and parseOfflineData
     * can read it.
     */
    SharedPref sharedPref;

    public GetNewsCategories(Context context, String lang) {
        sharedPref = new SharedPref(context);
        Api.post(context, "news_categories", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (Api.success(answer)) {
                    // The whole answer is stored, not only results, so parseOfflineData follows
                    // the same results.categories path for the cached copy and the fresh one.
                    sharedPref.setOfflineFilterData(answer.toString());
                    parseOfflineData();
                }
            }
        }, "lang", lang);
    }

    public void parseOfflineData() {
        try {
            // Stored text that is not JSON, or that lacks results.categories, throws before the
            // clear, so the previous list stays as it was.
            JSONArray categories = new JSONObject(sharedPref.getOfflineFilterData())
                    .getJSONObject("results").getJSONArray("categories");
            // Cleared only once the array is found; an item missing a key further on still leaves
            // the list partly rebuilt.
            categoriesList.clear();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject item = categories.getJSONObject(i);
                NewsCategory category = new NewsCategory();
                category.setId(item.getString("id"));
                category.setName(item.getString("name"));
                category.setFg_image(item.getString("image"));
                category.setBg_image(item.getString("bg_image"));
                categoriesList.add(category);
            }
        } catch (JSONException e) {
            Log.e("categories", e.toString());
        }
    }
}
