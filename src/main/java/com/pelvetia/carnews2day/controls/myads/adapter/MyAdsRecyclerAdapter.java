/*
 * Lists the user's own car ads as cards in a RecyclerView, filling each card from the Car at its
 * position and opening CarDetailsActivity when the card's row is tapped. The adapter keeps the
 * list it was given and reads it on every bind and count. The active badge depends on two values:
 * the car's active flag and the language saved in SharedPref. ItemHolder looks up each card's
 * child views once, so binding only sets their values.
 */
package com.pelvetia.carnews2day.controls.myads.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.controls.usedcars.activity.CarDetailsActivity;
import com.pelvetia.carnews2day.models.Car;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyAdsRecyclerAdapter extends RecyclerView.Adapter<MyAdsRecyclerAdapter.ItemHolder> {
    private List<Car> carsList;
    Context context;
    String url;
    private LayoutInflater layoutInflater;
    SharedPref sharedPref;

    /**
     * The context, inflater and SharedPref are set inside the try, but the list is assigned after
     * it, so carsList holds the given list even if that setup throws.
     */
    public MyAdsRecyclerAdapter(Context con, ArrayList<Car> cars) {
        try {
            context = con;
            layoutInflater = LayoutInflater.from(context);
            sharedPref = new SharedPref(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is kept by reference, so getItemCount and binding always read the caller's
        // current list.
        carsList = cars;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = layoutInflater.inflate(R.layout.item_my_ads, viewGroup, false);
        // The cast requires item_my_ads to have a CardView as its root; any other root throws
        // ClassCastException here.
        CardView cardView = (CardView) v;
        ItemHolder mv = new ItemHolder(cardView, this);
        return mv;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, final int position) {
        itemHolder.brand.setText(carsList.get(position).getMake());
        itemHolder.cc.setText(carsList.get(position).getEngine_capacity());
        itemHolder.year.setText(carsList.get(position).getYear());
        itemHolder.km.setText(carsList.get(position).getKilometer());
        itemHolder.price.setText(carsList.get(position).getPrice());
        itemHolder.code.setText(carsList.get(position).getCode());
        // Four badges are possible: "0" with language "ar" gives not__ar, "0" otherwise gives not,
        // any other flag with "ar" gives active_ar, and anything else gives active. For example,
        // active "1" with language "en" shows active.
        if (carsList.get(position).getActive().equals("0")) {
           if(sharedPref.getLanguage().equals("ar")) {
               itemHolder.active.setImageResource(R.drawable.not__ar);
           }
           else
               itemHolder.active.setImageResource(R.drawable.not);
        } else if (sharedPref.getLanguage().equals("ar")) {
            itemHolder.active.setImageResource(R.drawable.active_ar);

        } else
            itemHolder.active.setImageResource(R.drawable.active);
        // The image view carries its holder as its tag, so code that receives only the view can
        // reach the holder.
        itemHolder.image.setTag(itemHolder);
        // Picasso shows loading_img until the car's image URL has loaded into the view.
        Picasso.with(context).load(carsList.get(position).getImage()).placeholder(R.drawable.loading_img).into(itemHolder.image);

        // The listener captures the position this holder was bound at; it is rebuilt on every
        // bind, so a recycled holder sends its new position.
        itemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent=new Intent(context, CarDetailsActivity.class);
                // The "from" value "MyAds" together with the position tell CarDetailsActivity
                // which entry was tapped.
                intent.putExtra("from","MyAds");
                intent.putExtra("position",position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return carsList.size();

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }

    };


    /**
     * Static nested class, so it keeps no hidden link to the adapter; the adapter is passed in and
     * stored explicitly as parent.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private MyAdsRecyclerAdapter parent;
        TextView brand, cc, year, price, km, code;
        ImageView active, image;
        LinearLayout  linear_delete, linear_view;
        LinearLayout linearLayout;


        public ItemHolder(CardView cView, MyAdsRecyclerAdapter parent) {
            super(cView);
            this.cardView = cView;
            this.parent = parent;

            brand = (TextView) cardView.findViewById(R.id.brand);
            cc = (TextView) cardView.findViewById(R.id.cc);
            year = (TextView) cardView.findViewById(R.id.year);
            price = (TextView) cardView.findViewById(R.id.price);
            km = (TextView) cardView.findViewById(R.id.km);
            code= (TextView) cardView.findViewById(R.id.code);
            active = (ImageView) cardView.findViewById(R.id.active);
            image = (ImageView) cardView.findViewById(R.id.image);

            // This row is the view whose click onBindViewHolder handles, not the whole card.
            linearLayout=(LinearLayout) cView.findViewById(R.id.linear_myAdsItem);




        }
    }
}
