package com.pelvetia.carnews2day.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.pelvetia.carnews2day.R;

/**
 * Turns a row's heart to its new state with a short pop: remove true means the car leaves the
 * favourites (black heart), false that it joins them (red heart).
 */
public class FavImageMove {

    public FavImageMove(Context context, ImageView heart, boolean remove) {
        heart.setImageResource(remove ? R.drawable.favorite_black : R.drawable.favorite_red);
        ScaleAnimation pop = new ScaleAnimation(1f, 1.4f, 1f, 1.4f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pop.setDuration(200);
        pop.setRepeatMode(Animation.REVERSE);
        pop.setRepeatCount(1);
        heart.startAnimation(pop);
    }
}
