/*
 * Drives the used-cars screen against the seeded server. It covers the first page, paging,
 * refresh, the share and call buttons, the details screen, the search dialog with its filters and
 * paging, the country menu, the favourite heart and details button, and a server that stops
 * answering. The helpers open the screen from Home and wait for a first page of ten rows. list()
 * reads the RecyclerView that the screen keeps in a static field, and UsedCarList is the shared
 * static list that each answer fills. Call buttons are checked with CALL_PHONE granted or denied
 * through the application's shadow.
 */
package com.pelvetia.carnews2day;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.CarDetailsActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import static com.pelvetia.carnews2day.apis.usedcars.GetUsedCars.UsedCarList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UsedCarsTest extends AppTest {

    /**
     * Opens Used Cars from Home's button. It waits until UsedCarList holds the first page of ten
     * cars and the list has drawn rows, so callers can read rows straight away.
     */
    static UsedCarsActivity usedCars(MainActivity main) {
        main.findViewById(R.id.used_btn).performClick();
        UsedCarsActivity cars = next(main, UsedCarsActivity.class);
        waitFor(() -> UsedCarList.size() == 10 && list().getChildCount() > 0);
        return cars;
    }

    static RecyclerView list() {
        return UsedCarsActivity.UsedCarsRecyclerView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Grants or denies CALL_PHONE for the whole application, so the choice holds on every screen
     * until it is changed again.
     */
    static void grantCalls(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        }
    }

    @Test
    public void usedCarsListRefreshesPagesSharesCallsAndOpensDetails() throws Exception {
        UsedCarsActivity cars = usedCars(home());
        assertEquals("used cars", ((TextView) cars.findViewById(R.id.base_text)).getText().toString());
        View first = row(list(), 0);
        assertEquals("Toyota", text(first, R.id.brand));
        assertEquals("250000", text(first, R.id.price));
        assertEquals("C-121", text(first, R.id.code));
        // The heart shows black while the car is not a favourite.
        assertEquals(R.drawable.favorite_black, image(first.findViewById(R.id.fav_image)));

        // Scrolling past the end asks for page (10 + 9) / 10 + 1 = 2; that page adds two cars, so
        // the list grows from ten to twelve.
        list().scrollBy(0, 100000);
        waitFor(() -> UsedCarList.size() == 12);
        refresh(UsedCarsActivity.swipeRefreshLayout);
        list().scrollBy(0, 2000);
        // Refresh reloads page one, which replaces the list, so it holds ten cars again and the
        // spinner stops.
        waitFor(() -> UsedCarList.size() == 10 && !UsedCarsActivity.swipeRefreshLayout.isRefreshing());

        row(list(), 0).findViewById(R.id.linear_share).performClick();
        Intent share = shadowOf(cars).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Share starts a chooser; the intent it wraps carries brand, price and image link joined
        // with no separator.
        assertEquals("Toyota250000" + UsedCarList.get(0).getImage(), share.getStringExtra(Intent.EXTRA_TEXT));

        row(list(), 0).findViewById(R.id.linear_call).performClick();
        // Calls are denied by default, so the call button starts nothing.
        assertNull(shadowOf(cars).getNextStartedActivity());
        grantCalls(true);
        row(list(), 0).findViewById(R.id.linear_call).performClick();
        // With the permission granted, the call button dials the row's phone number.
        assertEquals("tel:5550", shadowOf(cars).getNextStartedActivity().getDataString());

        row(list(), 1).findViewById(R.id.linear_usedCarItem).performClick();
        // A row's main area opens that car's details; the second row is a Camry.
        CarDetailsActivity details = next(cars, CarDetailsActivity.class);
        assertEquals("Camry", text(details.getWindow().getDecorView(), R.id.model));
    }

    /**
     * The toolbar's base_image opens the search dialog, and the helper returns it once it is
     * showing.
     */
    static Dialog searchDialog(UsedCarsActivity cars) {
        cars.findViewById(R.id.base_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void searchDialogFiltersByMakeModelAndPrice() {
        UsedCarsActivity cars = usedCars(home());
        Dialog dialog = searchDialog(cars);
        Spinner make = dialog.findViewById(R.id.make_spinner);
        Spinner model = dialog.findViewById(R.id.model_spinner);
        // Every make is offered, the last ("Other") too.
        assertEquals(5, make.getAdapter().getCount());
        // BMW's models list its "Other" (left out of the spinner) before 320i.
        make.setSelection(3);
        // The model spinner fills after a make is chosen, so the test waits for its three entries
        // before picking 320i at index 1.
        waitFor(() -> model.getAdapter().getCount() == 3);
        model.setSelection(1);
        ((EditText) dialog.findViewById(R.id.from_price)).setText("400000");
        dialog.findViewById(R.id.btn_search).performClick();
        list().scrollBy(0, 2000);
        // The search sends make, model and a lower price bound; page one replaces the list and
        // leaves the single car that passes.
        waitFor(() -> UsedCarList.size() == 1 && list().getAdapter().getItemCount() == 1);
        // The search answer sets list_type whether or not the search succeeded.
        assertEquals("search", UsedCarsActivity.list_type);
        assertEquals("320i", UsedCarList.get(0).getModel());
        assertEquals("900000", UsedCarList.get(0).getPrice());
    }

    @Test
    public void searchPagesWithTheSameFilters() {
        UsedCarsActivity cars = usedCars(home());
        Dialog dialog = searchDialog(cars);
        ((EditText) dialog.findViewById(R.id.from_year)).setText("2015");
        dialog.findViewById(R.id.btn_search).performClick();
        // total_ads comes from the answer's total: eleven cars match, so page one shows ten of
        // them.
        waitFor(() -> "11".equals(UsedCarsActivity.total_ads) && list().getChildCount() > 0);
        list().scrollBy(0, 100000);
        // Scrolling to the end loads page two, which adds the eleventh car.
        waitFor(() -> UsedCarList.size() == 11);
        // Every car on both pages is from 2015 or later, so page two was loaded with the same
        // filter.
        for (int i = 0; i < 11; i++) {
            assertTrue(Integer.parseInt(UsedCarList.get(i).getYear()) >= 2015);
        }
    }

    @Test
    public void countryMenuStoresTheCountryAndReloadsItsCars() {
        UsedCarsActivity cars = usedCars(home());
        RoboMenu menu = new RoboMenu(cars);
        cars.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        assertEquals("United Arab Emirates", menu.getItem(1).getTitle().toString());

        // Choosing a country adds its name to the title, stores its code and reloads the list,
        // here with that country's two cars.
        shadowOf(cars).clickMenuItem(1);
        assertEquals("used cars United Arab Emirates", ((TextView) cars.findViewById(R.id.base_text)).getText().toString());
        assertEquals("ae", new SharedPref(cars).getCountryCode());
        waitFor(() -> UsedCarList.size() == 2);
        assertEquals("United Arab Emirates", UsedCarList.get(0).getCountry());

        shadowOf(cars).clickMenuItem(2);
        // A country with no cars empties the list and shows the empty view.
        waitFor(() -> shown(UsedCarsActivity.empty_list));
        assertEquals(0, UsedCarList.size());
    }

    @Test
    public void heartAndDetailsFabToggleTheFavourite() throws Exception {
        MainActivity main = home();
        UsedCarsActivity cars = usedCars(main);
        row(list(), 0).findViewById(R.id.linear_fav).performClick();
        // While logged out, the heart only asks the user to log in.
        assertEquals(main.getString(R.string.login_first), toast());

        login(cars, "demo@example.com", "secret1");
        View first = row(list(), 0);
        first.findViewById(R.id.linear_fav).performClick();
        // Once logged in, a tap turns the heart red at once and sets the car's isfav to 1 in the
        // shared list.
        assertEquals(R.drawable.favorite_red, image(first.findViewById(R.id.fav_image)));
        assertEquals("1", UsedCarList.get(0).getIsfav());
        refresh(UsedCarsActivity.swipeRefreshLayout);
        waitFor(() -> UsedCarList.size() == 10);
        // The refreshed list, read back from the server, still says 1, so the favourite was stored
        // on the server.
        assertEquals("1", UsedCarList.get(0).getIsfav());

        row(list(), 0).findViewById(R.id.linear_usedCarItem).performClick();
        CarDetailsActivity details = next(cars, CarDetailsActivity.class);
        details.findViewById(R.id.fab).performClick();
        // The details fab toggles the same entry in UsedCarList, so the removal shows as 0 both
        // locally and after a refresh.
        assertEquals("0", UsedCarList.get(0).getIsfav());
        refresh(UsedCarsActivity.swipeRefreshLayout);
        waitFor(() -> UsedCarList.size() == 10);
        assertEquals("0", UsedCarList.get(0).getIsfav());
        // A second tap on the fab adds the car back, as the next refresh shows.
        details.findViewById(R.id.fab).performClick();
        refresh(UsedCarsActivity.swipeRefreshLayout);
        waitFor(() -> UsedCarList.size() == 10);
        assertEquals("1", UsedCarList.get(0).getIsfav());
    }

    @Test
    public void carDetailsShowPhotosFieldsAndOnlyTheFeaturesItHas() {
        UsedCarsActivity cars = usedCars(home());
        row(list(), 3).findViewById(R.id.linear_usedCarItem).performClick();
        CarDetailsActivity details = next(cars, CarDetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        // This car has one photo, so the pager holds one page.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals("Hyundai", text(screen, R.id.brand));
        assertEquals("Accent", text(screen, R.id.model));
        assertEquals("Hatchback", text(screen, R.id.car_type));
        assertEquals("Manual", text(screen, R.id.transmission_type));
        // Its flags are 10100000001: power steering, central lock and EBD.
        int[] rows = {R.id.linear_power, R.id.linear_air, R.id.linear_center, R.id.linear_abs, R.id.linear_ebd};
        boolean[] shownRows = {true, false, true, false, true};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shownRows[i], shown(details.findViewById(rows[i])));
        }
        // Each feature row that is shown carries its label text.
        assertEquals("Power steering", text(screen, R.id.text_power));

        row(list(), 0).findViewById(R.id.linear_usedCarItem).performClick();
        CarDetailsActivity full = next(cars, CarDetailsActivity.class);
        // The first car has two photos and shows the radio row.
        assertEquals(2, ((ViewPager) full.findViewById(R.id.pager)).getAdapter().getCount());
        assertTrue(shown(full.findViewById(R.id.linear_radio)));

        grantCalls(false);
        full.findViewById(R.id.callBtn).performClick();
        // On the details screen too, the call button starts nothing while CALL_PHONE is denied.
        assertNull(shadowOf(full).getNextStartedActivity());
        grantCalls(true);
        full.findViewById(R.id.callBtn).performClick();
        // Once granted, the call button starts an ACTION_CALL intent.
        assertEquals(Intent.ACTION_CALL, shadowOf(full).getNextStartedActivity().getAction());
        full.findViewById(R.id.icon).performClick();
        Intent share = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share icon sends the same brand, price and image text as the list row's share
        // button.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Toyota250000http"));
    }

    @Test
    public void aServerThatDoesNotAnswerLeavesAnEmptyListAndStopsTheRefresh() throws Exception {
        MainActivity main = home();
        // The server is stopped before Used Cars opens, so no request gets an answer.
        server.stop();
        main.findViewById(R.id.used_btn).performClick();
        UsedCarsActivity cars = next(main, UsedCarsActivity.class);
        // With no answer, the list stays empty and the empty view shows.
        waitFor(() -> shown(UsedCarsActivity.empty_list));
        refresh(UsedCarsActivity.swipeRefreshLayout);
        // The refresh spinner stops even though no answer comes.
        waitFor(() -> !UsedCarsActivity.swipeRefreshLayout.isRefreshing());
        assertEquals(0, UsedCarList.size());
        // A server is started again on the same port so that AppTest's stopServer has a running
        // server to stop.
        server = stub.StubServer.start(8765, java.nio.file.Paths.get("stubs/server/seed.txt"), outbox);
    }
}
