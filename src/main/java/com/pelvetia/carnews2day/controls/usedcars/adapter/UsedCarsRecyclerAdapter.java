/*
 * A RecyclerView adapter that lists used cars as cards, in one of two modes chosen by the from
 * string. In "usedCars" mode each card's heart follows the car's isfav value, and a tap toggles
 * it. In any other mode, such as the favourites list, every heart is red, the country is shown,
 * and a tap removes the row. onBindViewHolder fills the text, loads the picture with Picasso and
 * attaches four click handlers: open details, share, call and favourite. The handlers share
 * carsList, from and sharedPref, which supplies the login state and the user id.
 */
package com.pelvetia.carnews2day.controls.usedcars.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.animation.FavImageMove;
import com.pelvetia.carnews2day.apis.fav.FavoriteCar;
import com.pelvetia.carnews2day.controls.usedcars.activity.CarDetailsActivity;
import com.pelvetia.carnews2day.models.Car;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class UsedCarsRecyclerAdapter extends RecyclerView.Adapter<UsedCarsRecyclerAdapter.ItemHolder> {
    Context context;
    private LayoutInflater layoutInflater;
    /**
     * This is the caller's list, not a copy, so removals in favourites mode also shrink the list
     * the caller holds.
     */
    private List<Car> carsList;
    String PhoneNumber="5550";
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };
    SharedPref sharedPref;
    /**
     * from is compared with "usedCars" and "favorite". Any other value takes the else branches in
     * binding and in the favourite handler.
     */
    String from,url;
    public UsedCarsRecyclerAdapter(Context con, ArrayList<Car> data, String from) {
        try {
            context = con;
            layoutInflater = LayoutInflater.from(context);
            this.from=from;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.carsList = data;
        sharedPref=new SharedPref(context);
    }

    @Override
    public UsedCarsRecyclerAdapter.ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_used_cars, parent, false);
        // The cast assumes the root of item_used_cars is a CardView. Any other root throws a
        // ClassCastException here.
        CardView cardView = (CardView) view;
        return new UsedCarsRecyclerAdapter.ItemHolder(cardView, this);
    }

    @Override
    public void onBindViewHolder(final ItemHolder holder, final int position) {
        holder.brand.setText(carsList.get(position).getMake());
        holder.cc.setText(carsList.get(position).getEngine_capacity());
        holder.year.setText(carsList.get(position).getYear());
        holder.km.setText(carsList.get(position).getKilometer());
        holder.price.setText(carsList.get(position).getPrice());
        holder.code.setText(carsList.get(position).getCode());
        holder.image.setTag(holder);
        // Picasso shows loading_img until the image has loaded. Loading into a recycled view
        // replaces the earlier request made for that view, so an old picture does not land on a
        // new row.
        Picasso.with(context).load(carsList.get(position).getImage()).
                placeholder(R.drawable.loading_img).into(holder.image);
        // In used-cars mode the country box is hidden. The heart is red only when isfav is exactly
        // "1"; any other value, including "0", gives the black heart.
        if (from.equals("usedCars")){
            holder.country_layout.setVisibility(View.GONE);
            if (carsList.get(position).getIsfav().equals("1")){
                holder.fav_image.setImageResource(R.drawable.favorite_red);

            }
            else{
                holder.fav_image.setImageResource(R.drawable.favorite_black);

            }

        }
        else{
            // Cars in this mode are all already favourites, so the heart is always red and the
            // country box is shown.
            holder.country_layout.setVisibility(View.VISIBLE);
            holder.country.setText( carsList.get(position).getCountry());
            holder.fav_image.setImageResource(R.drawable.favorite_red);

        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The details screen receives only the bound position and a source label. The
                // label is "Fav" or "UsedCars"; any other from value adds no label.
                Intent intent = new Intent(context, CarDetailsActivity.class);
                if (from.equals("favorite")) {
                    intent.putExtra("from", "Fav");
                }
                else if (from.equals("usedCars")){
                    intent.putExtra("from","UsedCars");
                }
                intent.putExtra("position", position);
                context.startActivity(intent);

                ((Activity) context).overridePendingTransition(R.anim.push_up_out, R.anim.push_up_in);
            }
        });
        holder.linear_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text joins make, price and image string with no separators. A make of
                // "Ab" and a price of "900" give "Ab900" followed directly by the image string.
                String shareBodyText = carsList.get(position).getMake()+
                        carsList.get(position).getPrice()+
                        carsList.get(position).getImage();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = shareBodyText;
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in a chooser shows the app picker on every tap, rather than
                // reusing a default app.
                context.startActivity(Intent.createChooser(sharingIntent, "Share with..."));
            }
        });
        holder.linear_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_CALL places the call without a dialler step, so it needs CALL_PHONE. When
                // that permission is not granted, the tap has no effect and no permission request
                // is made.
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setData(Uri.parse("tel:" + PhoneNumber));
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    context.startActivity(callIntent);
                }
            }
        });
        holder.linear_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Changing a favourite requires a logged-in user. Otherwise only a short toast
                // appears and nothing else changes.
                if(sharedPref.isUserLoggedIn()){

                    if (from.equals("usedCars")){
                        // The local isfav flag is flipped so that a later rebind draws the
                        // matching heart. FavoriteCar is then built with the user id, the car id
                        // and the new state. FavImageMove gets true when unfavouriting and false
                        // when favouriting.
                        if(carsList.get(position).getIsfav().equals("1")){
                            new FavImageMove(context,holder.fav_image,true);
                            carsList.get(position).setIsfav("0");
                            new FavoriteCar(context,sharedPref.getUserID(),
                                    carsList.get(position).getId(),"0");
                        }
                        else {
                            new FavImageMove(context,holder.fav_image,false);
                            carsList.get(position).setIsfav("1");
                            new FavoriteCar(context,sharedPref.getUserID(),carsList.get(position).getId(),"1");
                        }
                    }
                    else{
                        // In favourites mode a tap always unfavourites the car and removes its
                        // row; a row already being removed has no adapter position and is left.
                        // read once: the adapter position is no longer valid after notifyItemRemoved
                        int removedPosition = holder.getAdapterPosition();
                        if (removedPosition == RecyclerView.NO_POSITION) return;
                        new FavImageMove(context,holder.fav_image,true);
                        carsList.get(removedPosition).setIsfav("0");
                        new FavoriteCar(context,sharedPref.getUserID(),carsList.get(removedPosition).getId(),"0");
                        // The id is read before this removal because removing an entry shifts
                        // every later entry down by one.
                        carsList.remove(removedPosition);
                        notifyItemRemoved(removedPosition);
                        // Each row's click handlers capture the position at bind time. Rebinding
                        // the rows from removedPosition on refreshes those captured positions. For
                        // example, after row 2 is removed, the card that was row 3 is rebound as
                        // row 2, so its details and share taps use index 2.
                        notifyItemRangeChanged(removedPosition,carsList.size());
                    }

                }
                else{
                    Toast.makeText(context,R.string.login_first,Toast.LENGTH_SHORT).show();

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return carsList.size();
    }

    /**
     * Each card's views are looked up once, when the holder is built, so binding only sets values.
     * The holder registers itself as the click listener for favourite, call and share.
     * onBindViewHolder replaces those listeners with its own on every bind.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView brand, cc, year, price, km,code,country;
        ImageView image,fav_image;
        LinearLayout linear_call, linear_share, linear_fav, linearLayout;
        private CardView cardView;
        private UsedCarsRecyclerAdapter parent;
        FrameLayout country_layout;

        public ItemHolder(CardView cv, UsedCarsRecyclerAdapter recyclerPopulateAdapter) {
            super(cv);
            cardView = cv;
            parent = recyclerPopulateAdapter;
            brand = (TextView) cardView.findViewById(R.id.brand);
            cc = (TextView) cardView.findViewById(R.id.cc);
            year = (TextView) cardView.findViewById(R.id.year);
            price = (TextView) cardView.findViewById(R.id.price);
            km = (TextView) cardView.findViewById(R.id.km);
            code = (TextView) cardView.findViewById(R.id.code);
            image = (ImageView) cardView.findViewById(R.id.image);
            fav_image = (ImageView) cardView.findViewById(R.id.fav_image);
            country=(TextView)cardView.findViewById(R.id.country_text);
            // country_layout wraps the country text, so the mode check shows or hides the box as a
            // whole.
            country_layout=(FrameLayout)cardView.findViewById(R.id.country_layout);
            linear_fav = (LinearLayout) cardView.findViewById(R.id.linear_fav);
            linear_fav.setOnClickListener(this);
            linearLayout = (LinearLayout) cv.
                    findViewById(R.id.linear_usedCarItem);
            linear_call = (LinearLayout) cardView.findViewById(R.id.linear_call);
            linear_call.setOnClickListener(this);
            linear_share = (LinearLayout) cardView.findViewById(R.id.linear_share);
            linear_share.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            }
        }
    }


}
