/*
 * Shortcuts to the Resources of the context from AppUtil.getContext(). Each call looks them up
 * through getResource, so results follow that object's current configuration, including a locale
 * set by LanguageUtil.
 */
package com.elrera.cfunworld.util;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.support.annotation.AnimRes;
import android.support.annotation.AnimatorRes;
import android.support.annotation.ArrayRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntegerRes;
import android.support.annotation.RawRes;
import android.support.annotation.StringRes;

public class ResUtil {
      //字符串资源
    public static String getString(@StringRes int id){
        return getResource().getString(id);
    }
    //字符串数组
    public static CharSequence[] getTextArray(@ArrayRes int id){
        return getResource().getTextArray(id);
    }

    public static String[] getStringArray(@ArrayRes int id){
        return getResource().getStringArray(id);
    }
    //获取一个int数组
    public int[] getIntArray(@ArrayRes int id){
        return getResource().getIntArray(id);
    }
    //获取尺寸值
    public float getDimension(@DimenRes int id){
        return getResource().getDimension(id);
    }
    //获取图片
    public static  Drawable getDrawable(@DrawableRes int id){
        // The theme-less overloads are used, so theme attributes are not resolved, and getColor on
        // a color state list gives its default color.
        return getResource().getDrawable(id);
    }
    //颜色值
    public static int getColor(@ColorRes int id){
        return getResource().getColor(id);
    }
    //根据资源id获取 布尔值
    public boolean getBoolean(@BoolRes int id){
        return getResource().getBoolean(id);
    }
    //根据资源id获取 int值
    public static int getInteger(@IntegerRes int id){
        return getResource().getInteger(id);
    }

    //使用xml动画资源定义动画
    public static XmlResourceParser getAnimation(@AnimRes @AnimatorRes int id){
        // The returned parser should be closed by the caller after reading.
        return getResource().getAnimation(id);
    }
    //根据资源id获取 动态图
    public static Movie getMovie(@RawRes int id){
        return getResource().getMovie(id);
    }

    /**
     * 获取资源文件模块
     */
    public static Resources getResource() {
        // AppUtil.getContext() must be non-null before any getter here runs.
        return AppUtil.getContext().getResources();
    }
}
