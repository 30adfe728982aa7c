package com.pelvetia.carnews2day.controls.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.controls.about.AboutActivity;
import com.pelvetia.carnews2day.controls.favorite.activity.FavoriteActivity;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.controls.login.activity.LoginActivity;
import com.pelvetia.carnews2day.controls.myads.activity.MyAdsActivity;
import com.pelvetia.carnews2day.controls.profile.activity.MyProfileActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

/**
 * Frame of the main screens: a toolbar (title base_text, icon base_image) as the action bar, a
 * drawer, and the frame that subclasses inflate their content into. login_btn and username are
 * static so that the login screens can switch them.
 */
public class BaseActivity extends AppCompatActivity {
    public static View login_btn;
    public static TextView username;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        int[] entries = {R.id.login_btn, R.id.nav_home, R.id.nav_fav, R.id.nav_my_ads, R.id.nav_profile, R.id.nav_about};
        for (int entry : entries) {
            findViewById(entry).setOnClickListener(openScreen);
        }
    }

    // The screen that shows owns login_btn and username, and reads the login state again, as the
    // user may have logged in from another screen.
    @Override
    protected void onResume() {
        super.onResume();
        login_btn = findViewById(R.id.login_btn);
        username = (TextView) findViewById(R.id.username);
        SharedPref sharedPref = new SharedPref(this);
        if (sharedPref.isUserLoggedIn()) {
            login_btn.setVisibility(View.INVISIBLE);
            username.setVisibility(View.VISIBLE);
            username.setText(sharedPref.getName());
        } else {
            login_btn.setVisibility(View.VISIBLE);
            username.setVisibility(View.INVISIBLE);
        }
    }

    // A listener of its own, as subclasses such as MainActivity handle onClick for their content.
    View.OnClickListener openScreen = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Class<?> screen;
            switch (v.getId()) {
                case R.id.login_btn:
                    screen = LoginActivity.class;
                    break;
                case R.id.nav_home:
                    screen = MainActivity.class;
                    break;
                case R.id.nav_fav:
                    screen = FavoriteActivity.class;
                    break;
                case R.id.nav_my_ads:
                    screen = MyAdsActivity.class;
                    break;
                case R.id.nav_profile:
                    screen = MyProfileActivity.class;
                    break;
                default:
                    screen = AboutActivity.class;
                    break;
            }
            drawer.closeDrawers();
            startActivity(new Intent(BaseActivity.this, screen));
        }
    };
}
