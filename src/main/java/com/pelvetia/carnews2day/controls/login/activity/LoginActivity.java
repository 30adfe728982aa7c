/*
 * Login screen that reuses one text field, icon, button and link for four modes: email entry,
 * password, registration and password reset. The static status_login records the current mode;
 * login(), password(), register() and forgotPassword() switch it and restyle the views. On the
 * button, the field is checked for emptiness, connectivity is tested, and the request class for
 * the mode (CheckEmail, Login, Register or resetPassword) is constructed with the field text and
 * saved language. A Facebook access token tracker and profile tracker write login state and user
 * data to SharedPref and update BaseActivity's static login button and username views.
 */
package com.pelvetia.carnews2day.controls.login.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.login.CheckEmail;
import com.pelvetia.carnews2day.apis.login.Login;
import com.pelvetia.carnews2day.apis.login.Register;
import com.pelvetia.carnews2day.apis.login.resetPassword;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.utilities.ConnectionDetector;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.pelvetia.carnews2day.utilities.SpinnerAdapter;

import java.util.ArrayList;

public class
LoginActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String EMAIL = "email";
    TextView text;

    ImageView icon;

    Spinner country_spinner;

    LinearLayout linear, linear_spinner;

    Button btn;

    EditText field;

    View focusView = null;

    SharedPref sharedPref;

    ConnectionDetector cd;

    boolean check = false;

    boolean isInternetPresent = false;

    /**
     * Current form mode: "login", "password", "register" or "forgot". Both click handlers branch
     * on it, so each mode method must set it before the user can press anything.
     */
    public static String status_login;

    String country;

    /**
     * Country names shown in the spinner, kept in the same order as GetStaticList.Countries so a
     * spinner position indexes that list directly.
     */
    ArrayList<String> Names = new ArrayList<>();



    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    AccessToken accessToken;
    ProfileTracker profileTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before the layout holding the Facebook LoginButton is inflated.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");

        linear = (LinearLayout) findViewById(R.id.linear_login);

        icon = (ImageView) findViewById(R.id.icon);

        btn = (Button) findViewById(R.id.btn);
        btn.setOnClickListener(this);
        btn.setTypeface(font);

        text = (TextView) findViewById(R.id.text);
        text.setOnClickListener(this);

        field = (EditText) findViewById(R.id.field);

        country_spinner = (Spinner) findViewById(R.id.country_spinner);

        linear_spinner = (LinearLayout) findViewById(R.id.linear_spinner);

        // Starts in email-entry mode; it only touches views, so it must come after they are looked
        // up but can precede the SharedPref creation.
        login();

        // shared_pref.
        sharedPref = new SharedPref(this);

        // connection detector.
        cd = new ConnectionDetector(this);


        AppEventsLogger.activateApp(this);

        LoginButton logintButton = (LoginButton) findViewById(R.id.logintButton);
        // The Facebook button is hidden and its callbacks are empty; login state is tracked
        // through the token tracker below instead.
        logintButton.setVisibility(View.GONE);
        logintButton.setReadPermissions(EMAIL);

        callbackManager = CallbackManager.Factory.create();
        logintButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException e) {
            }
        });

        // A non-null token marks the user as logged in via "Facebook" and closes this screen; a
        // null token clears the flag and login type and restores the login button.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.e("access", String.valueOf(currentAccessToken));
                if (currentAccessToken != null){
                    sharedPref.setIsUserLoggedIn(true);
                    sharedPref.setLogin("Facebook");
                    finish();
                    // These views are static fields of BaseActivity, so they must already exist
                    // from a BaseActivity screen before this tracker fires.
                    BaseActivity.login_btn.setVisibility(View.INVISIBLE);
                    BaseActivity.username.setVisibility(View.VISIBLE);
                }else {
                    BaseActivity.login_btn.setVisibility(View.VISIBLE);
                    BaseActivity.username.setVisibility(View.INVISIBLE);
                    sharedPref.setIsUserLoggedIn(false);
                    sharedPref.setLogin("");
                }
            }
        };


        accessToken = AccessToken.getCurrentAccessToken();


        // Stores the profile ID and name only while the login flag is set; otherwise the saved
        // user data is cleared.
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (sharedPref.isUserLoggedIn()){
                    sharedPref.setUserID(currentProfile.getId());
                    sharedPref.setName(currentProfile.getName());
                    BaseActivity.username.setText(sharedPref.getName());
                }else {
                    sharedPref.resetUserData();
                }
            }
        };
    }

    public void login() {

        status_login = "login";

        icon.setImageResource(R.drawable.mail);
        field.setHint(R.string.email);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        text.setVisibility(View.VISIBLE);
        text.setText(R.string.create_new_account);
        btn.setText(R.string.login);
        linear_spinner.setVisibility(View.GONE);
    }

    public void password() {

        status_login = "password";

        icon.setImageResource(R.drawable.password);
        field.setText("");
        field.setHint(R.string.password);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The field was just cleared, so this puts the cursor at position 0; the combined input
        // type masks typed characters.
        field.setSelection(field.getText().length());
        text.setVisibility(View.VISIBLE);
        text.setText(R.string.forget_pass);
        btn.setText(R.string.password);
        linear_spinner.setVisibility(View.GONE);

    }

    public void register() {

        status_login = "register";

        icon.setImageResource(R.drawable.mail);
        field.setText("");
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.setHint(R.string.email);
        text.setVisibility(View.INVISIBLE);
        btn.setText(R.string.register);
        linear_spinner.setVisibility(View.VISIBLE);

        // The country list is rebuilt every time register mode is entered.
        setCountry_spinner();

    }

    public void forgotPassword() {

        status_login = "forgot";

        icon.setImageResource(R.drawable.mail);
        field.setText("");
        field.setHint(R.string.email);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        text.setVisibility(View.INVISIBLE);
        btn.setText(R.string.reset_password);
        linear_spinner.setVisibility(View.GONE);

    }


    /**
     * Shows a long snackbar whose action switches the form to register mode.
     */
    public void snackBar(String action, String statement) {
        Snackbar.make(linear, statement, Snackbar.LENGTH_LONG)
                .setAction(action, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        register();
                    }
                }).show();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn:

                // True means the field is empty; checkEmptyData has already set an error and
                // focusView.
                check = checkEmptyData();

                if (check) {

                    focusView.requestFocus();

                } else {

                    // Connectivity is checked fresh on each press rather than reusing the instance
                    // made in onCreate.
                    cd = new ConnectionDetector(LoginActivity.this);
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {

                        switch (status_login) {
                            // Reached in "register" mode: the spinner position picks the country,
                            // whose code and name are saved before registering with the trimmed
                            // email.
                            default:

                                country = GetStaticList.Countries.get(country_spinner.getSelectedItemPosition()).getCode();
                                sharedPref.setCountryCode(country);
                                sharedPref.setCountry(GetStaticList.Countries.get(country_spinner.getSelectedItemPosition()).getName());


                                new Register(LoginActivity.this, field.getText().toString().trim(), sharedPref.getLanguage(), sharedPref.getCountryCode());
                                // Register

                                break;
                            case "login":

                                // Email step: the trimmed address is sent for checking with the
                                // saved language.
                                new CheckEmail(LoginActivity.this, field.getText().toString().trim(), sharedPref.getLanguage());
                                Log.e("lang", sharedPref.getLanguage());
                                // check email

                                break;
                            case "password":

                                // The email comes from SharedPref because the field now holds the
                                // password.
                                new Login(LoginActivity.this, sharedPref.getEmail(), field.getText().toString().trim(), sharedPref.getLanguage());
                                // login with password
                                break;
                            case "forgot":

                                new resetPassword(LoginActivity.this, field.getText().toString().trim(), sharedPref.getLanguage());
                                // reset password
                                break;
                        }
                    } else {

                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_internet_title), Toast.LENGTH_SHORT).show();

                    }
                }

                break;
            case R.id.text:

                // The link only acts in "login" (goes to register) and "password" (goes to reset);
                // in the other modes it is invisible and ignored.
                switch (status_login) {
                    case "login":
                        register();
                        break;
                    case "password":
                        forgotPassword();
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the Facebook login flow reaches the callback registered on the
        // LoginButton.
        callbackManager.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the token tracker so it no longer reacts to token changes after this screen is
        // gone.
        accessTokenTracker.stopTracking();
    }


    /**
     * Empty or whitespace-only input sets a mode-specific error and makes the field the focus
     * target; the return value repeats the same emptiness test.
     */
    private boolean checkEmptyData() {

        if (field.getText().toString().trim().equals("")) {

            if (status_login.equals("password")) {

                field.setError(getString(R.string.error_password_required));

            } else {

                field.setError(getString(R.string.error_email_required));

            }

            focusView = field;

        }

        return field.getText().toString().trim().equals("");


    }

    void setCountry_spinner() {
        // Clearing first keeps repeated register() calls from appending duplicate names.
        Names.clear();
        for (int i = 0; i < GetStaticList.Countries.size(); i++) {

            Names.add(GetStaticList.Countries.get(i).getName());

        }


        // The adapter shows the names with a dark gray color resource.
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, android.R.id.text1, Names,R.color.darkGray);

        country_spinner.setAdapter(spinnerAdapter);

    }


}
