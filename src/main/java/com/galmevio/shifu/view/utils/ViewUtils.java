/*
 * Static helpers that set a view's background and tint an EditText's background through
 * ViewCompat, which handles the platform version differences.
 */
package com.galmevio.shifu.view.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.core.view.ViewCompat;

public class ViewUtils {

    public static void setBackground(View view, Drawable drawable) {
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Tints the edit text's underline.
     */
    public static void setEditTextTintColor(EditText editText, @ColorInt int color) {
        // ColorStateList.valueOf gives one colour for every state, so the underline keeps that
        // colour whether focused or not.
        ViewCompat.setBackgroundTintList(editText, ColorStateList.valueOf(color));
    }
}
