/*
 * Home screen of the app, drawn inside the frame that BaseActivity provides. Each launch shows the
 * next of four background images, chosen by a counter kept in SharedPref, and starts a zoom
 * animation on it. The news and used-cars tiles each construct a request object (GetNews or
 * GetUsedCars) with page "1" and the saved language, open the matching list screen and finish this
 * one. The add-ad tile opens AddAdsActivity only for logged-in users. On every create the stored
 * country code is filled from the SIM or network country.
 */
package com.pelvetia.carnews2day.controls.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.apis.usedcars.GetUsedCars;
import com.pelvetia.carnews2day.controls.addAds.activity.AddAdsActivity;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import java.util.Locale;

public class MainActivity extends BaseActivity implements View.OnClickListener{

    LinearLayout used_btn, add_btn, news_btn;
    ImageView imageView;
    /**
     * Default sent to GetUsedCars for guests; overwritten per click.
     */
    String user_id = "0";
    /**
     * Listings always start from page "1"; nothing here changes it.
     */
    String page_num = "1";
    /**
     * Fallback news category used when none is stored.
     */
    String news_category = "3";
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // add our layout inside frame layout in baseActivity.
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.frame);
        getLayoutInflater().inflate(R.layout.activity_main, contentFrameLayout);



        sharedPref = new SharedPref(MainActivity.this);

        imageView = (ImageView) findViewById(R.id.imageView);

        // Four-step cycle across launches: stored "0" shows bg3 and stores "1", "1" gives bg4 then
        // "2", "2" gives bg2 then "3", and "3" or any other value gives bg and resets to "0". So a
        // fresh value of "0" shows bg3, bg4, bg2, bg over four launches.
        if (sharedPref.getImageBgNum().equals("0")) {
            imageView.setImageResource(R.drawable.bg3);
            sharedPref.setImageBgNum("1");
        }else if (sharedPref.getImageBgNum().equals("1")){
            imageView.setImageResource(R.drawable.bg4);
            sharedPref.setImageBgNum("2");
        }else if (sharedPref.getImageBgNum().equals("2")){
            imageView.setImageResource(R.drawable.bg2);
            sharedPref.setImageBgNum("3");
        }else {
            imageView.setImageResource(R.drawable.bg);
            sharedPref.setImageBgNum("0");
        }

        Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom);
        imageView.startAnimation(myFadeInAnimation); //Set animation to your ImageView




        // add ads buttons.
        add_btn = (LinearLayout) findViewById(R.id.add_btn);
        add_btn.setOnClickListener(this);

        // used car buttons.
        used_btn = (LinearLayout) findViewById(R.id.used_btn);
        used_btn.setOnClickListener(this);

        // news buttons.
        news_btn = (LinearLayout) findViewById(R.id.news_btn);
        news_btn.setOnClickListener(this);


        // setting country code by user location
        if (sharedPref.isUserLoggedIn()){
            if (sharedPref.getCountryCode().equals("")){
                sharedPref.setCountryCode(getUserCountry());
            }
        }else {
            sharedPref.setCountryCode(getUserCountry());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.news_btn: {
                // An empty stored category falls back to "3"; otherwise the stored value is used.
                news_category = sharedPref.getNewsCategory();

                if (news_category.equals("") || news_category.equals(null) ){
                    news_category = "3";
                }else{
                    news_category = sharedPref.getNewsCategory();
                }

                // The request is constructed before NewsActivity starts, with the resolved
                // category, page "1" and the saved language.
                new GetNews(MainActivity.this, news_category, page_num, sharedPref.getLanguage());


                Intent intent = new Intent(MainActivity.this, NewsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
                // Finishing removes the home screen from the back stack, so back from the news
                // list does not return here.
                finish();
                break;
            }
            case R.id.used_btn: {
                if (sharedPref.isUserLoggedIn()) {
                    // Logged-in users are identified by their stored ID; guests are sent as "0".
                    user_id = sharedPref.getUserID();
                } else {
                    user_id = "0";
                }
                // The country code set in onCreate is passed along; the last argument is an empty
                // string.
                new GetUsedCars(MainActivity.this, user_id, page_num, sharedPref.getLanguage(), sharedPref.getCountryCode(), "");

                Intent intent = new Intent(MainActivity.this, UsedCarsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
                finish();
                break;
            }
            case R.id.add_btn: {
                if (sharedPref.isUserLoggedIn()) {
                    Intent intent = new Intent(MainActivity.this, AddAdsActivity.class);
                    // Tells AddAdsActivity it was opened from this screen; home is not finished
                    // here, unlike the other two tiles.
                    intent.putExtra("from","Main");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
                } else {
                    Toast.makeText(MainActivity.this, R.string.login_first, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }

    /**
     * Returns a lowercase two-letter country code, taken from the SIM first, then from the
     * network, else "eg".
     */
    public String getUserCountry() {
        String country = null;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String simCountry = tm.getSimCountryIso();

        if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
            country = simCountry.toLowerCase(Locale.getDefault());

        } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // not a CDMA device
            String networkCountry = tm.getNetworkCountryIso();

            if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                country = networkCountry.toLowerCase(Locale.getDefault());
            }
        }

        // Covers both no source giving a code and an unexpected length, so callers always get a
        // two-letter value.
        if (country == null || !(country.length() == 2)) {
            country = "eg";
            return country;
        }else {
            return country;
        }
    }
}
