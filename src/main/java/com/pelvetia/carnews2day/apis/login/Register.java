package com.pelvetia.carnews2day.apis.login;

import android.content.Context;
import android.widget.Toast;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.login.activity.LoginActivity;

import org.json.JSONObject;

/**
 * Makes an account for the email in that country; the server mails its password. The screen
 * says so and returns to the email step.
 */
public class Register {

    public Register(Context context, String email, String lang, String country_code) {
        Api.post(context, "register", backToLogin(context), "email", email, "lang", lang, "country_code", country_code);
    }

    static Api.Answer backToLogin(final Context context) {
        return new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                Toast.makeText(context, answer.optString("status_desc"), Toast.LENGTH_LONG).show();
                if (Api.success(answer)) {
                    ((LoginActivity) context).login();
                }
            }
        };
    }
}
