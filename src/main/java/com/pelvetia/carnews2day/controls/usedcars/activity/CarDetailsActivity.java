/*
 * Shows one car from a shared static list, picked by the "from" extra, at the index given in
 * "position". It fills an image pager with a dot indicator, the specification texts, and one row
 * for each optional feature whose flag is "1". The floating button edits the car for "MyAds",
 * toggles the favorite flag for "UsedCars", and removes the favorite otherwise, but only for a
 * logged-in user. The toolbar icon shares the car as plain text, and the call button dials only
 * when the call permission is already granted. onCreate must set carArrayList and position before
 * setData reads them.
 */
package com.pelvetia.carnews2day.controls.usedcars.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.fav.FavoriteCar;
import com.pelvetia.carnews2day.apis.fav.GetFav;
import com.pelvetia.carnews2day.apis.myads.GetMyAds;
import com.pelvetia.carnews2day.apis.usedcars.GetUsedCars;
import com.pelvetia.carnews2day.controls.addAds.activity.AddAdsActivity;
import com.pelvetia.carnews2day.controls.usedcars.adapter.ImageIndicatorAdapter;
import com.pelvetia.carnews2day.models.Car;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class CarDetailsActivity extends AppCompatActivity {
    ImageView icon;
    /**
     * These are static, so they are reachable from other classes without a reference to this
     * activity. Each onCreate replaces them.
     */
    public static ViewPager mViewPager;
    public static CirclePageIndicator circlePageIndicator;
    public static ImageIndicatorAdapter imageIndicatorAdapter;
    /**
     * onCreate points this at the source list object itself, so setIsfav calls made here change
     * that same list for every holder of it.
     */
    public static ArrayList<Car> carArrayList = new ArrayList<>();
    /**
     * The source name from the intent. "UsedCars", "MyAds" or "Fav" selects the list and the
     * floating button's role.
     */
    String from;
    /**
     * Index into carArrayList of the car shown. It is 0 when the extra is absent, because
     * Bundle.getInt defaults to 0.
     */
    int position;
    TextView brand, model, year, km, price, door, gearbox_type, engine_capacity, fuel_type, car_style;
    Button call_btn;
    FloatingActionButton fab;
    Typeface font;
    SharedPref sharedPref;
    String PhoneNumber = "5550";
    LinearLayout linear_power, linear_air, linear_center, linear_alarm, linear_windows, linear_sunroof, linear_airbag,
            linear_abs, linear_ass, linear_radio, linear_ebd;
    ImageView img_power, img_air, img_center, img_alarm, img_windows, img_sunroof, img_airbag,
            img_abs, img_ass, img_radio, img_ebd;

    TextView text_power, text_air, text_center, text_alarm, text_windows, text_sunroof, text_airbag, text_abs
            , text_ass, text_radio, text_ebd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        icon = (ImageView) findViewById(R.id.icon);
        setSupportActionBar(toolbar);
        font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        // Both title states share the CollapsedAppBar style and TheSans font, so the title keeps
        // one look while the toolbar collapses.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTypeface(font);
        collapsingToolbarLayout.setExpandedTitleTypeface(font);
        collapsingToolbarLayout.setTitle(getResources().getString(R.string.title_activity_car_details));
        sharedPref = new SharedPref(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        call_btn = (Button) findViewById(R.id.callBtn);
        call_btn.setTypeface(font);
        Bundle extras = getIntent().getExtras();
        // Without extras, from stays null and carArrayList keeps whatever list it last referenced,
        // since the field is static.
        if (extras != null) {
            from = extras.getString("from");
            position = extras.getInt("position");
            assert from != null;
            // A value matching no case leaves the list, the button icon and the call button as
            // they were.
            switch (from) {
                case "UsedCars":
                    carArrayList = GetUsedCars.UsedCarList;
                    // isfav is a string flag, and only "1" counts as saved. favorite_white
                    // therefore marks a saved car and favorite an unsaved one.
                    if (carArrayList.get(position).getIsfav().equals("1")) {
                        fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.favorite_white));
                    } else {
                        fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.favorite));
                    }
                    call_btn.setVisibility(View.VISIBLE);
                    break;
                case "MyAds":
                    carArrayList = GetMyAds.MyAdsList;
                    fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.edit));
                    // The edit role also gets a red tint, so it looks different from both favorite
                    // states.
                    fab.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(CarDetailsActivity.this, R.color.red)));
                    // INVISIBLE hides the call button but keeps its space in the layout, unlike
                    // GONE.
                    call_btn.setVisibility(View.INVISIBLE);
                    break;
                case "Fav":
                    // Every car in this list is treated as a favorite, so the icon is set without
                    // checking isfav.
                    carArrayList = GetFav.FavoriteList;
                    fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.favorite_white));
                    call_btn.setVisibility(View.VISIBLE);
                    break;
            }
        }
        mViewPager = (ViewPager) findViewById(R.id.pager);
        circlePageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Must run after the switch and the pager lookups, because it reads carArrayList at
        // position and attaches the adapter to mViewPager.
        setData();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins make, price and image with no separators. For example, make Kia, price
                // 5000 and image a.jpg give Kia5000a.jpg.
                String shared_data = carArrayList.get(position).getMake() + carArrayList.get(position).getPrice() + carArrayList.get(position).getImage();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = shared_data;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the app picker each time instead of reusing a default share
                // target.
                startActivity(Intent.createChooser(sharingIntent, "Share with..."));
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-out user only gets a toast, and neither the list nor the server is
                // touched.
                if (sharedPref.isUserLoggedIn()) {
                    if (from.equals("MyAds")) {
                        Intent intent = new Intent(CarDetailsActivity.this, AddAdsActivity.class);
                        intent.putExtra("from", "Edit");
                        intent.putExtra("position", position);
                        startActivity(intent);
                        // finish removes this screen, so going back from the editor does not
                        // return to it.
                        finish();
                    } else if (from.equals("UsedCars")) {
                        // Toggles in three steps: the icon, then the shared list's flag, then a
                        // FavoriteCar request with the new value. For example, a car with isfav
                        // "1" gets "0", shows the favorite icon and sends "0".
                        if (carArrayList.get(position).getIsfav().equals("1")) {
                            fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.favorite));
                            carArrayList.get(position).setIsfav("0");
                            new FavoriteCar(CarDetailsActivity.this, sharedPref.getUserID(), carArrayList.get(position).getId(), "0");
                        } else {
                            fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.favorite_white));
                            carArrayList.get(position).setIsfav("1");
                            new FavoriteCar(CarDetailsActivity.this, sharedPref.getUserID(), carArrayList.get(position).getId(), "1");
                        }
                    } else {
                        // Reached for "Fav" and for any other source that is neither "MyAds" nor
                        // "UsedCars". It always un-favorites by sending "0", but the car stays in
                        // the list while this screen is open.
                        fab.setImageDrawable(ContextCompat.getDrawable(CarDetailsActivity.this, R.drawable.favorite));
                        carArrayList.get(position).setIsfav("0");
                        new FavoriteCar(CarDetailsActivity.this, sharedPref.getUserID(), carArrayList.get(position).getId(), "0");
                    }

                } else {
                    Toast.makeText(CarDetailsActivity.this, R.string.login_first, Toast.LENGTH_SHORT).show();
                }
            }
        });
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + PhoneNumber));
                // ACTION_CALL dials directly and needs CALL_PHONE granted at runtime. Without the
                // grant, the tap does nothing and no permission is requested here.
                if (ActivityCompat.checkSelfPermission(CarDetailsActivity.this,
                        Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(callIntent);
                }
            }
        });
    }

    private void setData() {
        // The adapter gets the selected car's gallery and its position. setViewPager then ties the
        // indicator dots to the pager's pages, so the adapter is set first.
        imageIndicatorAdapter = new ImageIndicatorAdapter(CarDetailsActivity.this, carArrayList.get(position).getCarGallery(), position);
        mViewPager.setAdapter(imageIndicatorAdapter);
        circlePageIndicator.setViewPager(mViewPager);

        // Spec texts are filled straight from the model's getters with no formatting, so values
        // appear exactly as stored.
        brand = (TextView) findViewById(R.id.brand);
        brand.setText(carArrayList.get(position).getMake());
        model = (TextView) findViewById(R.id.model);
        model.setText(carArrayList.get(position).getModel());
        year = (TextView) findViewById(R.id.year);
        year.setText(carArrayList.get(position).getYear());
        km = (TextView) findViewById(R.id.km);
        km.setText(carArrayList.get(position).getKilometer());
        price = (TextView) findViewById(R.id.price);
        price.setText(carArrayList.get(position).getPrice());
        door = (TextView) findViewById(R.id.door);
        door.setText(carArrayList.get(position).getDoors_no());
        gearbox_type = (TextView) findViewById(R.id.transmission_type);
        gearbox_type.setText(carArrayList.get(position).getGearbox_type());
        engine_capacity = (TextView) findViewById(R.id.cc);
        engine_capacity.setText(carArrayList.get(position).getEngine_capacity());
        fuel_type = (TextView) findViewById(R.id.fuel_type);
        fuel_type.setText(carArrayList.get(position).getFuel_type());
        car_style = (TextView) findViewById(R.id.car_type);
        car_style.setText(carArrayList.get(position).getStyle());


        // Each optional feature has a row, an icon and a label. Only the row's visibility and the
        // label text are changed below, and the icons keep their layout image.
        linear_power = (LinearLayout) findViewById(R.id.linear_power);
        img_power = (ImageView) findViewById(R.id.img_power);
        text_power = (TextView) findViewById(R.id.text_power);

        linear_air = (LinearLayout) findViewById(R.id.linear_air);
        img_air = (ImageView) findViewById(R.id.img_air);
        text_air = (TextView) findViewById(R.id.text_air);

        linear_center = (LinearLayout) findViewById(R.id.linear_center);
        img_center = (ImageView) findViewById(R.id.img_center);
        text_center = (TextView) findViewById(R.id.text_center);

        linear_alarm = (LinearLayout) findViewById(R.id.linear_alarm);
        img_alarm = (ImageView) findViewById(R.id.img_alarm);
        text_alarm = (TextView) findViewById(R.id.text_alarm);

        linear_windows = (LinearLayout) findViewById(R.id.linear_windows);
        img_windows = (ImageView) findViewById(R.id.img_windows);
        text_windows = (TextView) findViewById(R.id.text_windows);

        linear_sunroof = (LinearLayout) findViewById(R.id.linear_sunroof);
        img_sunroof = (ImageView) findViewById(R.id.img_sunroof);
        text_sunroof = (TextView) findViewById(R.id.text_sunroof);

        linear_airbag = (LinearLayout) findViewById(R.id.linear_airbag);
        img_airbag = (ImageView) findViewById(R.id.img_airbag);
        text_airbag = (TextView) findViewById(R.id.text_airbag);

        linear_abs = (LinearLayout) findViewById(R.id.linear_abs);
        img_abs = (ImageView) findViewById(R.id.img_abs);
        text_abs = (TextView) findViewById(R.id.text_abs);

        linear_ass = (LinearLayout) findViewById(R.id.linear_ass);
        img_ass = (ImageView) findViewById(R.id.img_ass);
        text_ass = (TextView) findViewById(R.id.text_ass);

        linear_radio = (LinearLayout) findViewById(R.id.linear_radio);
        img_radio = (ImageView) findViewById(R.id.img_radio);
        text_radio = (TextView) findViewById(R.id.text_radio);

        linear_ebd = (LinearLayout) findViewById(R.id.linear_ebd);
        img_ebd = (ImageView) findViewById(R.id.img_ebd);
        text_ebd = (TextView) findViewById(R.id.text_ebd);

        // Feature flags are strings. Only "1" shows the row with its label, and any other value,
        // such as "0" or an empty string, sets GONE so no gap remains.
        if (carArrayList.get(position).getPower_steering().equals("1")) {
            linear_power.setVisibility(View.VISIBLE);
            text_power.setText(getResources().getString(R.string.power_steering));
        } else
            linear_power.setVisibility(View.GONE);

        if (carArrayList.get(position).getConditioning().equals("1")) {
            linear_air.setVisibility(View.VISIBLE);
            text_air.setText(getResources().getString(R.string.air_conditioning));
        } else
            linear_air.setVisibility(View.GONE);

        if (carArrayList.get(position).getCenter_lock().equals("1")) {
            linear_center.setVisibility(View.VISIBLE);
            text_center.setText(getResources().getString(R.string.center_lock));
        } else
            linear_center.setVisibility(View.GONE);

        if (carArrayList.get(position).getAlarm().equals("1")) {
            linear_alarm.setVisibility(View.VISIBLE);
            text_alarm.setText(getResources().getString(R.string.car_alarm));
        } else
            linear_alarm.setVisibility(View.GONE);

        if (carArrayList.get(position).getElectric_windows().equals("1")) {
            linear_windows.setVisibility(View.VISIBLE);
            text_windows.setText(getResources().getString(R.string.power_windows));
        } else
            linear_windows.setVisibility(View.GONE);

        if (carArrayList.get(position).getSunroof().equals("1")) {
            linear_sunroof.setVisibility(View.VISIBLE);
            text_sunroof.setText(getResources().getString(R.string.sun_roof));
        } else
            linear_sunroof.setVisibility(View.GONE);

        if (carArrayList.get(position).getAirbags().equals("1")) {
            linear_airbag.setVisibility(View.VISIBLE);
            text_airbag.setText(getResources().getString(R.string.airbag));
        } else
            linear_airbag.setVisibility(View.GONE);

        if (carArrayList.get(position).getABS().equals("1")) {
            linear_abs.setVisibility(View.VISIBLE);
            text_abs.setText(getResources().getString(R.string.abs));
        } else
            linear_abs.setVisibility(View.GONE);

        // The linear_ass row carries the cruise control flag and label.
        if (carArrayList.get(position).getCruise_control().equals("1")) {
            linear_ass.setVisibility(View.VISIBLE);
            text_ass.setText(getResources().getString(R.string.cruise_control));
        } else
            linear_ass.setVisibility(View.GONE);

        // The radio row is driven by the cassette flag.
        if (carArrayList.get(position).getCassette().equals("1")) {
            linear_radio.setVisibility(View.VISIBLE);
            text_radio.setText(getResources().getString(R.string.radio));
        } else
            linear_radio.setVisibility(View.GONE);

        if (carArrayList.get(position).getEBD().equals("1")) {
            linear_ebd.setVisibility(View.VISIBLE);
            text_ebd.setText(getResources().getString(R.string.ebd));
        } else
            linear_ebd.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first with the default back handling. Each case then leaves the
        // switch without further work.
        switch (from) {
            case "UsedCars":
                break;
            case "MyAds":
                break;
            case "Fav":
                break;
        }
    }
}
