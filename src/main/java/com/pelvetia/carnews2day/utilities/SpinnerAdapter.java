/*
 * Spinner adapter over a list of names that restyles every row it hands out, both the closed
 * spinner and its drop-down. The font and colour are resolved once in the constructor, and both
 * getView and getDropDownView pass their row through the same styling step.
 */
package com.pelvetia.carnews2day.utilities;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Spinner adapter that shows the names in the given colour and the app font; textViewResourceId
 * is the text view inside the platform's spinner item.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
    Typeface font;
    int color;

    public SpinnerAdapter(Context context, int textViewResourceId, ArrayList<String> names, int colorRes) {
        // The platform's simple_spinner_item is used for the closed spinner; textViewResourceId
        // picks the text view inside it that gets the name.
        super(context, android.R.layout.simple_spinner_item, textViewResourceId, names);
        // The drop-down rows use a separate platform layout, so getDropDownView must restyle them
        // too.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The font is loaded once per adapter instead of once for each row.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/TheSans_Plain.ttf");
        color = ContextCompat.getColor(context, colorRes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return style(super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return style(super.getDropDownView(position, convertView, parent));
    }

    private View style(View view) {
        // Always looks up android.R.id.text1, whatever textViewResourceId was passed.
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        text.setTypeface(font);
        text.setTextColor(color);
        return view;
    }
}
