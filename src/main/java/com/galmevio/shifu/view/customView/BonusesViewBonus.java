/*
 * Row with a title and a bonus count, inflated from its own layout. Callers push ready-made
 * strings through the two setters. Only the title gets the regular font from FontManager; the
 * count keeps the font set in the layout.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevio.shifu.R;
import com.galmevio.shifu.view.utils.FontManager;

public class BonusesViewBonus extends ConstraintLayout {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.bonusesCount)
    TextView mBonusesCount;

    public BonusesViewBonus(@NonNull Context context) {
        super(context);
        initialize();
    }

    public BonusesViewBonus(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * The view is inflated into this layout first, because binding needs the title and count views
     * to exist.
     */
    private void initialize() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.bonuses_view_bonus, this);
        ButterKnife.bind(this, v);
        mTitle.setTypeface(FontManager.INSTANCE.getRegular(getContext()));
    }

    /**
     * Takes a string as is, so any number formatting must happen in the caller.
     */
    public void setAmount(String amount) {
        mBonusesCount.setText(amount);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Puts the count view's existing layout parameters back on it, which asks for a new layout
     * pass. The cast throws ClassCastException unless the parent is a ConstraintLayout.
     */
    public void setGravityEnd() {
        ConstraintLayout.LayoutParams params = (LayoutParams) mBonusesCount.getLayoutParams();
        mBonusesCount.setLayoutParams(params);
    }
}
