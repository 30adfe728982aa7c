/*
 * Sends email and password. On success it copies the returned user into SharedPref through
 * storeUser, marks the user logged in, updates the drawer header if BaseActivity has built it, and
 * finishes the calling activity. A failed answer only shows its status_desc in a toast and leaves
 * the screen open. storeUser is also used by the profile update to store the user the server sends
 * back.
 */
package com.pelvetia.carnews2day.apis.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.pelvetia.carnews2day.apis.Api;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login's second step: a right password stores the user, shows the name in the drawer and closes
 * the screen; a wrong one is said.
 */
public class Login {

    /**
     * context must be an Activity, since it is cast and finished on success.
     */
    public Login(final Context context, String email, String password, String lang) {
        Api.post(context, "login", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) throws JSONException {
                if (!Api.success(answer)) {
                    Toast.makeText(context, answer.optString("status_desc"), Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPref sharedPref = new SharedPref(context);
                // If results or user is missing, getJSONObject throws: Api logs it, and the user
                // is neither marked logged in nor is the screen closed.
                storeUser(sharedPref, answer.getJSONObject("results").getJSONObject("user"));
                sharedPref.setIsUserLoggedIn(true);
                // username is static and stays null until the drawer has been built, so the check
                // keeps a login made before then from throwing.
                if (BaseActivity.username != null) {
                    BaseActivity.username.setText(sharedPref.getName());
                    BaseActivity.username.setVisibility(View.VISIBLE);
                    BaseActivity.login_btn.setVisibility(View.INVISIBLE);
                }
                ((Activity) context).finish();
            }
        }, "email", email, "password", password, "lang", lang);
    }

    /**
     * Each key is required: getString throws at the first one missing, and the fields already set
     * stay stored. getString also turns a JSON number into text, so an id 42 is stored as "42".
     */
    public static void storeUser(SharedPref sharedPref, JSONObject user) throws JSONException {
        sharedPref.setUserID(user.getString("id"));
        sharedPref.setName(user.getString("name"));
        sharedPref.setEmail(user.getString("email"));
        sharedPref.setPhone(user.getString("phone"));
        sharedPref.setAddress(user.getString("address"));
        sharedPref.setGender(user.getString("gender"));
        sharedPref.setCountry(user.getString("country"));
        sharedPref.setCountryCode(user.getString("country_code"));
    }
}
