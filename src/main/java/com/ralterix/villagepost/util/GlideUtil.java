/*
 * Loads an image from a URL string into an ImageView with Glide, and each helper gives it a
 * different shape: centre-cropped, circular, uncropped, or centre-cropped with rounded corners.
 * All helpers except loadCircleImg show the same grey drawable while loading and when loading
 * fails.
 */
package com.ralterix.villagepost.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.ralterix.villagepost.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GlideUtil {

    public static void loadImg(ImageView imageView, String image_url) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.bg_cat_grey);
        requestOptions.placeholder(R.drawable.bg_cat_grey);
        Glide.with(imageView.getContext())
                .load(image_url)
                .centerCrop()
                .apply(requestOptions)
                .into(imageView);
    }


    /**
     * Decodes the image as a Bitmap and crops it to a circle; only a placeholder is set, so these
     * options give no error image when a load fails.
     */
    public static void loadCircleImg(ImageView imageView, String image_url) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.bg_cat_grey);
        Glide.with(imageView.getContext())
                .asBitmap()
                .load(image_url)
                .apply(options.transform(new CircleCrop()))
                .into(imageView);
    }

    /**
     * Uses the same grey placeholder and error image as loadImg but has no centerCrop, so the
     * scaling comes from the ImageView's own scale type.
     */
    public static void loadNoneImg(ImageView imageView, String image_url) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.bg_cat_grey);
        requestOptions.placeholder(R.drawable.bg_cat_grey);
        Glide.with(imageView.getContext())
                .load(image_url)
                .apply(requestOptions)
                .into(imageView);
    }

    /**
     * radius is the corner radius in pixels with a zero margin, e.g. 8 rounds each corner by 8px.
     */
    public static void loadImg(ImageView imageView, String image_url ,int radius) {
        // The corner transform and the grey images are gathered in requestOptions, which apply()
        // merges after the centerCrop call.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.transform(new RoundedCornersTransformation(radius,0));
        requestOptions.error(R.drawable.bg_cat_grey);
        requestOptions.placeholder(R.drawable.bg_cat_grey);
        Glide.with(imageView.getContext())
                .load(image_url)
                .centerCrop()
                .apply(requestOptions)
                .into(imageView);

    }
}
