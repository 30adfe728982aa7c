package com.pelvetia.carnews2day;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.pelvetia.carnews2day.apis.fav.GetFav;
import com.pelvetia.carnews2day.apis.myads.GetMyAds;
import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.apis.news.GetNewsCategories;
import com.pelvetia.carnews2day.apis.news.GetSearchNews;
import com.pelvetia.carnews2day.apis.usedcars.GetUsedCars;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.controls.favorite.activity.FavoriteActivity;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.controls.login.activity.LoginActivity;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.controls.news.activity.SearchNewsActivity;
import com.pelvetia.carnews2day.controls.splash.SplashActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher against a fresh stub server, as a person would: each screen is
 * opened from the intent the one before it sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    protected Path outbox;

    @Before
    public void startServer() throws Exception {
        // The app's lists and pages are static: each test starts the app afresh.
        for (java.util.List<?> list : java.util.Arrays.asList(GetNews.NewsList, GetSearchNews.SearchNews,
                GetUsedCars.UsedCarList, GetFav.FavoriteList, GetMyAds.MyAdsList, GetNewsCategories.categoriesList,
                GetStaticList.Countries, GetStaticList.CarMake, GetStaticList.CarStyle)) {
            list.clear();
        }
        NewsActivity.page_num = SearchNewsActivity.page_num = UsedCarsActivity.page_num = FavoriteActivity.page_num = "1";
        outbox = Files.createTempFile("outbox", ".txt");
        server = StubServer.start(8765, Paths.get("stubs/server/seed.txt"), outbox);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, as answers arrive from the server. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the screen that the activity started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Starts the app at its launcher and waits for the home screen it opens. */
    protected static MainActivity home() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return next(splash, MainActivity.class);
    }

    /** Logs in through the drawer's login button and the two steps of the login screen. */
    protected static void login(BaseActivity screen, String email, String password) {
        screen.findViewById(R.id.login_btn).performClick();
        final Activity login = next(screen, LoginActivity.class);
        type(login, R.id.field, email);
        login.findViewById(R.id.btn).performClick();
        waitFor(() -> new SharedPref(login).getEmail().equals(email));
        type(login, R.id.field, password);
        login.findViewById(R.id.btn).performClick();
        waitFor(login::isFinishing);
    }

    /** The row of the list at that position, scrolled into view once its page has come. */
    protected static View row(RecyclerView list, int position) {
        waitFor(() -> {
            list.scrollToPosition(position);
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Pulls to refresh, as the user's swipe would. */
    protected static void refresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** The password that the stub server last mailed to that address. */
    protected String mailedPassword(String email) throws Exception {
        String mail = new String(Files.readAllBytes(outbox), "UTF-8");
        int at = mail.lastIndexOf("To: " + email + "\nPassword: ");
        assertTrue("nothing mailed to " + email, at >= 0);
        return mail.substring(at).split("\n")[1].substring("Password: ".length());
    }

    /** The drawable resource an image view shows. */
    protected static int image(View view) {
        return shadowOf(((android.widget.ImageView) view).getDrawable()).getCreatedFromResId();
    }

    protected static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
