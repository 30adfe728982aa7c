/*
 * Collects an ad's details from spinners, text boxes, feature check boxes and a horizontal strip
 * of photos, then sends them as name/value pairs through SaveAd. The make and style spinners use
 * GetStaticList's lists without the "any" and "other" entries, and picking a make refills the
 * model spinner. When editing, fill copies the car into the form and loads its photos. save then
 * sends car_id and the ids of the kept photos, and uploads as Base64 only the photos added after
 * them.
 */
package com.pelvetia.carnews2day.controls.addAds.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.myads.SaveAd;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.controls.addAds.adapter.ImagesAdsRecyclerAdapter;
import com.pelvetia.carnews2day.controls.usedcars.activity.CarDetailsActivity;
import com.pelvetia.carnews2day.models.Car;
import com.pelvetia.carnews2day.models.CarFeatures;
import com.pelvetia.carnews2day.utilities.BitmaptoStringBase64;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.pelvetia.carnews2day.utilities.SpinnerAdapter;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Form of a new ad ("from" = "Main") or of the user's own ad at "position" in
 * CarDetailsActivity.carArrayList ("from" = "Edit"). images holds the "add photo" item first,
 * then the ad's photos, then the new ones.
 */
public class AddAdsActivity extends AppCompatActivity {
    /**
     * Request codes that let onActivityResult tell a camera shot from a gallery pick.
     */
    static final int CAMERA = 1, GALLERY = 2;
    /**
     * The feature flags, in the order of the form's check boxes.
     */
    static final String[] FLAGS = {"power_steering", "conditioning", "center_lock", "alarm", "electric_windows",
            "sunroof", "airbags", "ABS", "cruise_control", "cassette", "EBD"};
    Spinner make_spinner, model_spinner, style_spinner;
    EditText year, price, km, door, gearbox_type, cc, fuel_type;
    LinearLayout features;
    /**
     * Index 0 is always the "add photo" bitmap; save skips it and, when editing, the ad's own
     * photos after it.
     */
    ArrayList<Bitmap> images = new ArrayList<>();
    ImagesAdsRecyclerAdapter imagesAdapter;
    /**
     * models starts empty and is replaced each time a make is chosen, so save sees an empty list
     * if no make was ever selected.
     */
    ArrayList<CarFeatures> makes, models = new ArrayList<>(), styles;
    String from;
    /**
     * Index into CarDetailsActivity.carArrayList, used only when from is "Edit"; it defaults to 0.
     */
    int position;
    /**
     * Non-null only when editing; save and the make listener use it to tell an edit from a new ad.
     */
    Car car;
    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ads);
        sharedPref = new SharedPref(this);
        from = getIntent().getStringExtra("from");
        position = getIntent().getIntExtra("position", 0);

        make_spinner = (Spinner) findViewById(R.id.make_spinner);
        model_spinner = (Spinner) findViewById(R.id.model_spinner);
        style_spinner = (Spinner) findViewById(R.id.style_spinner);
        year = (EditText) findViewById(R.id.year);
        price = (EditText) findViewById(R.id.price);
        km = (EditText) findViewById(R.id.km);
        door = (EditText) findViewById(R.id.door);
        gearbox_type = (EditText) findViewById(R.id.transmission_type);
        cc = (EditText) findViewById(R.id.cc);
        fuel_type = (EditText) findViewById(R.id.fuel_type);
        features = (LinearLayout) findViewById(R.id.features);

        // Added before the adapter is built, so it sits at index 0 from the start.
        images.add(BitmapFactory.decodeResource(getResources(), R.drawable.add_photo));
        RecyclerView imagesRecycler = (RecyclerView) findViewById(R.id.imagesRecyclerview);
        imagesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imagesAdapter = new ImagesAdsRecyclerAdapter(this, from, position, images);
        imagesRecycler.setAdapter(imagesAdapter);

        // Filtered copies, so a spinner position indexes makes and styles directly and not
        // GetStaticList's full lists.
        makes = choices(GetStaticList.CarMake);
        styles = choices(GetStaticList.CarStyle);
        make_spinner.setAdapter(names(makes));
        style_spinner.setAdapter(names(styles));
        make_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner also reports its first selection once laid out, so the models are
                // filled without a tap.
                models = choices(makes.get(i).getModelCar());
                model_spinner.setAdapter(names(models));
                if (car != null) {
                    // When editing, the car's model is chosen again after each make change; a name
                    // not found gives -1, which is clamped to the first model.
                    model_spinner.setSelection(Math.max(0, indexOf(models, car.getModel())));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // fill runs after the listener is attached, so its make selection also refills the models
        // and picks the car's model.
        if ("Edit".equals(from)) {
            car = CarDetailsActivity.carArrayList.get(position);
            fill();
        }

        findViewById(R.id.saveBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * The entries an ad can have: the "any" ("0") and "other" ("-1") entries are left out.
     */
    static ArrayList<CarFeatures> choices(ArrayList<CarFeatures> all) {
        ArrayList<CarFeatures> choices = new ArrayList<>();
        for (CarFeatures item : all) {
            // From [("0", any), ("5", a make), ("-1", other)] only ("5", a make) is kept.
            if (!item.getId().equals("0") && !item.getId().equals("-1")) {
                choices.add(item);
            }
        }
        return choices;
    }

    SpinnerAdapter names(ArrayList<CarFeatures> items) {
        ArrayList<String> names = new ArrayList<>();
        for (CarFeatures item : items) {
            names.add(item.getName());
        }
        // The names follow the order of items, so a spinner position picks the same entry in
        // items.
        return new SpinnerAdapter(this, android.R.id.text1, names, R.color.darkGray);
    }

    /**
     * Compares by name; returns -1 when no entry matches, and callers clamp that to 0.
     */
    static int indexOf(ArrayList<CarFeatures> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Order must match FLAGS and the check boxes, since fill and save pair them by index.
     */
    static String[] flags(Car car) {
        return new String[]{car.getPower_steering(), car.getConditioning(), car.getCenter_lock(), car.getAlarm(),
                car.getElectric_windows(), car.getSunroof(), car.getAirbags(), car.getABS(), car.getCruise_control(),
                car.getCassette(), car.getEBD()};
    }

    void fill() {
        // An unknown make or style falls back to the first entry rather than leaving the choice
        // unset.
        make_spinner.setSelection(Math.max(0, indexOf(makes, car.getMake())));
        style_spinner.setSelection(Math.max(0, indexOf(styles, car.getStyle())));
        year.setText(car.getYear());
        price.setText(car.getPrice());
        km.setText(car.getKilometer());
        door.setText(car.getDoors_no());
        gearbox_type.setText(car.getGearbox_type());
        cc.setText(car.getEngine_capacity());
        fuel_type.setText(car.getFuel_type());
        String[] values = flags(car);
        // Needs the first eleven children of the features layout to be the check boxes, in FLAGS
        // order.
        for (int i = 0; i < values.length; i++) {
            ((CheckBox) features.getChildAt(i)).setChecked("1".equals(values[i]));
        }
        // The ad's photos are shown after the "add photo" item: those kept from an earlier edit,
        // whose deleted photos left with their ids, else fetched off the main thread.
        if (car.getCarGalleryBitmap().size() == car.getCarGalleryId().size()) {
            // Inserted at index 1 to keep the "add photo" item first.
            images.addAll(1, car.getCarGalleryBitmap());
            return;
        }
        // Runs in the background because Picasso's get blocks until the image is loaded.
        new AsyncTask<ArrayList<String>, Void, ArrayList<Bitmap>>() {
            @Override
            protected ArrayList<Bitmap> doInBackground(ArrayList<String>... urls) {
                ArrayList<Bitmap> photos = new ArrayList<>();
                for (String url : urls[0]) {
                    try {
                        // A photo that fails to load becomes a placeholder, so there is still one
                        // bitmap per URL and the list stays aligned with the gallery ids.
                        photos.add(Picasso.with(AddAdsActivity.this).load(url).get());
                    } catch (IOException e) {
                        photos.add(BitmapFactory.decodeResource(getResources(), R.drawable.loading_img));
                    }
                }
                return photos;
            }

            @Override
            protected void onPostExecute(ArrayList<Bitmap> photos) {
                // Kept on the car so that reopening the form for the same ad can skip the
                // download.
                car.setCarGalleryBitmap(photos);
                // Index 1 again, so the ad's photos come before any new ones picked while they
                // were loading, which is the order save expects.
                images.addAll(1, photos);
                imagesAdapter.notifyDataSetChanged();
            }
        }.execute(car.getCarGallery());
    }

    /**
     * Choice 0 opens the camera and choice 1 the gallery; the request code tells onActivityResult
     * which one answered.
     */
    public void showDialogImages() {
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[]{getString(R.string.camera), getString(R.string.gallery)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (which == 0) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
                        }
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, adds nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = null;
        if (requestCode == CAMERA) {
            // A capture intent with no output URI returns only a small thumbnail in the "data"
            // extra.
            photo = (Bitmap) data.getExtras().get("data");
        } else {
            try {
                // decodeStream returns null for content it cannot decode, and the null check below
                // skips that.
                photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
            } catch (IOException e) {
                Log.e("gallery", e.toString());
            }
        }
        // New photos go at the end, after the ad's own photos, which is where save starts
        // uploading.
        if (photo != null) {
            images.add(photo);
            imagesAdapter.notifyDataSetChanged();
        }
    }

    void save() {
        // The pairs follow Api.post's name, value order; the model id is "" when the chosen make
        // has no models.
        ArrayList<String> fields = new ArrayList<>(Arrays.asList(
                "user_id", sharedPref.getUserID(), "lang", sharedPref.getLanguage(),
                "country_code", sharedPref.getCountryCode(),
                "make", makes.get(make_spinner.getSelectedItemPosition()).getId(),
                "model", models.isEmpty() ? "" : models.get(model_spinner.getSelectedItemPosition()).getId(),
                "style", styles.get(style_spinner.getSelectedItemPosition()).getId(),
                "year", year.getText().toString().trim(), "price", price.getText().toString().trim(),
                "kilometer", km.getText().toString().trim(), "doors_no", door.getText().toString().trim(),
                "gearbox_type", gearbox_type.getText().toString().trim(),
                "engine_capacity", cc.getText().toString().trim(), "fuel_type", fuel_type.getText().toString().trim()));
        // Each feature is sent as "1" or "0", paired with its name in FLAGS order.
        for (int i = 0; i < FLAGS.length; i++) {
            fields.add(FLAGS[i]);
            fields.add(((CheckBox) features.getChildAt(i)).isChecked() ? "1" : "0");
        }
        // New photos follow the "add photo" item and, when editing, the ad's remaining photos.
        int first = 1;
        if (car != null) {
            // gallery_ids names the ad's photos still kept, joined by commas, such as "11,14".
            fields.addAll(Arrays.asList("car_id", car.getId(), "gallery_ids", TextUtils.join(",", car.getCarGalleryId())));
            // With 2 kept photos and 1 new one, images has 4 entries and the upload starts at
            // index 3.
            first += car.getCarGalleryId().size();
        }
        // Covers only the photos added in this form, from first to the end of the list.
        for (int i = first; i < images.size(); i++) {
            fields.add("image");
            fields.add(new BitmaptoStringBase64(this, images.get(i)).BitMapToString(images.get(i)));
        }
        // Sent as flat name, value pairs; SaveAd reloads the user's ads and closes the form on
        // success.
        new SaveAd(this, sharedPref.getUserID(), sharedPref.getLanguage(), fields.toArray(new String[0]));
    }
}
