/*
 * Loads a drawable resource id into an ImageView with Glide, through an Activity-scoped or a
 * Context-scoped overload, so the request follows that owner's lifecycle.
 */
package com.selmetro.zolo.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoaderUtil {

    private ImageLoaderUtil(){

    }

    public static void load (Activity activity, ImageView imageView, int res) {
        Glide.with(activity).load(res).into(imageView);
    }

    public static void load (Context context, ImageView imageView, int res) {
        Glide.with(context).load(res).into(imageView);
    }
}
