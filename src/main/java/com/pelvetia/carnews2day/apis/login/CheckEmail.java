package com.pelvetia.carnews2day.apis.login;

import android.content.Context;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.login.activity.LoginActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.json.JSONObject;

/**
 * Login's first step: a known email is kept and the screen asks for the password; an unknown one
 * is offered registration.
 */
public class CheckEmail {

    public CheckEmail(final Context context, final String email, String lang) {
        Api.post(context, "check_email", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                LoginActivity screen = (LoginActivity) context;
                if (Api.success(answer)) {
                    new SharedPref(context).setEmail(email);
                    screen.password();
                } else {
                    screen.snackBar(context.getString(R.string.register), answer.optString("status_desc"));
                }
            }
        }, "email", email, "lang", lang);
    }
}
