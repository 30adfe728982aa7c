/*
 * Covers favourites, the badges of the user's own ads, and adding and editing an ad, each test
 * starting logged in as the demo account. The lists are static fields (GetFav.FavoriteList,
 * GetMyAds.MyAdsList, UsedCarList) that the activities fill as server pages arrive, so tests poll
 * them through waitFor together with the RecyclerView's child count. Screens are built from the
 * intent the previous one started, and rows are reached with row, which scrolls until the row's
 * view holder exists. Photos come from answering the camera intent with a made-up bitmap.
 */
package com.pelvetia.carnews2day;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.pelvetia.carnews2day.apis.fav.GetFav;
import com.pelvetia.carnews2day.apis.myads.GetMyAds;
import com.pelvetia.carnews2day.controls.addAds.activity.AddAdsActivity;
import com.pelvetia.carnews2day.controls.favorite.activity.FavoriteActivity;
import com.pelvetia.carnews2day.controls.home.activity.MainActivity;
import com.pelvetia.carnews2day.controls.myads.activity.MyAdsActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.CarDetailsActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.UsedCarsActivity;
import com.pelvetia.carnews2day.models.Car;
import com.pelvetia.carnews2day.utilities.SharedPref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import static com.pelvetia.carnews2day.apis.usedcars.GetUsedCars.UsedCarList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdsTest extends AppTest {

    /**
     * Returns the home screen after logging in as the demo account, which favourites and own ads
     * need.
     */
    static MainActivity loggedIn() {
        MainActivity main = home();
        login(main, "demo@example.com", "secret1");
        return main;
    }

    static MyAdsActivity myAds(Activity from) {
        from.findViewById(R.id.nav_my_ads).performClick();
        MyAdsActivity ads = next(from, MyAdsActivity.class);
        // Waits for both the list data and laid-out rows, since row lookups need view holders.
        waitFor(() -> !GetMyAds.MyAdsList.isEmpty() && list(ads).getChildCount() > 0);
        return ads;
    }

    static RecyclerView list(Activity screen) {
        // One helper serves both list screens by choosing the RecyclerView id from the activity
        // type.
        return (RecyclerView) screen.findViewById(screen instanceof MyAdsActivity ? R.id.myAdsRecyclerview : R.id.favRecyclerview);
    }

    @Test
    public void favouritesListDropsUnfavouritedCarsAndDetailsUnfavourite() throws Exception {
        MainActivity main = loggedIn();
        UsedCarsActivity cars = UsedCarsTest.usedCars(main);
        // Twelve cars are favourited, more than the 10 a favourites page holds, so the favourites
        // span two pages.
        for (int i = 0; i < 12; i++) {
            row(UsedCarsTest.list(), i).findViewById(R.id.linear_fav).performClick();
        }
        cars.findViewById(R.id.nav_fav).performClick();
        FavoriteActivity favorites = next(cars, FavoriteActivity.class);
        waitFor(() -> GetFav.FavoriteList.size() == 10 && list(favorites).getChildCount() > 0);
        assertEquals("Egypt", UsedCarsTest.text(row(list(favorites), 0), R.id.country_text));
        list(favorites).scrollBy(0, 100000);
        // Scrolling to the end loads the second page with the remaining 2 favourites.
        waitFor(() -> GetFav.FavoriteList.size() == 12);
        // Dropping the last row and scrolling on loads no page a second time.
        row(list(favorites), 11).findViewById(R.id.linear_fav).performClick();
        // per_page is cleared so the wait below sees it set again only by the next page load.
        FavoriteActivity.per_page = null;
        list(favorites).scrollBy(0, 100000);
        waitFor(() -> FavoriteActivity.per_page != null);
        // Counting distinct ids checks the extra scroll added no duplicates: 12 minus the dropped
        // row leaves 11.
        assertEquals(11, GetFav.FavoriteList.stream().map(Car::getId).distinct().count());
        assertEquals(11, list(favorites).getAdapter().getItemCount());

        // Opened again, the screen loads page 1 (the old rows dropped, so only what it loads shows).
        GetFav.FavoriteList.clear();
        cars.findViewById(R.id.nav_fav).performClick();
        FavoriteActivity again = next(cars, FavoriteActivity.class);
        waitFor(() -> GetFav.FavoriteList.size() >= 10 && list(again).getChildCount() > 0);

        // A second tap on a row that is being removed unfavourites nothing more.
        View heart = row(list(again), 0).findViewById(R.id.linear_fav);
        // Taken before the taps: two quick taps on the same heart must remove one row only.
        int rows = list(again).getAdapter().getItemCount();
        heart.performClick();
        heart.performClick();
        assertEquals(rows - 1, list(again).getAdapter().getItemCount());
        // With the first row gone, Camry is expected at the head of the list.
        assertEquals("Camry", GetFav.FavoriteList.get(0).getModel());

        row(list(again), 0).findViewById(R.id.linear_usedCarItem).performClick();
        CarDetailsActivity details = next(again, CarDetailsActivity.class);
        // The details screen's fab unfavourites the car it shows.
        details.findViewById(R.id.fab).performClick();
        // The refresh reloads from page 1 and the scroll lets the list settle before the
        // refreshing flag clears.
        refresh(FavoriteActivity.swipeRefreshLayout);
        list(again).scrollBy(0, 2000);
        waitFor(() -> !FavoriteActivity.swipeRefreshLayout.isRefreshing());
        // 12 favourited, less the last row, the double-tapped first row and the one from details,
        // leaves 9.
        assertEquals(9, GetFav.FavoriteList.size());
        assertEquals("Elantra", GetFav.FavoriteList.get(0).getModel());
    }

    @Test
    public void myAdsShowTheirBadgesAndOpenTheEditForm() {
        MainActivity main = loggedIn();
        MyAdsActivity ads = myAds(main);
        assertEquals(2, GetMyAds.MyAdsList.size());
        // Row 0 is an active ad and row 1 an inactive one; the badge drawable also depends on the
        // app language.
        assertEquals(R.drawable.active, image(row(list(ads), 0).findViewById(R.id.active)));
        assertEquals(R.drawable.not, image(row(list(ads), 1).findViewById(R.id.active)));
        // After switching to ar, a newly opened list shows the Arabic badges.
        new SharedPref(main).setLanguage("ar");
        MyAdsActivity arabic = myAds(main);
        assertEquals(R.drawable.active_ar, image(row(list(arabic), 0).findViewById(R.id.active)));
        assertEquals(R.drawable.not__ar, image(row(list(arabic), 1).findViewById(R.id.active)));

        row(list(arabic), 1).findViewById(R.id.linear_myAdsItem).performClick();
        CarDetailsActivity details = next(arabic, CarDetailsActivity.class);
        details.findViewById(R.id.fab).performClick();
        // The edit intent carries from=Edit and the ad's position in MyAdsList, 1 here; the
        // details screen finishes as it starts the form.
        Intent edit = shadowOf(details).getNextStartedActivity();
        assertEquals(AddAdsActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Edit", edit.getStringExtra("from"));
        assertEquals(1, edit.getIntExtra("position", -1));
        assertTrue(details.isFinishing());
    }

    /** Opens the edit form of the first ad and waits for its photos, the "add photo" item counted. */
    static AddAdsActivity edit(MyAdsActivity ads, int photos) {
        row(list(ads), 0).findViewById(R.id.linear_myAdsItem).performClick();
        CarDetailsActivity details = next(ads, CarDetailsActivity.class);
        details.findViewById(R.id.fab).performClick();
        AddAdsActivity form = next(details, AddAdsActivity.class);
        Spinner model = form.findViewById(R.id.model_spinner);
        // Waiting for Corolla too means the form has restored the ad's model and not only its
        // photos.
        waitFor(() -> photos(form).getAdapter().getItemCount() == photos && "Corolla".equals(model.getSelectedItem()));
        return form;
    }

    static RecyclerView photos(AddAdsActivity form) {
        return form.findViewById(R.id.imagesRecyclerview);
    }

    /** Takes a photo with the camera through the "add photo" item. */
    static void takePhoto(AddAdsActivity form) {
        // Row 0 of the photo list is the add-photo item, and the dialog's first choice is expected
        // to start the camera.
        row(photos(form), 0).findViewById(R.id.linear_image).performClick();
        android.widget.ListView choices = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        // No camera runs here, so the captured intent is answered with a 64 by 48 bitmap in the
        // data extra.
        Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff336699);
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
    }

    @Test
    public void addAnAdWithACameraPhotoShowsInMyAdsAndUsedCars() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.add_btn).performClick();
        AddAdsActivity form = next(main, AddAdsActivity.class);
        Spinner model = form.findViewById(R.id.model_spinner);
        ((Spinner) form.findViewById(R.id.make_spinner)).setSelection(1);
        // Picking make 1 loads its models; Accent at model position 1 shows they have arrived
        // before one is chosen.
        waitFor(() -> model.getAdapter() != null && model.getAdapter().getItem(1).equals("Accent"));
        model.setSelection(1);
        ((Spinner) form.findViewById(R.id.style_spinner)).setSelection(1);
        // fields and values are paired by index.
        int[] fields = {R.id.year, R.id.price, R.id.km, R.id.door, R.id.transmission_type, R.id.cc, R.id.fuel_type};
        String[] values = {"2023", "333000", "1000", "4", "Manual", "1400", "Petrol"};
        for (int i = 0; i < fields.length; i++) {
            type(form, fields[i], values[i]);
        }
        android.widget.LinearLayout features = form.findViewById(R.id.features);
        ((CheckBox) features.getChildAt(0)).setChecked(true);
        ((CheckBox) features.getChildAt(10)).setChecked(true);

        takePhoto(form);
        // The list now holds the add-photo item plus the new photo: 2.
        assertEquals(2, photos(form).getAdapter().getItemCount());

        form.findViewById(R.id.saveBtn).performClick();
        // The new ad is the user's third, after the 2 seeded ones, so it sits at index 2.
        waitFor(() -> form.isFinishing() && GetMyAds.MyAdsList.size() == 3);
        Car ad = GetMyAds.MyAdsList.get(2);
        assertEquals(Arrays.asList("Hyundai", "Accent", "Hatchback", "333000", "1", "0", "1"), Arrays.asList(
                ad.getMake(), ad.getModel(), ad.getStyle(), ad.getPrice(), ad.getPower_steering(), ad.getConditioning(), ad.getEBD()));
        // The uploaded photo is fetched back from its URL: its first byte matches the PNG
        // signature and its width is 300, not the 64 of the capture.
        try (InputStream in = new URL(ad.getCarGallery().get(0)).openStream()) {
            byte[] png = in.readAllBytes();
            assertEquals(0x89, png[0] & 0xff);
            assertEquals(300, android.graphics.BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
        }

        main.findViewById(R.id.used_btn).performClick();
        next(main, UsedCarsActivity.class);
        // The used-car total rises to 13, the 12 earlier ads plus this one, which shows last at
        // index 12.
        waitFor(() -> "13".equals(UsedCarsActivity.total_ads) && UsedCarsTest.list().getChildCount() > 0);
        UsedCarsTest.list().scrollBy(0, 100000);
        waitFor(() -> UsedCarList.size() == 13);
        assertEquals(ad.getId(), UsedCarList.get(12).getId());
    }

    @Test
    public void editAnAdFillsTheFormDropsADeletedPhotoAndSaves() {
        MyAdsActivity ads = myAds(loggedIn());
        // 3 items: the add-photo item and the ad's two photos.
        AddAdsActivity form = edit(ads, 3);
        assertEquals("Toyota", ((Spinner) form.findViewById(R.id.make_spinner)).getSelectedItem());
        assertEquals("2019", UsedCarsTest.text(form.getWindow().getDecorView(), R.id.year));
        android.widget.LinearLayout features = form.findViewById(R.id.features);
        // Its flags are 11011011011.
        assertTrue(((CheckBox) features.getChildAt(1)).isChecked());
        assertEquals(false, ((CheckBox) features.getChildAt(2)).isChecked());

        row(photos(form), 1).findViewById(R.id.delete).performClick();
        // Deleting photo row 1 drops its id from MyAdsList at once, leaving car132_2.
        assertEquals(Arrays.asList("car132_2"), GetMyAds.MyAdsList.get(0).getCarGalleryId());
        // A photo taken during the edit has no id to drop.
        takePhoto(form);
        // Row 2 is the photo just taken; deleting it leaves the id list as it was.
        row(photos(form), 2).findViewById(R.id.delete).performClick();
        assertEquals(Arrays.asList("car132_2"), GetMyAds.MyAdsList.get(0).getCarGalleryId());

        // Left unsaved, the form opens again with the photo that the ad still holds.
        form.onBackPressed();
        // Only 2 items this time: the add-photo item and the one photo the ad still holds.
        AddAdsActivity again = edit(ads, 2);
        type(again, R.id.price, "275000");
        again.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> again.isFinishing() && "275000".equals(GetMyAds.MyAdsList.get(0).getPrice()));
        // Saving with a new price keeps the single remaining photo and the Corolla model.
        assertEquals(1, GetMyAds.MyAdsList.get(0).getCarGallery().size());
        assertTrue(GetMyAds.MyAdsList.get(0).getCarGallery().get(0).endsWith("car132_2.png"));
        assertEquals("Corolla", GetMyAds.MyAdsList.get(0).getModel());
    }
}
