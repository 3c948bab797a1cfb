/*
 * Loads a Drawable or a URL into an ImageView through Glide with placeholder and error images. The
 * short overloads fill these in with the default avatar for drawables and the gray_F8F color for
 * URLs. Glide.with(context) ties each request to that context's lifecycle.
 */
package com.elrera.cfunworld.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elrera.cfunworld.R;

public class ImageLoadUtil {
    //加载头像
    public static void load(Context context, Drawable drawable, ImageView iv) {
        // The same avatar is passed for both images, so it shows while loading and also when
        // loading fails.
        load(context, drawable, iv, R.mipmap.ic_avatar_default, R.mipmap.ic_avatar_default);
    }

    public static void load(Context context, String url, ImageView iv) {
        load(context, url, iv, R.color.gray_F8F, R.color.gray_F8F);
    }

    public static void load(Context context, Drawable drawable, ImageView iv, @DrawableRes int errorImg, @DrawableRes int placeHolder) {
        RequestOptions option = new RequestOptions();
        option.placeholder(placeHolder);
        option.error(errorImg);
        Glide.with(context).load(drawable).apply(option).into(iv);
    }

    public static void load(Context context, String url, ImageView iv, @DrawableRes int errorImg, @DrawableRes int placeHolder) {
        RequestOptions option = new RequestOptions();
        option.placeholder(errorImg);
        option.error(placeHolder);
        Glide.with(context).load(url).apply(option).into(iv);
    }
}
