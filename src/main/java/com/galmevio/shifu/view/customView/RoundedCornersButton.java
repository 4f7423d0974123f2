/*
 * A button built from an inflated layout: a container that carries the rounded background, plus a
 * text label in a semi-bold font. The background setters are overridden to act on the inner
 * container rather than on this view. When the button is built from XML attributes, its text, size
 * and color come from them. Without a background attribute, the container ends up with the rounded
 * drawable tinted in the accent color.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.utils.FontManager;
import com.galmevio.shifu.view.utils.ResourcesHelper;
import com.galmevio.shifu.view.utils.ViewUtils;

public class RoundedCornersButton extends FrameLayout {

    /**
     * Serves both as the getDimension fallback and as a "not set" marker. A size that resolves to
     * exactly 16 pixels is treated as absent and the layout's size is kept, while a value such as
     * 20px is applied as 20px.
     */
    private static final float DEFAULT_TEXT_SIZE = 16f;
    @BindView(R.id.background)
    FrameLayout mContainer;
    @BindView(R.id.btn_text)
    TextView mButtonText;

    private Drawable mDefaultBackground;

    public RoundedCornersButton(Context context) {
        super(context);
        // No attributes are given here, so only the layout's own background and text style apply.
        initialize(null);
    }

    public RoundedCornersButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs);
    }

    private void initialize(AttributeSet attrs) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.rounded_corners_button, this);
        ButterKnife.bind(this, view);
        mButtonText.setTypeface(FontManager.INSTANCE.getSemiBold(getContext()));

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundedCornersButton);

            Context c = getContext();

            // Styleable indices: 0 background, 1 text, 2 text color, 3 text size
            String text = a.getString(1);
            if (text != null) {
                mButtonText.setText(text);
            }

            float textSize = a.getDimension(3, DEFAULT_TEXT_SIZE);
            if (textSize != DEFAULT_TEXT_SIZE) {
                mButtonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            int color = a.getColor(2,
                    ResourcesHelper.getColor(c, R.color.white));
            mButtonText.setTextColor(color);

            Drawable background = a.getDrawable(0);
            if (background != null) {
                setBackground(background);
            } else {
                setDefaultBackground(c);
            }

            a.recycle();

            // Runs after the background step; when no background attribute is given, the
            // accent-tinted background replaces the default one.
            if (background == null) {
                setBackground(getResources().getColor(R.color.colorAccent));
            }
        }
    }

    /**
     * Tints the rounded background resource with color through a PorterDuff SRC_OVER filter, then
     * applies it to the inner container.
     */
    public void setBackground(int color) {
        Drawable d = getResources().getDrawable(R.drawable.rounded_corners_btn_background);
        PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_OVER);
        d.setColorFilter(porterDuffColorFilter);
        ViewUtils.setBackground(mContainer, d);
    }


    public void setText(String t) {
        mButtonText.setText(t);
    }

    @Override
    public void setBackground(Drawable d) {
        // Routes the drawable to the container, so the outer FrameLayout keeps whatever background
        // it already had.
        ViewUtils.setBackground(mContainer, d);
    }

    public void setDefaultBackground(Context c) {
        // The drawable is loaded once and cached, so later calls reuse the same Drawable instance.
        if (mDefaultBackground == null) {
            mDefaultBackground = ResourcesHelper.getDrawable(c, R.drawable.rounded_corners_btn_background);
        }
        setBackground(mDefaultBackground);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Also acts on the container only, replacing the rounded drawable with a flat color.
        mContainer.setBackgroundColor(color);
    }
}
