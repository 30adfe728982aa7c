/*
 * Edits the user profile. When a user is logged in, name, email, phone, address and gender are
 * prefilled from SharedPref, and the country spinner is filled from GetStaticList.Countries. One
 * onClick handles Save and the change-password link. Save trims the inputs and stores the selected
 * country in SharedPref, then updateUserProfile checks in order: empty fields, phone format and
 * connectivity. Only when all pass does it construct UpdateProfile. Spinner position i is the name
 * at GetStaticList.Countries index i because Names is built in list order, and Save depends on
 * that to find the country.
 */
package com.pelvetia.carnews2day.controls.profile.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.profile.UpdateProfile;
import com.pelvetia.carnews2day.apis.utils.GetStaticList;
import com.pelvetia.carnews2day.utilities.ConnectionDetector;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.pelvetia.carnews2day.utilities.SpinnerAdapter;
import com.pelvetia.carnews2day.utilities.Validation;

import java.util.ArrayList;

public class MyProfileActivity extends AppCompatActivity implements View.OnClickListener {

    EditText nametxt, phonetxt, addresstxt;
    TextView emailtxt;
    RadioGroup radioGroup;
    Spinner country_spinner;
    Button saveBtn;
    RadioButton femaleRB, maleRB;
    TextView change_password;
    /**
     * Filled from the form on each Save; gender is also kept up to date by the radio listener.
     */
    String phone, name, address, gender,id;
    ConnectionDetector cd;
    boolean isInternetPresent;
    /**
     * Set only when CheckPhoneValidation finds the phone invalid; used to move focus there.
     */
    View focusView_phone = null;
    boolean check_phone = false;
    SharedPref sharedPref;
    boolean check = false;
    /**
     * Points at the last empty field that checkEmptyUserData marked.
     */
    View focusView = null;
    /**
     * Appended to by setCountry_spinner, which onCreate calls once per activity instance.
     */
    ArrayList<String> Names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");

        nametxt = (EditText) findViewById(R.id.name);
        addresstxt = (EditText) findViewById(R.id.address);
        emailtxt = (TextView) findViewById(R.id.email);
        phonetxt = (EditText) findViewById(R.id.phone);
        change_password = (TextView) findViewById(R.id.change_password);
        change_password.setOnClickListener(this);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        saveBtn.setOnClickListener(this);
        saveBtn.setTypeface(font);
        country_spinner = (Spinner) findViewById(R.id.country_spinner);
        // Called before prefill, so the spinner holds whatever GetStaticList.Countries contains at
        // this point.
        setCountry_spinner();
        femaleRB = (RadioButton) findViewById(R.id.femaleRB);
        femaleRB.setTypeface(font);
        maleRB = (RadioButton) findViewById(R.id.maleRB);
        maleRB.setTypeface(font);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        sharedPref = new SharedPref(MyProfileActivity.this);
        cd = new ConnectionDetector(MyProfileActivity.this);
        // When no user is logged in, the fields stay blank and id and gender stay null. Those
        // values are then what updateUserProfile passes on.
        if(sharedPref.isUserLoggedIn()) {
            id = sharedPref.getUserID();
            nametxt.setText(sharedPref.getName());
            emailtxt.setText(sharedPref.getEmail());
            phonetxt.setText(sharedPref.getPhone());
            addresstxt.setText(sharedPref.getAddress());
            // Any stored gender other than exactly "female" checks the male button.
            if (sharedPref.getGender().equals("female")) {
                femaleRB.setChecked(true);
            } else {
                maleRB.setChecked(true);
            }
            gender = femaleRB.isChecked() ? "female" : "male";
        }

        // This listener is attached after the prefill above, so the prefill does not trigger it.
        // gender starts as the prefilled choice and follows the user's changes here.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {


                if (checkedId == R.id.femaleRB)
                    gender = "female";
                else
                    gender = "male";
                     Toast.makeText(MyProfileActivity.this, gender, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Views other than these two are ignored because the switch has no default.
        switch (view.getId()) {

            case R.id.saveBtn:

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Reset errors.
                nametxt.setError(null);
                phonetxt.setError(null);
                addresstxt.setError(null);

                name = nametxt.getText().toString().trim();
                name = name.trim();

                phone = phonetxt.getText().toString();
                phone = phone.trim();

                address = addresstxt.getText().toString();
                address = address.trim();

                // The country is written to SharedPref before validation. It stays changed even if
                // the profile is not sent, and UpdateProfile reads the code back through
                // getCountryCode.
                sharedPref.setCountryCode(GetStaticList.Countries.get(country_spinner.getSelectedItemPosition()).getCode());
                sharedPref.setCountry(GetStaticList.Countries.get(country_spinner.getSelectedItemPosition()).getName());

                updateUserProfile();
                break;

            case R.id.change_password:
                // No extras are passed; ChangePasswordActivity reads the user id from SharedPref
                // itself.
                Intent intent = new Intent(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void updateUserProfile() {

        // true means at least one required field is empty.
        check = checkEmptyUserData();
        if (check) {
            // Field checks run address, then phone, then name, so focus lands on the last empty
            // one: empty name and address focus the name.
            focusView.requestFocus();


        } else {
            // true here means the phone failed Validation.isPhoneValid.
            check_phone = CheckPhoneValidation();
            if (!check_phone) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {

                    // Argument order is id, name, phone, address, gender, language, country code.
                    new UpdateProfile(MyProfileActivity.this, id, name,phone, address,gender,sharedPref.getLanguage(),sharedPref.getCountryCode());

                } else {
                    Toast.makeText(MyProfileActivity.this, getResources().getString(R.string.no_internet_title), Toast.LENGTH_SHORT).show();
                }

            } else {
                focusView_phone.requestFocus();
            }

        }


    }

    private boolean checkEmptyUserData() {
        // Each empty field gets its own error, so all empty fields are marked in one pass.
        if (address.equals("")) {
            addresstxt.setError(getString(R.string.error_address_required));
            focusView = addresstxt;

        }
        if (phone.equals("")) {
            phonetxt.setError(getString(R.string.error_phone_required));
            focusView = phonetxt;

        }

        if (name.equals("")) {
            nametxt.setError(getString(R.string.error_username_required));
            focusView =  nametxt;

        }


        // Returns true if any of the three trimmed values is empty.
        if (name.equals("") || phone.equals("") || address.equals("")) {

            return true;
        }
        return false;

    }



    private boolean CheckPhoneValidation() {

        // Marks the phone field and records it for focus when the format check fails.
        if (!Validation.isPhoneValid(phone)) {
            phonetxt.setError(getResources().getString(R.string.wrong_phone));
            focusView_phone = phonetxt;

        }

        // Returns true for an invalid phone and false for a valid one.
        if (!Validation.isPhoneValid(phone)) {

            return true;
        }


        return false;
    }

    void setCountry_spinner() {
        // Names is filled in list order, keeping spinner positions aligned with list indexes.
        for (int i = 0; i < GetStaticList.Countries.size(); i++) {

            // add country name to the spinner list
            Names.add(GetStaticList.Countries.get(i).getName());


        }
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, android.R.id.text1, Names, R.color.darkGray);
        country_spinner.setAdapter(spinnerAdapter);

    }
}
