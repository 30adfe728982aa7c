/*
 * Shows one news article, chosen by a position and a "from" key that arrive as Intent extras, and
 * lets the user share it as plain text. onCreate styles the collapsing toolbar and reads the
 * extras, then setDate picks the source list and fills the image, title, date and body. The share
 * icon reads the same list and position, so both depend on setDate having run first.
 */
package com.pelvetia.carnews2day.controls.news.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.apis.news.GetNews;
import com.pelvetia.carnews2day.apis.news.GetSearchNews;
import com.pelvetia.carnews2day.models.News;
import com.pelvetia.carnews2day.utilities.SharedPref;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewsDetailsActivity extends AppCompatActivity {
    TextView title, description, date;
    ImageView image,icon;
    /**
     * Starts as an empty list; setDate replaces it with a reference to one of the static news
     * lists.
     */
    ArrayList<News> current_news = new ArrayList<>();
    int position;
    String from;
SharedPref sharedPref;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
Toolbar toolbar=(Toolbar) findViewById(R.id.toolbar);

        icon=(ImageView) findViewById(R.id.icon);
        setSupportActionBar(toolbar);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/TheSans_Plain.ttf");

        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTypeface(font);
        collapsingToolbarLayout.setExpandedTitleTypeface(font);
        sharedPref=new SharedPref(this);

        image = (ImageView) findViewById(R.id.image);
        date = (TextView) findViewById(R.id.date);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing position shows the
            // first article.
            position = extras.getInt("position");
            from=extras.getString("from");

        }
        // Must come after the extras are read, because it uses both from and position.
        setDate();
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Title, date and image URL go on lines of their own.
                String shareText =current_news.get(position).getTitle() + "\n" + current_news.get(position).getDate() + "\n" + current_news.get(position).getImage();
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = shareText;
                // The subject is empty, so receiving apps get only the text body.
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the app that receives the text.
                startActivity(Intent.createChooser(sharingIntent, "Share with..."));


            }
        });





    }

    /**
     * "news" selects GetNews.NewsList and "search" selects GetSearchNews.SearchNews; any other
     * value keeps the initial empty list. The list is assigned by reference, not copied.
     */
    void setDate() {
        if (from.equals("news")){
            current_news=GetNews.NewsList;
        }
        else if (from.equals("search")){
            current_news=GetSearchNews.SearchNews;
        }
            // position must be a valid index in the chosen list; Picasso shows loading_img until
            // the image loads.
            Picasso.with(this).load(current_news.get(position).getImage()).placeholder(R.drawable.loading_img).into(image);
            title.setText(current_news.get(position).getTitle());
            date.setText(current_news.get(position).getDate());
            description.setText(current_news.get(position).getContent());


    }



}
