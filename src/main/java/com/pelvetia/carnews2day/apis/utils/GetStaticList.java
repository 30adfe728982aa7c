/*
 * Fetches in one request the lookup lists used by the forms and the filters: countries, car makes
 * each with their models, and car styles. They are kept in static lists that screens such as
 * AddAdsActivity read. A failed answer returns before anything is cleared, so the previous lists
 * stay.
 */
package com.pelvetia.carnews2day.apis.utils;

import android.content.Context;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.models.CarFeatures;
import com.pelvetia.carnews2day.models.Country;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Loads the countries, the car makes with their models, and the car styles. Entries with id "0"
 * stand for "any" in the search dialog.
 */
public class GetStaticList {
    /**
     * Static, and empty until the first successful answer, so a screen opened before then finds no
     * choices.
     */
    public static ArrayList<Country> Countries = new ArrayList<>();
    public static ArrayList<CarFeatures> CarMake = new ArrayList<>();
    public static ArrayList<CarFeatures> CarStyle = new ArrayList<>();

    public GetStaticList(Context context, String lang) {
        Api.post(context, "static_list", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (!Api.success(answer)) {
                    return;
                }
                JSONObject results = answer.getJSONObject("results");
                JSONArray countries = results.getJSONArray("countries");
                // Each list is cleared just before its own array is parsed, so a missing key in
                // makes leaves countries new but makes partly rebuilt and styles old.
                Countries.clear();
                for (int i = 0; i < countries.length(); i++) {
                    Country country = new Country();
                    country.setCode(countries.getJSONObject(i).getString("code"));
                    country.setName(countries.getJSONObject(i).getString("name"));
                    Countries.add(country);
                }
                JSONArray makes = results.getJSONArray("makes");
                CarMake.clear();
                for (int i = 0; i < makes.length(); i++) {
                    CarFeatures make = features(makes.getJSONObject(i));
                    // Models are nested under each make, which lets a form offer only the models
                    // of the chosen make.
                    JSONArray models = makes.getJSONObject(i).getJSONArray("models");
                    for (int k = 0; k < models.length(); k++) {
                        make.getModelCar().add(features(models.getJSONObject(k)));
                    }
                    CarMake.add(make);
                }
                JSONArray styles = results.getJSONArray("styles");
                CarStyle.clear();
                for (int i = 0; i < styles.length(); i++) {
                    CarStyle.add(features(styles.getJSONObject(i)));
                }
            }
        }, "lang", lang);
    }

    /**
     * Reads only id and name, so the same helper serves makes, models and styles.
     */
    static CarFeatures features(JSONObject item) throws JSONException {
        CarFeatures features = new CarFeatures();
        features.setId(item.getString("id"));
        features.setName(item.getString("name"));
        return features;
    }
}
