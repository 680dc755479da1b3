/*
 * Hands a Uri to Glide, which loads it asynchronously into the ImageView, tied to the given
 * context's lifecycle.
 */
package com.jd.esign.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载
 */
public class GlideUtils {

    public static void setImageSrc(Context context, ImageView imageView, Uri uri) {
        Glide.with(context).load(uri).into(imageView);
    }
}
