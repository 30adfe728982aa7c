/*
 * Requests one page of favourites and, on success, adds the parsed cars to a shared static list
 * and publishes the total and the page's count on FavoriteActivity's static fields. The screen is
 * refreshed whether the request succeeded or not, so its refresh indicator stops either way.
 */
package com.pelvetia.carnews2day.apis.fav;

import android.content.Context;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.apis.usedcars.GetUsedCars;
import com.pelvetia.carnews2day.controls.favorite.activity.FavoriteActivity;
import com.pelvetia.carnews2day.models.Car;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one page of the user's favourite cars into FavoriteList (page "1" replaces the list).
 */
public class GetFav {
    /**
     * Static, so it lives beyond any one screen; each later page appends to what the earlier pages
     * left.
     */
    public static ArrayList<Car> FavoriteList = new ArrayList<>();

    public GetFav(Context context, String user_id, final String page, String lang) {
        Api.post(context, "favorites", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    JSONObject results = answer.getJSONObject("results");
                    JSONArray cars = results.getJSONArray("cars");
                    // Only page "1" clears, so asking for page "2" first appends to whatever the
                    // list already held.
                    if (page.equals("1")) {
                        FavoriteList.clear();
                    }
                    GetUsedCars.addCars(cars, FavoriteList);
                    FavoriteActivity.total_fav = results.getString("total");
                    // This is the count of the page just received, not a fixed size: a last page
                    // holding 3 cars sets "3".
                    FavoriteActivity.per_page = String.valueOf(cars.length());
                }
                // show returns at once while the adapter is null, so an answer that arrives before
                // the screen exists only fills the list.
                GetUsedCars.show(FavoriteList, FavoriteActivity.favRecyclerAdapter, FavoriteActivity.empty_list, FavoriteActivity.swipeRefreshLayout);
            }
        }, "user_id", user_id, "page", page, "lang", lang);
    }
}
