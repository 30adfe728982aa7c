package com.pelvetia.carnews2day.apis.fav;

import android.content.Context;
import android.widget.Toast;

import com.pelvetia.carnews2day.apis.Api;

import org.json.JSONObject;

/**
 * Adds the car to the user's favourites (status "1") or removes it ("0"); only a failure is
 * shown.
 */
public class FavoriteCar {

    public FavoriteCar(final Context context, String user_id, String car_id, String status) {
        Api.post(context, "favorite", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                if (!Api.success(answer)) {
                    Toast.makeText(context, answer.optString("status_desc"), Toast.LENGTH_SHORT).show();
                }
            }
        }, "user_id", user_id, "car_id", car_id, "status", status);
    }
}
