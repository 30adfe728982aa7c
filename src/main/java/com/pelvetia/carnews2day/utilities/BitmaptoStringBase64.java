/*
 * Turns a bitmap into a PNG data URI string for sending as a form value. The image is passed
 * through ImageAdapter.scaleDown with 300 and true, then compressed, Base64-encoded, prefixed and
 * stripped of raw '+' characters.
 */
package com.pelvetia.carnews2day.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.pelvetia.carnews2day.controls.addAds.adapter.ImageAdapter;

import java.io.ByteArrayOutputStream;

public class BitmaptoStringBase64 {
    Context context;
    Bitmap image;

    public BitmaptoStringBase64(Context context, Bitmap image) {
        this.context = context;
        this.image = image;
    }

    public String BitMapToString(Bitmap bitmap) {

        Bitmap bitmap1 = ImageAdapter.scaleDown(bitmap, 300.0F, true);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap1.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();

        // Base64.DEFAULT inserts line breaks into the encoded text, and those line breaks stay in
        // the returned string.
        String temp = "data:image/png;base64," + Base64.encodeToString(b, Base64.DEFAULT);
        // '+' is escaped so the data survives being sent as a form value
        String newTemp = temp.replace("+", "%2B");
        Log.e("img str", newTemp);

        return newTemp;
    }
}
