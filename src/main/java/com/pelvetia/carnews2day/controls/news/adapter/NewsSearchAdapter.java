/*
 * Shows news search results as rows with title, full content, date and image, using a loading
 * placeholder until Picasso has the image. Tapping a row opens NewsDetailsActivity with the row
 * position and a "from" value fixed to "search". The detail screen gets only an index and that
 * label, so the index refers to the order of the list given here.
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

public class NewsSearchAdapter extends RecyclerView.Adapter<NewsSearchAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    private List<News> newsList;
    String url;


    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

        }
    };

    public static class ItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout cardView;
        private NewsSearchAdapter parent;
        TextView title;
        TextView description;
        TextView date;
        ImageView image;


        public ItemHolder(LinearLayout cView, NewsSearchAdapter parent) {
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
     * The inflater is created inside try; if that throws, the exception is only printed and
     * layoutInflater stays null.
     */
    public NewsSearchAdapter(Context con, ArrayList<News> news) {
        try {
            this.context = con;
            layoutInflater = LayoutInflater.from(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.newsList = news;

    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View v = layoutInflater.inflate(R.layout.item_search_news, viewGroup, false);

        LinearLayout cardView = (LinearLayout) v;
        ItemHolder holder = new ItemHolder(cardView, this);

        return holder;
    }


    @Override
    public void onBindViewHolder(ItemHolder itemHolder, final int position) {
        itemHolder.title.setText(newsList.get(position).getTitle());
        // Unlike the main news rows, this shows getContent() rather than the short description.
        itemHolder.description.setText(newsList.get(position).getContent());
        itemHolder.date.setText(newsList.get(position).getDate());

        itemHolder.image.setTag(itemHolder);
        Picasso.with(context).load(newsList.get(position).getImage()).placeholder(R.drawable.loading_news).into(itemHolder.image);

        // Rebuilt on each bind with the position of that bind.
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                // Always "search", using the same "from" key that NewsRecyclerAdapter fills from
                // its constructor.
                intent.putExtra("from", "search");
                intent.putExtra("position", position);
                context.startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {

        return newsList.size();
    }


}
