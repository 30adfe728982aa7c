/*
 * Supplies a ViewPager with one full-size photo page for each image URL in the given list. Each
 * page is a new ImageView that Picasso fills from its URL, and the page is removed from the pager
 * when it is destroyed.
 */
package com.pelvetia.carnews2day.controls.usedcars.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvetia.carnews2day.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Photo pager of the car details: one page per image URL. position is the car's index in its
 * list; the pages need only the URLs.
 */
public class ImageIndicatorAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> images;

    /**
     * position is accepted but never stored or read.
     */
    public ImageIndicatorAdapter(Context context, ArrayList<String> images, int position) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so a plain identity check
        // matches page to view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int page) {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The placeholder shows until Picasso finishes loading, and stays if the load fails.
        Picasso.with(context).load(images.get(page)).placeholder(R.drawable.loading_img).into(image);
        // The pager shows only views that are added here; destroyItem removes the same view.
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int page, Object object) {
        container.removeView((View) object);
    }
}
