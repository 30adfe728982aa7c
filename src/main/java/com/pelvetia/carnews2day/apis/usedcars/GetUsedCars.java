/*
 * Fetches one page of used cars for a country and fills the shared UsedCarList, then sets
 * UsedCarsActivity's total and list_type "used_cars". SearchUsedCars sets list_type to "search" on
 * this same list. addCars turns each JSON car and its gallery into a Car and also serves the
 * favourites, my-ads and search loaders. show refreshes whichever screen owns a list.
 */
package com.pelvetia.carnews2day.apis.usedcars;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;
import com.pelvetia.carnews2day.models.Car;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads one page of a country's used cars, each with isfav for the user, into UsedCarList. From
 * "menu" (a country switch) or at page "1" the page replaces the list; else it adds to it.
 */
public class GetUsedCars {
    /**
     * One list serves both browsing and search, since SearchUsedCars fills it too.
     */
    public static ArrayList<Car> UsedCarList = new ArrayList<>();

    public GetUsedCars(Context context, String user_id, final String page, String lang, String country_code, final String from) {
        Api.post(context, "used_cars", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    JSONObject results = answer.getJSONObject("results");
                    // Coming from "menu" forces a reset on any page, so cars of the old country do
                    // not stay above the new ones: page "3" from "menu" clears, while page "3"
                    // from anywhere else appends.
                    if (from.equals("menu") || page.equals("1")) {
                        UsedCarList.clear();
                    }
                    addCars(results.getJSONArray("cars"), UsedCarList);
                    UsedCarsActivity.total_ads = results.getString("total");
                }
                // Set even when the request fails, so the screen marks its list as the plain
                // browse list and not a search.
                UsedCarsActivity.list_type = "used_cars";
                show(UsedCarList, UsedCarsActivity.usedCarsRecyclerAdapter, UsedCarsActivity.empty_list, UsedCarsActivity.swipeRefreshLayout);
            }
        }, "user_id", user_id, "page", page, "lang", lang, "country_code", country_code);
    }

    /**
     * Brings a screen's list up to date, if that screen exists yet: its rows, its empty view and
     * its refresh indicator.
     */
    public static void show(ArrayList<Car> cars, RecyclerView.Adapter adapter, View empty_list, SwipeRefreshLayout refresh) {
        // A null adapter means the screen has not been built; the list stays filled for when it
        // is.
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        // INVISIBLE, not GONE, so the empty view keeps its space in the layout.
        empty_list.setVisibility(cars.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        // Stops the pull-to-refresh indicator after success and failure alike.
        refresh.setRefreshing(false);
    }

    /**
     * Appends and never clears; the caller decides whether to. Each listed key is required, and a
     * missing one throws and leaves the cars before it in the list.
     */
    public static void addCars(JSONArray cars, ArrayList<Car> list) throws JSONException {
        for (int i = 0; i < cars.length(); i++) {
            JSONObject item = cars.getJSONObject(i);
            Car car = new Car();
            car.setId(item.getString("id"));
            car.setCountry(item.getString("country"));
            car.setMake(item.getString("make"));
            car.setModel(item.getString("model"));
            car.setStyle(item.getString("style"));
            car.setYear(item.getString("year"));
            car.setPrice(item.getString("price"));
            car.setKilometer(item.getString("kilometer"));
            car.setDoors_no(item.getString("doors_no"));
            car.setGearbox_type(item.getString("gearbox_type"));
            car.setEngine_capacity(item.getString("engine_capacity"));
            car.setFuel_type(item.getString("fuel_type"));
            car.setCode(item.getString("code"));
            car.setImage(item.getString("image"));
            car.setIsfav(item.getString("isfav"));
            car.setActive(item.getString("active"));
            car.setPower_steering(item.getString("power_steering"));
            car.setConditioning(item.getString("conditioning"));
            car.setCenter_lock(item.getString("center_lock"));
            car.setAlarm(item.getString("alarm"));
            car.setElectric_windows(item.getString("electric_windows"));
            car.setSunroof(item.getString("sunroof"));
            car.setAirbags(item.getString("airbags"));
            car.setABS(item.getString("ABS"));
            car.setCruise_control(item.getString("cruise_control"));
            car.setCassette(item.getString("cassette"));
            car.setEBD(item.getString("EBD"));
            // Ids and image URLs are added in pairs, so index k of getCarGalleryId and of
            // getCarGallery describe the same photo; AddAdsActivity relies on the two lists having
            // the same length.
            JSONArray gallery = item.getJSONArray("gallery");
            for (int k = 0; k < gallery.length(); k++) {
                car.getCarGalleryId().add(gallery.getJSONObject(k).getString("id"));
                car.getCarGallery().add(gallery.getJSONObject(k).getString("image"));
            }
            list.add(car);
        }
    }
}
