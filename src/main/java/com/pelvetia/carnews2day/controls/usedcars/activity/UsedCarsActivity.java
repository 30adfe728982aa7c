/*
 * Shows a paged list of used cars held in the shared static UsedCarList, with a search dialog for
 * filters and an options menu for choosing the country. Data is requested by constructing
 * GetUsedCars or SearchUsedCars with the user id, page, language and country code from SharedPref.
 * The endless scroll listener calls loadNextDataFromApi, which uses the static page_num and
 * list_type to pick the request, so the next page repeats either the plain listing or the last
 * search's filters. The search dialog and the spinner setup share the Names, Models and filter
 * fields: the search button reads them after the spinners were filled, and later pages reuse them.
 */
package com.pelvetia.carnews2day.controls.usedcars.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.usedcars.GetUsedCars;
import com.pelvetia.carnews2day.apis.usedcars.SearchUsedCars;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;
import com.pelvetia.carnews2day.controls.usedcars.adapter.CountryRecyclerAdapter;
import com.pelvetia.carnews2day.controls.usedcars.adapter.UsedCarsRecyclerAdapter;
import com.pelvetia.carnews2day.models.CarFeatures;
import com.pelvetia.carnews2day.utilities.EndlessRecyclerViewScrollListener;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.pelvetia.carnews2day.utilities.SpinnerAdapter;

import java.util.ArrayList;

import static com.pelvetia.carnews2day.apis.usedcars.GetUsedCars.UsedCarList;
import static com.pelvetia.carnews2day.apis.utils.GetStaticList.CarMake;
import static com.pelvetia.carnews2day.apis.utils.GetStaticList.CarStyle;
import static com.pelvetia.carnews2day.apis.utils.GetStaticList.Countries;

public class UsedCarsActivity extends BaseActivity {

    /**
     * Static, so these views and adapters can be reached without a reference to the activity; each
     * onCreate or dialog build reassigns them.
     */
    public static RecyclerView UsedCarsRecyclerView, CountryRecyclerView;
    public static UsedCarsRecyclerAdapter usedCarsRecyclerAdapter;
    public static SwipeRefreshLayout swipeRefreshLayout;
    public static FrameLayout empty_list;
    /**
     * page_num holds the last page requested; refresh, search and country change start again from
     * page "1". list_type picks the request type in loadNextDataFromApi.
     */
    public static String page_num = "1", total_ads, list_type = "used_cars";
    public Context context;
    /**
     * user_id is used only by the country menu and is "0" when no user is logged in. The from_/to_
     * strings hold the trimmed text of the last search, which loadNextDataFromApi sends again for
     * later pages.
     */
    String user_id = "0", from_p, to_p, from_y, to_y, from_k, to_k;
    TextView toolbar_text;
    Typeface font;
    Toolbar toolbar;
    LinearLayoutManager linearLayoutManager;
    SharedPref sharedPref;
    public static CountryRecyclerAdapter countryRecyclerAdapter;
    ImageView icon, more;
    /**
     * Ids of the last search's make, model and style; an id of "0" becomes null for make and ""
     * for model and style.
     */
    String make, model, style;
    EditText from_price, to_price, from_year, to_year, from_km, to_km;
    Spinner make_spinner, model_spinner, style_spinner;
    /**
     * Names is scratch space for spinner labels and is replaced each time a spinner is filled.
     * Models holds the CarFeatures behind the model spinner's rows in the same order, so a spinner
     * position indexes it directly.
     */
    ArrayList<String> Names = new ArrayList<>();
    ArrayList<CarFeatures> Models = new ArrayList<>();
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates this screen's layout into the base layout's frame container instead of setting
        // a content view of its own.
        LinearLayout contentFrameLayout = findViewById(R.id.frame);
        getLayoutInflater().inflate(R.layout.activity_used_cars, contentFrameLayout);

        sharedPref = new SharedPref(this);

        icon = findViewById(R.id.base_image);
        icon.setImageResource(R.drawable.search);

        empty_list = findViewById(R.id.empty_list);
        empty_list.setVisibility(View.INVISIBLE);

        font = Typeface.createFromAsset(this.getAssets(), "fonts/TheSans_Plain.ttf");
        toolbar = (Toolbar) findViewById(R.id.toolbar_base);
        toolbar_text = findViewById(R.id.base_text);

        // The stored country name is added to the title only when it is not empty; otherwise the
        // plain used-cars title is shown.
        if (!sharedPref.getCountry().equals("")) {
            toolbar_text.setText(getResources().getString(R.string.used_cars) + " " + sharedPref.getCountry());

        } else {
            toolbar_text.setText(getResources().getString(R.string.used_cars));

        }

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        CountryRecyclerView = findViewById(R.id.country_recycler);

        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSearchDialog();
            }

        });

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.darkGray)));

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        UsedCarsRecyclerView = findViewById(R.id.usedcarsRecyclerview);
        // Must run before the scroll listener below is built, because that listener is given
        // linearLayoutManager, which initializeList creates.
        initializeList();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The shared list is emptied first so the reload replaces the rows instead of
                // appending to them, from the first page.
                UsedCarList.clear();
                usedCarsRecyclerAdapter.notifyDataSetChanged();
                page_num = "1";
                // Uses the stored user id as is; the country menu path sends "0" instead when no
                // user is logged in.
                new GetUsedCars(UsedCarsActivity.this, sharedPref.getUserID(), page_num, sharedPref.getLanguage(), sharedPref.getCountryCode(), "");

            }
        });
        // The listener works out the page number itself and passes it to onLoadMore.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Triggered only when new data needs to be appended to the list
                loadNextDataFromApi(page);
            }
        };
        UsedCarsRecyclerView.addOnScrollListener(scrollListener);


    }

    /**
     * The page number becomes the string page_num, for example offset 3 gives "3". Both requests
     * take the same language and country code from SharedPref.
     */
    public void loadNextDataFromApi(int offset) {
        page_num = String.valueOf(offset);

        // The plain list is fetched when list_type is "used_cars"; any other value repeats the last
        // search filters with the new page.
        if (list_type.equals("used_cars")) {
            new GetUsedCars(this, sharedPref.getUserID(), page_num, sharedPref.getLanguage(), sharedPref.getCountryCode(), "");

        } else {
            new SearchUsedCars(this, sharedPref.getUserID(), make, model, style, from_p, to_p, from_y, to_y, from_k, to_k,
                    page_num, sharedPref.getLanguage(), sharedPref.getCountryCode());
        }
    }


    /**
     * Builds the adapter over UsedCarList with the "usedCars" tag. The layout manager created here
     * is the one the scroll listener in onCreate tracks.
     */
    public void initializeList() {
        linearLayoutManager = new LinearLayoutManager(this);
        UsedCarsRecyclerView.setLayoutManager(linearLayoutManager);
        usedCarsRecyclerAdapter = new UsedCarsRecyclerAdapter(this, UsedCarList, "usedCars");
        UsedCarsRecyclerView.setAdapter(usedCarsRecyclerAdapter);

    }

    /**
     * A new dialog is built on every call, and the filter views are rebound to fields, so the
     * click handler reads the inputs of the dialog now showing.
     */
    void showSearchDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_search_car);
        Button btn = dialog.findViewById(R.id.btn_search);
        btn.setTypeface(font);
        make_spinner = dialog.findViewById(R.id.make_spinner);
        model_spinner = dialog.findViewById(R.id.model_spinner);
        style_spinner = dialog.findViewById(R.id.style_spinner);
        from_price = dialog.findViewById(R.id.from_price);
        from_year = dialog.findViewById(R.id.from_year);
        from_km = dialog.findViewById(R.id.from_km);
        to_price = dialog.findViewById(R.id.to_price);
        to_year = dialog.findViewById(R.id.to_year);
        to_km = dialog.findViewById(R.id.to_km);

        // Must follow the findViewById calls above, since it reads the spinners' backgrounds and
        // sets their adapters.
        setSpinnerTriangle();


        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // The search dialog fills the whole window, centered.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The make spinner's labels were built from CarMake in order, so its position
                // indexes CarMake. A row whose id is "0" sends a null make.
                make = CarMake.get(make_spinner.getSelectedItemPosition()).getId();
                if (make.equals("0"))
                    make = null;

                // The model index is read from the models the model spinner shows.
                model = Models.get(model_spinner.getSelectedItemPosition()).getId();
                // An id of "0" is sent as an empty model, not null as for make.
                if (model.equals("0"))
                    model = "";
                style = CarStyle.get(style_spinner.getSelectedItemPosition()).getId();
                if (style.equals("0"))
                    style = "";
                // Each bound is trimmed. A blank field is sent as an empty string, not left out.
                from_p = from_price.getText().toString();
                from_p = from_p.trim();
                to_p = to_price.getText().toString();
                to_p = to_p.trim();
                from_y = from_year.getText().toString();
                from_y = from_y.trim();
                to_y = to_year.getText().toString();
                to_y = to_y.trim();
                from_k = from_km.getText().toString();
                from_k = from_k.trim();
                to_k = to_km.getText().toString();
                to_k = to_k.trim();
                // Cleared before the search so the results replace the current list rather than
                // being added to it, from the first page.
                UsedCarList.clear();
                usedCarsRecyclerAdapter.notifyDataSetChanged();
                page_num = "1";

                // Starts page 1 of the search with the new filters, then closes the dialog.
                new SearchUsedCars(UsedCarsActivity.this, sharedPref.getUserID(), make, model, style,
                        from_p, to_p, from_y, to_y, from_k, to_k,
                        page_num,
                        sharedPref.getLanguage(), sharedPref.getCountryCode());

                dialog.dismiss();

            }
        });
        dialog.show();


    }

    /**
     * Gives each spinner a copy of its background tinted red with SRC_ATOP, using setBackground
     * from API 16 and setBackgroundDrawable before that, and fills the make, model and style
     * spinners from CarMake and CarStyle.
     */
    void setSpinnerTriangle() {
        Drawable d = make_spinner.getBackground().getConstantState().newDrawable();
        d.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            make_spinner.setBackground(d);
        //if earlier version
        else
            make_spinner.setBackgroundDrawable(d);
        // Make labels are added in CarMake order so a make spinner position maps back to the same
        // CarMake entry.
        Names = new ArrayList<>();
        // for loop to initialize list data
        for (int i = 0; i < CarMake.size(); i++) {
            Names.add(CarMake.get(i).getName());
        }

        SpinnerAdapter make_adapter = new SpinnerAdapter(this,
                android.R.id.text1, Names, R.color.darkGray);
        // set adapter
        make_spinner.setAdapter(make_adapter);

        // Choosing a make rebuilds the model spinner so it lists only that make's models.
        make_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


                // The model list is rebuilt for each make chosen, leaving out entries whose id is
                // "-1"; Models keeps the entries shown, in the spinner's order.
                Names = new ArrayList<>();
                Models = new ArrayList<>();

                // For example, if a make's models have ids "-1", "5" and "7", the spinner shows
                // two names, and Models holds those two entries, so position 0 maps to id "5".
                for (int i2 = 0; i2 < CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar().size(); i2++) {
                    if (!CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar().get(i2).getId().equals("-1")) {
                        Names.add(CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar().get(i2).getName());
                        Models.add(CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar().get(i2));
                    }

                }

                SpinnerAdapter model_adapter = new SpinnerAdapter(UsedCarsActivity.this,
                        android.R.id.text1, Names, R.color.darkGray);
                // set adapter
                model_spinner.setAdapter(model_adapter);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        Drawable d2 = model_spinner.getBackground().getConstantState().newDrawable();
        d2.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            model_spinner.setBackground(d2);
            //if earlier version
        else
            model_spinner.setBackgroundDrawable(d2);

        Names = new ArrayList<>();
        // The first model list is the selected make's full getModelCar list, without the "-1"
        // filtering, until the make listener above rebuilds it.
        Models = CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar();
        // for loop to initialize list data
        for (int i = 0; i < CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar().size(); i++) {
            Names.add(CarMake.get(make_spinner.getSelectedItemPosition()).getModelCar().get(i).getName());
        }

        SpinnerAdapter model_adapter = new SpinnerAdapter(this,
                android.R.id.text1, Names, R.color.darkGray);
        // set adapter
        model_spinner.setAdapter(model_adapter);

        // The model and style listeners do nothing; their selections are only read when the search
        // button is clicked.
        model_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        Drawable d3 = style_spinner.getBackground().getConstantState().newDrawable();
        d3.setColorFilter(ContextCompat.getColor(this, R.color.red), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            style_spinner.setBackground(d3);
            //if earlier version
        else
            style_spinner.setBackgroundDrawable(d3);


        Names = new ArrayList<>();
// for loop to initialize list data
        for (int i = 0; i < CarStyle.size(); i++) {
            // Style labels follow CarStyle order, so the style spinner's position indexes CarStyle
            // in the search handler.
            Names.add(CarStyle.get(i).getName());
        }

        SpinnerAdapter style_adapter = new SpinnerAdapter(this,
                android.R.id.text1, Names, R.color.darkGray);
        // set adapter
        style_spinner.setAdapter(style_adapter);

        style_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the Countries list in a wrap-content, centered dialog. It reassigns the static
     * CountryRecyclerView and the linearLayoutManager field, while the scroll listener keeps the
     * manager it was given in onCreate.
     */
    void showCountriesDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_country_list);
        CountryRecyclerView = dialog.findViewById(R.id.country_recycler);
        linearLayoutManager = new LinearLayoutManager(this);
        CountryRecyclerView.setLayoutManager(linearLayoutManager);
        countryRecyclerAdapter = new CountryRecyclerAdapter(this, Countries);
        CountryRecyclerView.setAdapter(countryRecyclerAdapter);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        for (int i = 0; i < Countries.size(); i++) {
            // Each item's id is its index in Countries, for example the third country gets id 2,
            // which is how onOptionsItemSelected finds the chosen country.
            menu.add(0, i, 0, Countries.get(i).getName());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stores the chosen country's code and name, which later requests and the title use.
        sharedPref.setCountryCode(Countries.get(item.getItemId()).getCode());
        sharedPref.setCountry(Countries.get(item.getItemId()).getName());
        toolbar_text.setText(getResources().getString(R.string.used_cars) + " " + sharedPref.getCountry());
        if (sharedPref.isUserLoggedIn()) {
            user_id = sharedPref.getUserID();
        } else {
            user_id = "0";
        }
        page_num = "1";
        // Requests page 1 for the new country, with "menu" as the last argument where refresh and
        // scrolling pass "".
        new GetUsedCars(this, user_id, page_num, sharedPref.getLanguage(), sharedPref.getCountryCode(),"menu");

        return super.onOptionsItemSelected(item);
    }
}
