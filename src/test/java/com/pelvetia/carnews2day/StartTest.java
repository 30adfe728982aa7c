/*
 * Checks how the app starts and the frame it shares across screens. The splash opens Home and
 * fills the static category, country, make and style lists. Offline, the splash waits until a
 * retry finds a connection. Home changes its background on each creation, asks for login before
 * adding an ad, and opens the news and used-car screens. The drawer opens each screen and shows
 * whether the user is logged in. Each test starts from the launcher against the seeded server that
 * AppTest starts, so the names and counts it expects come from that seed.
 */
package com.pelvetia.carnews2day;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.pelvetia.carnews2day.apis.news.GetNewsCategories;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.controls.about.AboutActivity;
import com.pelvetia.carnews2day.controls.addAds.activity.AddAdsActivity;
import com.pelvetia.carnews2day.controls.favorite.activity.FavoriteActivity;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.controls.login.activity.LoginActivity;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.myads.activity.MyAdsActivity;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.controls.profile.activity.MyProfileActivity;
import com.pelvetia.carnews2day.controls.splash.SplashActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Sets or clears the network the app sees; null means there is no active network. The choice
     * lasts for the rest of the test, so the offline test has to turn the connection back on
     * itself before its second retry.
     */
    static void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void splashOpensHomeAndLoadsTheLists() {
        home();
        // The categories come at once from the cached default, then the server's list is stored.
        assertEquals("Khaleej News", GetNewsCategories.categoriesList.get(0).getName());
        // Nine categories are already listed as soon as Home has opened, before any server answer
        // has been waited for.
        assertEquals(9, GetNewsCategories.categoriesList.size());
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        // Waits until the stored filter data names category3.png, then checks that the first
        // category's icon was taken from that data.
        waitFor(() -> sharedPref.getOfflineFilterData().contains("category3.png"));
        assertTrue(GetNewsCategories.categoriesList.get(0).getFg_image().endsWith("category3.png"));
        // Waiting for the four styles gives the static lists time to arrive; the country and model
        // checks then read values from the seed.
        waitFor(() -> GetStaticList.CarStyle.size() == 4);
        assertEquals("Egypt", GetStaticList.Countries.get(0).getName());
        // A make holds its models as CarFeatures, so the second make's second model is reached
        // through getModelCar.
        assertEquals("Corolla", GetStaticList.CarMake.get(1).getModelCar().get(1).getName());
    }

    @Test
    public void offlineSplashWaitsForRetryWithTheConnectionBack() {
        network(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The snackbar's action view only exists once the bar is shown, so its id tells when the
        // splash has given up.
        waitFor(() -> splash.findViewById(R.id.snackbar_action) != null);
        splash.findViewById(R.id.snackbar_action).performClick();
        // Retrying while still offline must not start any screen.
        assertNull(shadowOf(splash).getNextStartedActivity());

        network(true);
        splash.findViewById(R.id.snackbar_action).performClick();
        // Passing true as the default makes a missing login extra fail this check, so Home must be
        // started with the extra set to false.
        assertFalse(next(splash, MainActivity.class).getIntent().getBooleanExtra("login", true));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeRotatesItsBackgroundAndOpensNewsUsedCarsAndAddAd() throws Exception {
        MainActivity main = home();
        ImageView background = main.findViewById(R.id.imageView);
        assertEquals(R.drawable.bg, image(background));
        assertTrue(background.getAnimation() != null);
        assertEquals("eg", new SharedPref(main).getCountryCode());
        // Each new Home shows the next drawable of this cycle: after the first bg come bg3, bg4,
        // bg2 and then bg again.
        int[] order = {R.drawable.bg3, R.drawable.bg4, R.drawable.bg2, R.drawable.bg};
        for (int drawable : order) {
            assertEquals(drawable, image(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.imageView)));
        }
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // getUserCountry lowercases the SIM's ISO code, so AE gives ae.
        shadowOf(telephony).setSimCountryIso("AE");
        assertEquals("ae", main.getUserCountry());

        main.findViewById(R.id.add_btn).performClick();
        // Before login, the add button only shows the login_first toast.
        assertEquals(main.getString(R.string.login_first), toast());
        login(main, "demo@example.com", "secret1");
        main.findViewById(R.id.add_btn).performClick();
        // Once logged in, the add button starts a screen whose from extra is Main.
        assertEquals("Main", shadowOf(main).getNextStartedActivity().getStringExtra("from"));

        main.findViewById(R.id.news_btn).performClick();
        next(main, NewsActivity.class);
        // Opening News finishes Home, so the test builds a new Home to check the used-cars button.
        assertTrue(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.used_btn).performClick();
        next(again, UsedCarsActivity.class);
    }

    @Test
    public void drawerShowsLoginStateAndOpensEachScreen() {
        MainActivity main = home();
        // A fresh start is logged out: the login button shows and the name is hidden.
        assertTrue(shown(BaseActivity.login_btn));
        assertFalse(shown(BaseActivity.username));
        int[] entries = {R.id.login_btn, R.id.nav_home, R.id.nav_fav, R.id.nav_my_ads, R.id.nav_profile, R.id.nav_about};
        Class<?>[] screens = {LoginActivity.class, MainActivity.class, FavoriteActivity.class, MyAdsActivity.class,
                MyProfileActivity.class, AboutActivity.class};
        // getNextStartedActivity takes the intent off the queue, so each check reads only the
        // intent started by its own click.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        main.findViewById(R.id.nav_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        // Logging in from About shows the name in About's own drawer.
        login(about, "demo@example.com", "secret1");
        assertEquals("Demo User", ((android.widget.TextView) about.findViewById(R.id.username)).getText().toString());
        // Back on Home, its own drawer shows the login too.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals("Demo User", ((android.widget.TextView) main.findViewById(R.id.username)).getText().toString());
        // The static views now belong to Home, because Home resumed last, and they show the
        // logged-in state.
        assertTrue(shown(BaseActivity.username));
        assertFalse(shown(BaseActivity.login_btn));
    }
}
