/*
 * Drives the account screens from the launcher against a fresh stub server: login with its
 * email-then-password steps, registration and forgotten-password mails, profile editing and
 * password change. Each test starts at home(), builds every next screen from the intent the
 * previous one started, and uses waitFor to run the main looper until server answers arrive.
 * LoginActivity.status_login is a static field, so tests read it to tell which step the login
 * screen is in. Passwords the server mails are read back from the outbox file through
 * mailedPassword.
 */
package com.pelvetia.carnews2day;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.controls.login.activity.LoginActivity;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.profile.activity.ChangePasswordActivity;
import com.pelvetia.carnews2day.controls.profile.activity.MyProfileActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Taps the drawer's login button and builds the login screen from the intent it started; next
     * fails if no LoginActivity was started.
     */
    static LoginActivity loginScreen(BaseActivity from) {
        from.findViewById(R.id.login_btn).performClick();
        return next(from, LoginActivity.class);
    }

    /**
     * The login screen has one field and one button for every step, so this helper enters an
     * email, a password or a registration address depending on the current status_login.
     */
    static void submit(LoginActivity login, String text) {
        type(login, R.id.field, text);
        login.findViewById(R.id.btn).performClick();
    }

    /**
     * Returns null when the field shows no error, so comparing it with a string resource fails the
     * assertion instead of throwing.
     */
    static String error(android.app.Activity screen, int field) {
        CharSequence error = ((EditText) screen.findViewById(field)).getError();
        return error == null ? null : error.toString();
    }

    /**
     * Walks the login steps in order: a blank email is refused, an offline submit toasts the
     * no-internet title, an unknown email offers Register, and a known email leads to a password
     * step where a wrong password keeps the screen open.
     */
    @Test
    public void loginChecksTheEmailThenThePassword() {
        MainActivity main = home();
        LoginActivity login = loginScreen(main);
        // A lone space is expected to count as no email at all.
        submit(login, " ");
        assertEquals(login.getString(R.string.error_email_required), error(login, R.id.field));

        // Connectivity is off only for this submit and comes back right after, so the later
        // submits reach the server.
        StartTest.network(false);
        submit(login, "demo@example.com");
        assertEquals(login.getString(R.string.no_internet_title), toast());
        StartTest.network(true);

        submit(login, "nobody@example.com");
        // The snackbar appears only after the server answers, so its action view is polled for
        // rather than checked at once.
        waitFor(() -> login.findViewById(R.id.snackbar_action) != null);
        assertEquals("Register", ((Button) login.findViewById(R.id.snackbar_action)).getText().toString());
        login.findViewById(R.id.snackbar_action).performClick();
        // Tapping Register switches this same screen into register mode, visible through the
        // static status_login.
        assertEquals("register", LoginActivity.status_login);

        // A new login screen is opened from home because the first one was left in register mode.
        LoginActivity again = loginScreen(main);
        submit(again, "demo@example.com");
        waitFor(() -> "password".equals(LoginActivity.status_login));
        submit(again, "wrong");
        waitFor(() -> "Wrong email or password".equals(toast()));
        assertFalse(again.isFinishing());
        submit(again, "secret1");
        // A successful login finishes the screen; the stored values checked next come from the
        // seeded demo account.
        waitFor(again::isFinishing);
        SharedPref sharedPref = new SharedPref(main);
        assertTrue(sharedPref.isUserLoggedIn());
        assertEquals("1", sharedPref.getUserID());
        assertEquals("Cairo", sharedPref.getAddress());
        assertEquals("Egypt", sharedPref.getCountry());
        // username and login_btn are static views on BaseActivity, so the drawer shows the login
        // whichever screen is open.
        assertEquals("Demo User", BaseActivity.username.getText().toString());
        assertFalse(shown(BaseActivity.login_btn));
    }

    @Test
    public void registerMailsAPasswordThatLogsIn() throws Exception {
        MainActivity main = home();
        LoginActivity login = loginScreen(main);
        // In login mode the text link switches to register mode, which shows the country spinner
        // with 3 entries.
        login.findViewById(R.id.text).performClick();
        Spinner countries = login.findViewById(R.id.country_spinner);
        assertTrue(shown(login.findViewById(R.id.linear_spinner)));
        assertEquals(3, countries.getAdapter().getCount());
        countries.setSelection(1);
        submit(login, "new@example.com");
        // A successful registration returns the screen to login mode and toasts the address the
        // password went to.
        waitFor(() -> "login".equals(LoginActivity.status_login));
        assertEquals("Your password was mailed to new@example.com", toast());

        // Register mode opened a second time, from the unknown email's snackbar.
        submit(login, "other@example.com");
        waitFor(() -> login.findViewById(R.id.snackbar_action) != null);
        login.findViewById(R.id.snackbar_action).performClick();
        // Still 3 entries on the second opening, so entering register mode twice does not add the
        // countries again.
        assertEquals(3, countries.getAdapter().getCount());
        // Position 2 is the country whose code the check after login expects to be sa.
        countries.setSelection(2);
        submit(login, "other@example.com");
        waitFor(() -> "login".equals(LoginActivity.status_login));

        // The just-registered address now counts as known, so the email step leads to the password
        // step.
        submit(login, "other@example.com");
        waitFor(() -> "password".equals(LoginActivity.status_login));
        // mailedPassword reads the last mail to this address, so it returns the password from this
        // registration.
        submit(login, mailedPassword("other@example.com"));
        waitFor(login::isFinishing);
        assertEquals("sa", new SharedPref(main).getCountryCode());
        // With no name given at registration, the shown username is expected to be the part of the
        // email before the @.
        assertEquals("other", BaseActivity.username.getText().toString());

        // Saved with the gender it shows untouched, the profile stores that gender.
        main.findViewById(R.id.nav_profile).performClick();
        MyProfileActivity profile = next(main, MyProfileActivity.class);
        type(profile, R.id.phone, "01112345678");
        type(profile, R.id.address, "Riyadh");
        save(profile);
        // No gender button is tapped, so the save is expected to store male, the gender the form
        // shows untouched.
        waitFor(() -> "male".equals(new SharedPref(main).getGender()));
    }

    @Test
    public void forgotPasswordMailsANewOne() throws Exception {
        MainActivity main = home();
        LoginActivity login = loginScreen(main);
        submit(login, "demo@example.com");
        waitFor(() -> "password".equals(LoginActivity.status_login));
        login.findViewById(R.id.text).performClick();
        assertEquals("forgot", LoginActivity.status_login);
        submit(login, "demo@example.com");
        waitFor(() -> "login".equals(LoginActivity.status_login));

        submit(login, "demo@example.com");
        waitFor(() -> "password".equals(LoginActivity.status_login));
        submit(login, "secret1");
        waitFor(() -> "Wrong email or password".equals(toast()));
        submit(login, mailedPassword("demo@example.com"));
        waitFor(login::isFinishing);
    }

    /**
     * Logs in as the demo account, then opens its profile from the drawer of the home screen.
     */
    static MyProfileActivity profile(MainActivity main) {
        login(main, "demo@example.com", "secret1");
        main.findViewById(R.id.nav_profile).performClick();
        return next(main, MyProfileActivity.class);
    }

    /**
     * Gives the screen a focused view, both on the view and on the shadow activity, before tapping
     * save, as a user's typing would leave one.
     */
    static void save(MyProfileActivity profile) {
        EditText name = profile.findViewById(R.id.name);
        name.requestFocus();
        shadowOf(profile).setCurrentFocus(name);
        profile.findViewById(R.id.saveBtn).performClick();
    }

    @Test
    public void profileChecksItsFieldsAndStoresTheUpdate() {
        MainActivity main = home();
        MyProfileActivity profile = profile(main);
        assertEquals("Demo User", ((EditText) profile.findViewById(R.id.name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) profile.findViewById(R.id.email)).getText().toString());
        assertTrue(((RadioButton) profile.findViewById(R.id.maleRB)).isChecked());

        // Both fields are emptied so a single save reports both required errors together.
        type(profile, R.id.name, "");
        type(profile, R.id.phone, "");
        save(profile);
        assertEquals(profile.getString(R.string.error_username_required), error(profile, R.id.name));
        assertEquals(profile.getString(R.string.error_phone_required), error(profile, R.id.phone));

        type(profile, R.id.name, "Demo Two");
        // 0101234567 has ten digits and is expected to fail as wrong_phone, while 01112345678 with
        // eleven digits passes below.
        type(profile, R.id.phone, "0101234567");
        save(profile);
        assertEquals(profile.getString(R.string.wrong_phone), error(profile, R.id.phone));

        type(profile, R.id.phone, "01112345678");
        ((RadioButton) profile.findViewById(R.id.femaleRB)).setChecked(true);
        ((Spinner) profile.findViewById(R.id.country_spinner)).setSelection(2);
        save(profile);
        SharedPref sharedPref = new SharedPref(profile);
        // The name is stored only after the server replies, so the test waits for it before
        // checking the other fields.
        waitFor(() -> "Demo Two".equals(sharedPref.getName()));
        assertEquals("female", sharedPref.getGender());
        assertEquals("sa", sharedPref.getCountryCode());
        assertEquals("Saudi Arabia", sharedPref.getCountry());

        // The server has the update too: a new login brings it back.
        sharedPref.resetUserData();
        // resetUserData cleared the local copy first, so the phone and gender read after this
        // login can only have come from the server.
        login(main, "demo@example.com", "secret1");
        assertEquals("01112345678", sharedPref.getPhone());
        assertEquals("female", sharedPref.getGender());

        profile.findViewById(R.id.change_password).performClick();
        next(profile, ChangePasswordActivity.class);
    }

    @Test
    public void changePasswordNeedsMatchingNewOnesAndTheRightOldOne() {
        MainActivity main = home();
        MyProfileActivity profile = profile(main);
        profile.findViewById(R.id.change_password).performClick();
        ChangePasswordActivity change = next(profile, ChangePasswordActivity.class);
        int[] fields = {R.id.old_password, R.id.new_password, R.id.confirm_password};
        // Each row of tries fills old, new and confirm in that order; says holds the toast
        // expected for the same row: a mismatch of one and two, a wrong old password, then
        // success.
        String[][] tries = {{"secret1", "one", "two"}, {"wrong", "fresh1", "fresh1"}, {"secret1", "fresh1", "fresh1"}};
        String[] says = {change.getString(R.string.confirm_pass_handle_excep), "The old password is wrong", "update password done"};
        for (int t = 0; t < tries.length; t++) {
            for (int f = 0; f < fields.length; f++) {
                type(change, fields[f], tries[t][f]);
            }
            change.findViewById(R.id.saveBtn).performClick();
            String expected = says[t];
            // Each toast is awaited before the next try is typed, so every try is judged on its
            // own answer.
            waitFor(() -> expected.equals(toast()));
        }
        // Only the last, accepted change closes the screen.
        assertTrue(change.isFinishing());
        new SharedPref(main).resetUserData();
        // Logging in again with fresh1 shows the server stored the new password; login times out
        // otherwise.
        login(main, "demo@example.com", "fresh1");
    }

    /**
     * Builds the login screen with its own controller so it can be taken through pause, stop and
     * destroy; the Facebook button is gone and clicking it logs no one in.
     */
    @Test
    public void facebookButtonStaysHiddenAndTheScreenClosesCleanly() {
        MainActivity main = home();
        main.findViewById(R.id.login_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity login = controller.get();
        View facebook = login.findViewById(R.id.logintButton);
        assertEquals(View.GONE, facebook.getVisibility());
        facebook.performClick();
        assertFalse(new SharedPref(login).isUserLoggedIn());
        // Running the full teardown checks that closing the screen throws nothing.
        controller.pause().stop().destroy();
    }
}
