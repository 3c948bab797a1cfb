package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;

import java.io.IOException;

/**
 * Stand-in for LargeImageView's BitmapDecoderFactory: a small working replacement, not the real
 * library. Gives the whole image as one bitmap, scaled down by powers of two while it stays at
 * least reqWidth wide.
 */
public interface BitmapDecoderFactory {
    Bitmap decode(int reqWidth) throws IOException;
}
