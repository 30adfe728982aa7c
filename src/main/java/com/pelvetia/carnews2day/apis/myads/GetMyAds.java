/*
 * Requests one page of the user's ads and appends the parsed cars to the shared static MyAdsList
 * through GetUsedCars.addCars. It then refreshes MyAdsActivity's list through GetUsedCars.show
 * whether the request succeeded or not.
 */
package com.pelvetia.carnews2day.apis.myads;

import android.content.Context;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.apis.usedcars.GetUsedCars;
import com.pelvetia.carnews2day.controls.myads.activity.MyAdsActivity;
import com.pelvetia.carnews2day.models.Car;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one page of the user's own ads, active or not, into MyAdsList (page "1" replaces the
 * list).
 */
public class GetMyAds {
    /**
     * Static, so SaveAd's reload with page "1" replaces the contents that any open MyAdsActivity
     * is showing.
     */
    public static ArrayList<Car> MyAdsList = new ArrayList<>();

    public GetMyAds(Context context, String user_id, final String page, String lang) {
        Api.post(context, "my_ads", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    if (page.equals("1")) {
                        MyAdsList.clear();
                    }
                    GetUsedCars.addCars(answer.getJSONObject("results").getJSONArray("cars"), MyAdsList);
                }
                // Also runs on failure, so the refresh indicator stops; show does nothing until
                // the adapter exists.
                GetUsedCars.show(MyAdsList, MyAdsActivity.myAdsRecyclerAdapter, MyAdsActivity.empty_list, MyAdsActivity.swipeRefreshLayout);
            }
        }, "user_id", user_id, "page", page, "lang", lang);
    }
}
