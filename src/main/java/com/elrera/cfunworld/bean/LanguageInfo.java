/*
 * One language choice with two display names, an image and an isCheck selection mark that starts
 * false.
 */
package com.elrera.cfunworld.bean;

import android.graphics.drawable.Drawable;

/**
 * 语言选项
 */
public class LanguageInfo {
    public String largeName;
    public String smallName;
    public Drawable img;
    public boolean isCheck;

    public LanguageInfo(String largeName, String smallName, Drawable img) {
        this.largeName = largeName;
        this.smallName = smallName;
        this.img = img;
    }
}
