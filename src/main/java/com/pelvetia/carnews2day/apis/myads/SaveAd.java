package com.pelvetia.carnews2day.apis.myads;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelvetia.carnews2day.apis.Api;

import org.json.JSONObject;

/**
 * Sends a new ad, or an edited one when the fields name its car_id. Once stored, the user's ads
 * are loaded again and the form closes.
 */
public class SaveAd {

    public SaveAd(final Context context, final String user_id, final String lang, String... fields) {
        Api.post(context, "save_ad", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                Toast.makeText(context, answer.optString("status_desc"), Toast.LENGTH_SHORT).show();
                if (Api.success(answer)) {
                    new GetMyAds(context, user_id, "1", lang);
                    ((Activity) context).finish();
                }
            }
        }, fields);
    }
}
