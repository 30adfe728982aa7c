/*
 * Shows News items as rows with title, short description, date and image, using a loading
 * placeholder until Picasso has fetched the image. Tapping a row starts NewsDetailsActivity with
 * two extras: the row's position and the "from" string given to the constructor. The detail screen
 * therefore gets an index and a source label, not the News object. It must look the item up in a
 * list that has the same order as this adapter's list.
 */
package com.pelvetia.carnews2day.controls.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.controls.news.activity.NewsDetailsActivity;
import com.pelvetia.carnews2day.models.News;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsRecyclerAdapter extends RecyclerView.Adapter<NewsRecyclerAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    private List<News> newsList;
    String url;
    String from;


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout cardView;
        private LinearLayout linearLayout;
        private NewsRecyclerAdapter parent;
        TextView title;
        TextView description;
        TextView date;
        ImageView image;


        public ItemHolder(LinearLayout cView, NewsRecyclerAdapter parent) {
            super(cView);
            cardView = cView;
            this.parent = parent;
            title = (TextView) cardView.findViewById(R.id.title);
            description = (TextView) cardView.findViewById(R.id.description);
            date = (TextView) cardView.findViewById(R.id.date);
            image = (ImageView) cardView.findViewById(R.id.image);
        }


        @Override
        public void onClick(View v) {

        }
    }


    /**
     * from is passed unchanged to each detail intent. The "position" extra only indexes into the
     * matching list when it names the list used here.
     */
    public NewsRecyclerAdapter(Context con, ArrayList<News> news, String from) {
        try {
            this.context = con;
            layoutInflater = LayoutInflater.from(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept by reference, so row count and contents follow the caller's list at each bind.
        this.newsList = news;
        this.from = from;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View v = layoutInflater.inflate(R.layout.item_news, viewGroup, false);

        LinearLayout cardView = (LinearLayout) v;
        ItemHolder holder = new ItemHolder(cardView, this);

        return holder;
    }


    @Override
    public void onBindViewHolder(ItemHolder itemHolder, final int position) {
        itemHolder.title.setText(newsList.get(position).getTitle());
        itemHolder.description.setText(newsList.get(position).getShort_desc());
        itemHolder.date.setText(newsList.get(position).getDate());

        itemHolder.image.setTag(itemHolder);
        Picasso.with(context).load(newsList.get(position).getImage()).placeholder(R.drawable.loading_img).into(itemHolder.image);

        // Set on each bind, replacing any earlier listener. It captures the bind-time position, so
        // a row tapped after the list changed without a rebind sends that older index.
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                // Extras use the keys "position" (int) and "from" (String).
                intent.putExtra("position", position);
                intent.putExtra("from", from);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {

        return newsList.size();
    }


}
