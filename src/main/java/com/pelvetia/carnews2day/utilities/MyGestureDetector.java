/*
 * Gesture listener that logs and consumes each event delivered during a double tap, leaving every
 * other gesture to the SimpleOnGestureListener defaults.
 */
package com.pelvetia.carnews2day.utilities;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        Log.i("Taghere..", "onDoubleTapEvent");
        return true;
    }

}
