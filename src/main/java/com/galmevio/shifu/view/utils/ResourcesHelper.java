/*
 * Thin static wrappers over Context and ContextCompat resource lookups, plus one theme query for
 * the action bar height in pixels.
 */
package com.galmevio.shifu.view.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * Resource lookups used by views and presenters.
 */
public class ResourcesHelper {

    public static String getStr(Context context, @StringRes int id) {
        return context.getString(id);
    }

    public static int getColor(Context context, @ColorRes int id) {
        // Returns the resolved ARGB colour value, not the resource id passed in.
        return ContextCompat.getColor(context, id);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        return ContextCompat.getDrawable(context, id);
    }

    /**
     * Height of the action bar in the context's theme, in pixels.
     */
    public static int getToolbarSize(Context context) {
        // Resolves the single requested theme attribute into a one-element TypedArray, so index 0
        // below is that attribute.
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Gives 0 when the theme defines no action bar size.
        int size = a.getDimensionPixelSize(0, 0);
        // Recycling hands the array back to the framework, so it comes after the read and the
        // array is not touched afterwards.
        a.recycle();
        return size;
    }
}
