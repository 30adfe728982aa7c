package com.pelvetia.carnews2day.apis.usedcars;

import android.content.Context;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;

import org.json.JSONException;
import org.json.JSONObject;

import static com.pelvetia.carnews2day.apis.usedcars.GetUsedCars.UsedCarList;

/**
 * Loads one page of the stored country's cars that pass the filters into UsedCarList (page "1"
 * replaces the list). make null, model "" and style "" mean any; an empty bound means none. f
 * is set so that paging repeats the search.
 */
public class SearchUsedCars {

    public SearchUsedCars(Context context, String user_id, String make, String model, String style,
                          String from_price, String to_price, String from_year, String to_year,
                          String from_km, String to_km, final String page, String lang, String country_code) {
        Api.post(context, "search_used_cars", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    JSONObject results = answer.getJSONObject("results");
                    if (page.equals("1")) {
                        UsedCarList.clear();
                    }
                    GetUsedCars.addCars(results.getJSONArray("cars"), UsedCarList);
                    UsedCarsActivity.total_ads = results.getString("total");
                }
                UsedCarsActivity.list_type = "search";
                GetUsedCars.show(UsedCarList, UsedCarsActivity.usedCarsRecyclerAdapter, UsedCarsActivity.empty_list, UsedCarsActivity.swipeRefreshLayout);
            }
        }, "user_id", user_id, "make", make, "model", model, "style", style,
                "from_price", from_price, "to_price", to_price, "from_year", from_year, "to_year", to_year,
                "from_km", from_km, "to_km", to_km, "page", page, "lang", lang, "country_code", country_code);
    }
}
