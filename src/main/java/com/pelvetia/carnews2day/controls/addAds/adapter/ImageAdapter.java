package com.pelvetia.carnews2day.controls.addAds.adapter;

import android.graphics.Bitmap;

/**
 * Image helpers for the ad photos.
 */
public class ImageAdapter {

    /**
     * Scales the bitmap, keeping its aspect ratio, so that its larger side is maxImageSize.
     */
    public static Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        return Bitmap.createScaledBitmap(realImage, width, height, filter);
    }
}
