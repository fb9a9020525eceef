/*
 * Holds one banner page, where the page's root view is itself the image.
 */
package com.ralterix.villagepost.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(View view) {
        super(view);
        // The cast requires the view passed in to be an ImageView.
        this.imageView = (ImageView) view;
    }
}
