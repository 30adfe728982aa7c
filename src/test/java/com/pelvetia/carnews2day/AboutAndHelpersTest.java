/*
 * Robolectric tests that drive the About screen and pin the values that several helpers produce.
 * The first test opens About from the drawer and clicks each button, reading every started intent
 * in order. The permission part goes through a denied result, a granted result and then a second
 * click. The other tests fix the email and phone forms Validation accepts, the SharedPref defaults
 * and what reset keeps, the encoded form and size of a bitmap's text, and the double-tap handler's
 * return value.
 */
package com.pelvetia.carnews2day;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.TextView;

import com.pelvetia.carnews2day.controls.about.AboutActivity;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.utilities.BitmaptoStringBase64;
import com.pelvetia.carnews2day.utilities.MyGestureDetector;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.pelvetia.carnews2day.utilities.Validation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AboutAndHelpersTest extends AppTest {

    @Test
    public void aboutOpensMailPagesAndCallsOnlyWithThePermission() {
        MainActivity main = home();
        // The drawer entry goes through BaseActivity's listener, whose default branch opens
        // AboutActivity.
        main.findViewById(R.id.nav_about).performClick();
        AboutActivity about = next(main, AboutActivity.class);
        assertEquals("About", ((TextView) about.findViewById(R.id.base_text)).getText().toString());

        about.findViewById(R.id.btnAboutContactUs).performClick();
        // The mail intent is wrapped as EXTRA_INTENT in the started intent, so it is unwrapped
        // before its action and recipient are checked.
        Intent mail = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("info@examplebrand.example", android.net.MailTo.parse(mail.getDataString()).getTo());
        int[] pages = {R.id.btnAboutWeb, R.id.btnAboutFacebook, R.id.btnAboutTwitter};
        String[] urls = {"http://examplebrand.example/", "https://www.facebook.com/examplebrand/", "https://twitter.com/examplebrand"};
        // Each button is checked against the URL at the same index, with the started intents read
        // in click order.
        for (int i = 0; i < pages.length; i++) {
            about.findViewById(pages[i]).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(urls[i], page.getDataString());
        }

        about.findViewById(R.id.btnAboutCall).performClick();
        // 200 is the request code the activity uses for the call permission; the results below
        // must be delivered with the same code.
        assertEquals(200, shadowOf(about).getLastRequestedPermission().requestCode);
        // The permission request is all that starts: no call yet.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(about).getNextStartedActivity().getAction());
        String[] call = {Manifest.permission.CALL_PHONE};
        about.onRequestPermissionsResult(200, call, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission was not granted", toast());
        // The permission is granted to the application before the granted result arrives, so the
        // later click finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.onRequestPermissionsResult(200, call, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:5550", shadowOf(about).getNextStartedActivity().getDataString());
        // A second click while the permission is held starts ACTION_CALL directly, without asking
        // again.
        about.findViewById(R.id.btnAboutCall).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());
    }

    @Test
    public void validationAcceptsOnlyTheGivenEmailAndPhoneForms() {
        assertTrue(Validation.isEmailValid("demo.user@mail.example.com"));
        assertFalse(Validation.isEmailValid("demo@example"));
        assertFalse(Validation.isEmailValid("demo example@x.com"));
        // Surrounding spaces are accepted, so the phone check must tolerate or trim them.
        assertTrue(Validation.isPhoneValid(" 01212345678 "));
        assertFalse(Validation.isPhoneValid("01312345678"));
        // Same length as the accepted number, but a letter in it makes it invalid.
        assertFalse(Validation.isPhoneValid("0101234567a"));
        assertTrue(Validation.isPhoneValid("00966123456789"));
        assertFalse(Validation.isPhoneValid("00967123456789"));
    }

    @Test
    public void sharedPrefDefaultsAndResetKeepTheirDocumentedValues() {
        SharedPref sharedPref = new SharedPref(RuntimeEnvironment.getApplication());
        assertEquals("0", sharedPref.getUserID());
        assertEquals("3", sharedPref.getNewsCategory());
        assertEquals("", sharedPref.getImageBgNum());
        assertTrue(sharedPref.getOfflineFilterData().contains("\"Cars tube\""));
        sharedPref.setLanguage("ar");
        sharedPref.setUserID("7");
        sharedPref.setIsUserLoggedIn(true);
        sharedPref.resetUserData();
        // Reset clears the user ID to an empty string rather than back to the default "0", and
        // keeps the language.
        assertEquals("", sharedPref.getUserID());
        assertFalse(sharedPref.isUserLoggedIn());
        assertEquals("ar", sharedPref.getLanguage());
    }

    @Test
    public void bitmapTextIsAScaledPngDataUriWithPlusEscaped() {
        Bitmap photo = Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 600; x++) {
            // One pixel per column, on a diagonal that repeats every 200 columns, so the image is
            // not uniform.
            photo.setPixel(x, x % 200, 0xff000000 | x * 0x10307);
        }
        String text = new BitmaptoStringBase64(RuntimeEnvironment.getApplication(), photo).BitMapToString(photo);
        assertTrue(text.startsWith("data:image/png;base64,"));
        assertFalse(text.contains("+"));
        // substring(22) drops the 22-character "data:image/png;base64," prefix, and "%2B" is
        // turned back into "+" before decoding.
        byte[] png = Base64.decode(text.substring(22).replace("%2B", "+"), Base64.DEFAULT);
        Bitmap back = android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length);
        // 600 by 200 comes back as 300 by 100: halved, with the 3:1 ratio kept.
        assertEquals(300, back.getWidth());
        assertEquals(100, back.getHeight());
    }

    @Test
    public void gestureDetectorHandlesEveryDoubleTapEvent() {
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0);
        // Even a single ACTION_UP event is reported as handled.
        assertTrue(new MyGestureDetector().onDoubleTapEvent(up));
    }
}
