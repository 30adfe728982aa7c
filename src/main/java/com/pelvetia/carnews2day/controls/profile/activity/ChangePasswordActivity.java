/*
 * Shows old, new and confirm password fields and sends a password change when Save is tapped. Each
 * tap trims all three inputs and reads the user id and language from SharedPref. It checks
 * connectivity, and only when online and the trimmed new and confirm values are equal does it
 * construct UpdatePassword. Otherwise it shows a toast for no connection or for a mismatch. No
 * emptiness check is made here, so two empty new-password fields match and are sent.
 */
package com.pelvetia.carnews2day.controls.profile.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.profile.UpdatePassword;
import com.pelvetia.carnews2day.utilities.ConnectionDetector;
import com.pelvetia.carnews2day.utilities.SharedPref;

public class ChangePasswordActivity extends AppCompatActivity {
  Button  saveBtn;
    SharedPref sharedPref;
    String oldPassword,newPassword,confirmPassword,id;
    EditText old_password,new_password,confirm_password;
    ConnectionDetector cd;
    boolean isInternetPresent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        old_password=(EditText) findViewById(R.id.old_password);
        new_password=(EditText) findViewById(R.id.new_password);
        confirm_password=(EditText) findViewById(R.id.confirm_password);

        // The font is read from assets and applied only to the Save button.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");
        sharedPref = new SharedPref(ChangePasswordActivity.this);
        saveBtn=(Button)findViewById(R.id.saveBtn);
        saveBtn.setTypeface(font);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                oldPassword=old_password.getText().toString();
                // Trimming drops surrounding spaces before comparing and sending, so "abc " and
                // "abc" count as equal.
                oldPassword=oldPassword.trim();
                newPassword=new_password.getText().toString();
                newPassword=newPassword.trim();
                confirmPassword=confirm_password.getText().toString();
                confirmPassword=confirmPassword.trim();
                // The id is read at tap time, so it reflects the stored login at that moment.
                id=sharedPref.getUserID();

                // Connectivity is checked on every tap, not once at startup.
                cd = new ConnectionDetector(ChangePasswordActivity.this);
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // String.equals is case-sensitive: "Abc" and "abc" give the mismatch toast.
                    if(newPassword.equals(confirmPassword)){
                 new UpdatePassword(ChangePasswordActivity.this, id, oldPassword,newPassword,sharedPref.getLanguage());
           }else{
              Toast.makeText(ChangePasswordActivity.this,getResources().getString(R.string.confirm_pass_handle_excep),Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ChangePasswordActivity.this,getResources().getString(R.string.no_internet_title),Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
