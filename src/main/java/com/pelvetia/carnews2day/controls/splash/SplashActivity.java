/*
 * Shows the splash layout for two seconds on a worker thread, then decides where to go using a
 * connection check made in onCreate. If there is a connection, it starts MainActivity with a
 * boolean "login" extra taken from the stored login state and closes itself. Before leaving, it
 * constructs GetStaticList and GetNewsCategories with the stored language, and asks the latter to
 * parse its offline data. With no connection it shows an indefinite snackbar whose retry action
 * re-checks the connection and, on success, takes the same route.
 */
package com.pelvetia.carnews2day.controls.splash;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.news.GetNewsCategories;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.utilities.ConnectionDetector;
import com.pelvetia.carnews2day.utilities.SharedPref;

public class SplashActivity extends AppCompatActivity {
    /**
     * Time in milliseconds the worker thread sleeps before choosing a route, so 2000 gives two
     * seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2000;
    /**
     * Set in onCreate before the thread starts and rewritten by the retry action. The thread's
     * branch and the retry path both read it.
     */
    boolean isInternetPresent = false;
    ConnectionDetector cd;
    SharedPref sharedPref;
    Intent intent;
    Typeface font;
    CoordinatorLayout coordinatorLayout;
    /**
     * Kept in a field so the retry listener, created inside the builder chain, can dismiss it.
     */
    Snackbar snackbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        cd = new ConnectionDetector(SplashActivity.this);
        // The connection is checked here, not after the delay. A connection that appears during
        // the two seconds is only noticed through the retry action.
        isInternetPresent = cd.isConnectingToInternet();
        sharedPref = new SharedPref(this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        // Loaded up front so showSnackbar can apply it to the snackbar message.
        font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");
        Thread splash_screen = new Thread() {
            public void run() {
                try {
                    sleep(SPLASH_DISPLAY_LENGTH);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block runs whether or not the sleep completed, so an interrupted
                    // sleep only shortens the wait before routing.
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                    if (isInternetPresent) {
                        if (sharedPref.isUserLoggedIn()) {
                            // MainActivity receives the stored login state as the boolean extra
                            // "login".
                            intent.putExtra("login", true);
                        } else {
                            intent.putExtra("login", false);
                        }
                        new GetStaticList(SplashActivity.this, sharedPref.getLanguage());
                        new GetNewsCategories(SplashActivity.this, sharedPref.getLanguage()).parseOfflineData();
                        startActivity(intent);
                        // finish removes the splash from the back stack, so back from MainActivity
                        // does not return here.
                        finish();
                    } else showSnackbar();
                }
            }
        };
        splash_screen.start();
    }

    private void showSnackbar() {
        snackbar = Snackbar
                .make(coordinatorLayout, R.string.no_internet_title, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Re-checks on every tap. If still offline nothing changes, and
                        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed.
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            snackbar.dismiss();
                            intent = new Intent(SplashActivity.this, MainActivity.class);
                            if (sharedPref.isUserLoggedIn()) {
                                intent.putExtra("login", true);
                            } else {
                                intent.putExtra("login", false);
                            }
                            new GetStaticList(SplashActivity.this, sharedPref.getLanguage());
                            new GetNewsCategories(SplashActivity.this, sharedPref.getLanguage()).parseOfflineData();
                            snackbar.dismiss();
                            startActivity(intent);
                            finish();
                        }
                    }
                });
        View sbView = snackbar.getView();
        // snackbar_text is the design library's id for the snackbar message view, which lets the
        // custom font be applied to it.
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTypeface(font);
        snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.red));
        while (!isInternetPresent) {
            snackbar.show();
        }
    }
}
