/*
 * Posts the user's id with the old and new passwords and shows the server's status_desc whatever
 * the outcome; only a successful answer finishes the calling activity.
 */
package com.pelvetia.carnews2day.apis.profile;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.pelvetia.carnews2day.apis.Api;

import org.json.JSONObject;

/**
 * Changes the password once the server has checked the old one; the screen closes on success.
 */
public class UpdatePassword {

    /**
     * context must be an Activity, since it is cast and finished on success; on failure the form
     * stays open for another try.
     */
    public UpdatePassword(final Context context, String id, String old_password, String new_password, String lang) {
        Api.post(context, "update_password", new Api.Answer() {
            @Override
            public void onAnswer(JSONObject answer) {
                Toast.makeText(context, answer.optString("status_desc"), Toast.LENGTH_SHORT).show();
                if (Api.success(answer)) {
                    ((Activity) context).finish();
                }
            }
        }, "id", id, "old_password", old_password, "new_password", new_password, "lang", lang);
    }
}
