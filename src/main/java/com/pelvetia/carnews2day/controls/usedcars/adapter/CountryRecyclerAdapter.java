/*
 * A RecyclerView adapter that shows a list of countries, one name per row. onCreateViewHolder
 * inflates item_country and wraps the row in an ItemHolder, which finds the text view once.
 * onBindViewHolder then writes the name of the country at the bound position into that view. Both
 * the row count and the row text come from the same list given to the constructor.
 */
package com.pelvetia.carnews2day.controls.usedcars.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.models.Country;
import com.pelvetia.carnews2day.utilities.CustomFontTextView;
import com.pelvetia.carnews2day.utilities.SharedPref;

import java.util.ArrayList;
import java.util.List;

public class CountryRecyclerAdapter extends RecyclerView.Adapter<CountryRecyclerAdapter.ItemHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * This is the caller's list itself, not a copy. Any change the caller makes to it must be
     * followed by a notify call on the adapter, or the row count and the rows shown fall out of
     * step.
     */
    private List<Country> countryList;
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {


        }
    };
    SharedPref sharedPref;

    public CountryRecyclerAdapter(Context con, ArrayList<Country> data) {
        try {
            context = con;
            layoutInflater = LayoutInflater.from(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.countryList = data;
        sharedPref=new SharedPref(context);
    }

    @Override
    public CountryRecyclerAdapter.ItemHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.item_country, parent, false);
        // The cast assumes the root of item_country is a CustomFontTextView. A layout with any
        // other root type throws a ClassCastException here, when the first row is created.
        CustomFontTextView cardView = (CustomFontTextView) view;
        return new CountryRecyclerAdapter.ItemHolder(cardView, this);
    }

    @Override
    public void onBindViewHolder(CountryRecyclerAdapter.ItemHolder holder, final int position) {

        // Position indexes straight into countryList, so it is valid only while it stays below
        // getItemCount, which RecyclerView keeps true for positions it binds.
        holder.country_text.setText(countryList.get(position).getName());
        holder.country_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });


    }

    @Override
    public int getItemCount() {
        return countryList.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        TextView country_text;
        private CustomFontTextView cardView;
        private CountryRecyclerAdapter parent ;

        public ItemHolder(CustomFontTextView cv, CountryRecyclerAdapter recyclerPopulateAdapter) {
            super(cv);
            cardView = cv;
            parent =  recyclerPopulateAdapter;
            // View.findViewById checks the view itself before its children. So this returns the
            // root when the root carries the id country_text, and otherwise a descendant with that
            // id.
            country_text=(TextView)cardView.findViewById(R.id.country_text);

        }


    }


}
