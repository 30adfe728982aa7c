/*
 * Shows a row of Bitmaps for an ad's images, in which position 0 acts as an add slot: its delete
 * icon is hidden, and tapping it asks AddAdsActivity to open the image dialog. Any other cell can
 * be deleted. Deleting removes the bitmap from the list the caller passed in, which the adapter
 * holds by reference, and redraws every cell. When from is "Edit", a deletion also removes the
 * matching id and bitmap from the car at index pos in CarDetailsActivity.carArrayList, keeping
 * those parallel lists in step with the visible images.
 */
package com.pelvetia.carnews2day.controls.addAds.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelvetia.carnews2day.R;
import com.pelvetia.carnews2day.controls.addAds.activity.AddAdsActivity;
import com.pelvetia.carnews2day.controls.usedcars.activity.CarDetailsActivity;

import java.util.ArrayList;
import java.util.List;

public class ImagesAdsRecyclerAdapter extends RecyclerView.Adapter<ImagesAdsRecyclerAdapter.ItemHolder> {

    /**
     * The caller's own list object, so removals made here are seen by the caller as well.
     */
    private List<Bitmap> imagesList;
    private LayoutInflater layoutInflater;
    Context context;
    /**
     * Index into CarDetailsActivity.carArrayList, read only when from is "Edit".
     */
    int pos;
    /**
     * Must be non-null, because the delete handler calls from.equals("Edit").
     */
    String from;
    public ImagesAdsRecyclerAdapter(Context con, String from, int pos, ArrayList<Bitmap> images) {
        // Only the inflater setup is guarded, and imagesList is assigned even if this block
        // throws.
        try {
            this.context = con;
            layoutInflater = LayoutInflater.from(context);
            this.pos = pos;
            this.from=from;
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.imagesList = images;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = layoutInflater.inflate(R.layout.item_image_adapter, viewGroup, false);
        // The cast requires the root of item_image_adapter to be a FrameLayout.
        FrameLayout cardView = (FrameLayout) v;
        ItemHolder itemHolder = new ItemHolder(cardView, this);
        return itemHolder;
    }

    @Override
    public void onBindViewHolder(final ItemHolder itemHolder, final int position) {
        itemHolder.image.setTag(itemHolder);
        itemHolder.image.setImageBitmap(imagesList.get(position));
        if (position == 0) {
            itemHolder.delete.setVisibility(View.INVISIBLE);
        } else {
            itemHolder.delete.setVisibility(View.VISIBLE);
        }
        itemHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping a cell does nothing unless it is the add slot and the adapter was
                // created with an AddAdsActivity context.
                if (position==0&&context instanceof AddAdsActivity) {
                    ((AddAdsActivity) context).showDialogImages();
                }
            }
        });

        itemHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured at bind time. notifyDataSetChanged rebinds every cell, so
                // the remaining cells get new listeners with their shifted positions.
                imagesList.remove(position);
                notifyDataSetChanged();
                // Example: with 3 fetched gallery bitmaps, deleting position 3 also drops gallery
                // index 2, while deleting position 4, a newly added image, leaves the gallery
                // lists alone.
                if(from.equals("Edit") && position <= CarDetailsActivity.carArrayList.get(pos).getCarGalleryBitmap().size()){
                 // Only the ad's own photos, shown from position 1 once fetched into
                 // CarGalleryBitmap, have gallery ids: the image at position 2 has id index 1.
                 CarDetailsActivity.carArrayList.get(pos).getCarGalleryId().remove(position-1);
                 CarDetailsActivity.carArrayList.get(pos).getCarGalleryBitmap().remove(position-1);
            }}
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    @Override
    public int getItemCount() {
        return imagesList.size();
    }

    /**
     * Holds the cell's image, its delete icon and the clickable frame, each looked up once when
     * the holder is created.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        FrameLayout cardView;
        ImageView image, delete;
        FrameLayout linearLayout;
        private ImagesAdsRecyclerAdapter parent;
        public ItemHolder(FrameLayout view, ImagesAdsRecyclerAdapter parent) {
            super(view);
            cardView = view;
            this.parent = parent;
            image = (ImageView) cardView.findViewById(R.id.imageAdapter);
            delete = (ImageView) cardView.findViewById(R.id.delete);
            linearLayout = (FrameLayout) cardView.findViewById(R.id.linear_image);

        }
    }
}
