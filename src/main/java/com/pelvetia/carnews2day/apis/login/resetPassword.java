package com.pelvetia.carnews2day.apis.login;

import android.content.Context;

import com.pelvetia.carnews2day.apis.Api;

/**
 * Has the server mail a new password for the email; back to the email step once sent.
 */
public class resetPassword {

    public resetPassword(Context context, String email, String lang) {
        Api.post(context, "reset_password", Register.backToLogin(context), "email", email, "lang", lang);
    }
}
