/*
 * Posts the edited profile fields. On success it overwrites the stored user with the user object
 * the server returns, through Login.storeUser, so what is kept on the device matches the server
 * rather than what was typed.
 */
package com.pelvetia.carnews2day.apis.profile;

import android.content.Context;
import android.widget.Toast;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.apis.login.Login;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the profile on the server and, once it answers, in SharedPref. A null gender keeps the
 * one the server has.
 */
public class UpdateProfile {

    public UpdateProfile(final Context context, String id, String name, String phone, String address,
                         String gender, String lang, String country_code) {
        // Api.post leaves out every null value, so any argument passed as null, not only gender,
        // is simply absent from the request.
        Api.post(context, "update_profile", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (Api.success(answer)) {
                    // The values come from the answer, so anything the server changed wins over
                    // what was entered.
                    Login.storeUser(new SharedPref(context), answer.getJSONObject("results").getJSONObject("user"));
                }
                // Shown after storeUser, so a missing key in the returned user throws first and no
                // message appears.
                Toast.makeText(context, answer.optString("status_desc"), Toast.LENGTH_SHORT).show();
            }
        }, "id", id, "name", name, "phone", phone, "address", address, "gender", gender,
                "lang", lang, "country_code", country_code);
    }
}
