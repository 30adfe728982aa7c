/*
 * Shows news categories as tappable rows, each with the category name and its foreground image.
 * Tapping a row makes that category the current one. It clears GetNews.NewsList and requests page
 * "1" of that category in the stored language. It loads the category's images into NewsActivity's
 * static header views, saves the category id in SharedPref, sets the toolbar title and dismisses
 * NewsActivity's dialog. The rows read static fields on NewsActivity, so those fields must already
 * be set when a row is tapped.
 */
package com.pelvetia.carnews2day.controls.news.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.controls.news.activity.NewsActivity;
import com.pelvetia.carnews2day.models.NewsCategory;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class NewsCategoryAdapter extends RecyclerView.Adapter<NewsCategoryAdapter.ItemHolder> {
    private LayoutInflater layoutInflater;
    Context context;
    private List<NewsCategory> categoryList;
    SharedPref sharedPref;
    /**
     * Never reassigned here, so every category tap asks for the first page.
     */
    String page_num = "1";

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


        }
    };

    public static class ItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout cardView;
        private NewsCategoryAdapter parent;
         TextView text;
         ImageView icon;

        public ItemHolder(LinearLayout cView, NewsCategoryAdapter parent) {
            super(cView);

            cardView = cView;
            this.parent = parent;

            text = (TextView) cardView.findViewById(R.id.t);
            icon = (ImageView) cardView.findViewById(R.id.ic);

        }

    }


    public NewsCategoryAdapter(Context con, ArrayList<NewsCategory> categories) {
        // If creating the inflater throws, the exception is only printed and layoutInflater stays
        // null, which onCreateViewHolder then dereferences.
        try {
            this.context = con;
            layoutInflater = LayoutInflater.from(this.context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sharedPref = new SharedPref(con);
        // Kept by reference, so the rows show the caller's list as it is at each bind.
        this.categoryList = categories;


    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {


        View v = layoutInflater.inflate(R.layout.item_categories, viewGroup, false);

        LinearLayout cardView = (LinearLayout) v;
        ItemHolder holder = new ItemHolder(cardView, this);

        return holder;
    }

    @Override
    public void onBindViewHolder(ItemHolder itemHolder, final int position) {

        itemHolder.text.setText(categoryList.get(position).getName());
        itemHolder.icon.setTag(itemHolder);
        // The placeholder drawable shows until Picasso has loaded the category image.
        Picasso.with(context).load(categoryList.get(position).getFg_image()).placeholder(R.drawable.khaleej).into(itemHolder.icon);


        // A new listener replaces the old one on every bind; it captures the position from this
        // bind.
        itemHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The news adapter is notified before the shared list is cleared and before
                // GetNews is created with the category id, page "1" and the stored language.
                NewsActivity.newsRecyclerAdapter.notifyDataSetChanged();
                GetNews.NewsList.clear();
                 new GetNews(context, categoryList.get(position).getId(), page_num,sharedPref.getLanguage());
                Picasso.with(context).load(categoryList.get(position).getBg_image()).placeholder(R.drawable.khaleej_img).into(NewsActivity.image_bg);
                Picasso.with(context).load(categoryList.get(position).getFg_image()).placeholder(R.drawable.khaleej).into(NewsActivity.image_fg);
                // Storing the id lets SharedPref report this category as the last one chosen.
                sharedPref.setNewsCategory(categoryList.get(position).getId());
                NewsActivity.collapsingToolbarLayout.setTitle(categoryList.get(position).getName());
                NewsActivity.dialog.dismiss();


            }
        });


    }

    @Override
    public int getItemCount() {

        return categoryList.size();
    }


}
