package com.sytanix.ynjz.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sytanix.ynjz.R;

/**
 * Loads an image URL into an ImageView through Glide, showing video_no_img while loading and when
 * loading fails.
 */
public class GlideOptions {

    /**
     * 加载网络图片，加载中和失败时显示默认图
     */
    public static void displayByUrl(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.video_no_img)
                .error(R.mipmap.video_no_img)
                .into(imageView);
    }
}
