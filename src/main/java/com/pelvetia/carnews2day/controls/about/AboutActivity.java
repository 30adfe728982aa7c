/*
 * Builds an About screen inside the base layout's frame and links five buttons to outside apps: an
 * email chooser with a prefilled recipient, subject and body, browser views of a website and two
 * social profile pages, and a direct phone call to PhoneNumber. Calling needs the CALL_PHONE
 * runtime permission. callCustomerCare either dials at once or asks for the permission with
 * CALL_REQUEST_CODE, and onRequestPermissionsResult places the call once the grant arrives. The
 * dialing code appears in both places, so a change to the number format or the error handling has
 * to be made twice.
 */
package com.pelvetia.carnews2day.controls.about;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.controls.main.activity.BaseActivity;

/**
 * Registers as the permission callback so the CALL_PHONE request started in callCustomerCare is
 * answered in onRequestPermissionsResult below.
 */
public class AboutActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    Button facebook_btn , twitter_btn , contactus_btn , website_btn , call_btn;
    TextView aboutUS ;
    /**
     * Appended to "tel:" when dialing, in both callCustomerCare and onRequestPermissionsResult.
     */
    String PhoneNumber= "5550" ;
    String Message = "" ;
    String Subject  = "";
    /**
     * Sent with requestPermissions and matched in onRequestPermissionsResult; results with any
     * other request code are ignored there.
     */
    private static final int CALL_REQUEST_CODE = 200;
    String[] permsCall = new String[]{Manifest.permission.CALL_PHONE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout contentFrameLayout = (LinearLayout) findViewById(R.id.frame);
        // The buttons live in activity_about, so every findViewById below only finds them after
        // this inflation into the base frame.
        getLayoutInflater().inflate(R.layout.activity_about, contentFrameLayout);
        TextView header = (TextView) findViewById(R.id.base_text);
        header.setText(R.string.about);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.darkGray)));
        facebook_btn = (Button) findViewById(R.id.btnAboutFacebook);
        twitter_btn = (Button) findViewById(R.id.btnAboutTwitter);
        website_btn = (Button) findViewById(R.id.btnAboutWeb) ;
        call_btn = (Button) findViewById(R.id.btnAboutCall) ;
        contactus_btn = (Button) findViewById(R.id.btnAboutContactUs) ;
        aboutUS = (TextView) findViewById(R.id.TXTaboutUs) ;
        contactus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent send = new Intent(Intent.ACTION_SENDTO);
                // Each part is passed through Uri.encode so spaces, punctuation and non-ASCII text
                // in the subject and body cannot break the mailto query string.
                String uriText = "mailto:" + Uri.encode("info@examplebrand.example") +
                        "?subject=" + Uri.encode("عنوان الرسالة") +
                        "&body=" + Uri.encode("محتوى الرسالة");
                Uri uri = Uri.parse(uriText);
                send.setData(uri);
                // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email, and
                // the chooser asks the user to pick one each time.
                startActivity(Intent.createChooser(send, "ارسال بريد إليكتروني"));
            }
        });
        call_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Permission handling is delegated here so that the dial step and the request step
                // stay in one place.
                callCustomerCare();
            }
        });
        website_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://examplebrand.example/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        facebook_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://www.facebook.com/examplebrand/";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        twitter_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://twitter.com/examplebrand";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
    }
    /**
     * requestPermissions and shouldShowRequestPermissionRationale are Activity methods added in
     * API 23, and this annotation silences the lint check for them.
     */
    @SuppressLint("NewApi")
    private void callCustomerCare() {
        if (ActivityCompat.checkSelfPermission(AboutActivity.this, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED) {
            try {

                // ACTION_CALL dials straight away without a confirmation screen, which is why the
                // CALL_PHONE grant is checked first.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + PhoneNumber));
                startActivity(callIntent);

            } catch (ActivityNotFoundException anfe) {
                // A failure is only logged, so the user sees nothing when no app can take the
                // call.
                Log.e("Calling a Phone Number", "Call failed", anfe);
            }
        } else {
            // You can directly ask for the permission.
            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE) &&
                    shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
            ) {
                // The rationale check is true when the user has turned the permission down before
                // without choosing not to be asked again, so the toast appears only after an
                // earlier refusal.
                Toast.makeText(AboutActivity.this, "Call Permissions are needed to show you set up call", Toast.LENGTH_SHORT).show();
            }
            // The request is asynchronous: no call is placed here, and the outcome arrives in
            // onRequestPermissionsResult.
            requestPermissions(permsCall, CALL_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CALL_REQUEST_CODE) {
            // grantResults can be empty if the request was interrupted, so the length test comes
            // before index 0 is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Re-checks through ActivityCompat before dialing. If this disagrees with
                // grantResults, nothing happens and no toast is shown.
                if (ActivityCompat.checkSelfPermission(AboutActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    try {

                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                        callIntent.setData(Uri.parse("tel:" + PhoneNumber));
                        startActivity(callIntent);

                    } catch (ActivityNotFoundException anfe) {
                        // As in callCustomerCare, the failure is logged and the user gets no
                        // message.
                        Log.e("Calling a Phone Number", "Call failed", anfe);
                    }
                }

            } else {

                // Permission was not granted
                Toast.makeText(AboutActivity.this, "Permission was not granted", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
