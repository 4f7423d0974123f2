/*
 * Basket icon with a count badge. The count comes from a BasketUseCase built over the object
 * returned by Basket.getInstance(). Callers run checkAmount to show or hide the badge, and call
 * setSelectTint or setTintDefault to recolour the icon for selected or idle states.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevio.shifu.R;
import com.galmevio.shifu.data.repository.Basket;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.view.utils.FontManager;

public class BasketView extends FrameLayout {

    @BindView(R.id.imageView)
    AppCompatImageView mAppCompatImageView;
    @BindView(R.id.counter)
    TextView mCounter;
    @BindView(R.id.amountView)
    View mAmountView;

    private BasketUseCase mBasketUseCase;

    public BasketView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public BasketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Inflates into this view before binding, so the bound fields exist before any other method
     * runs. Each BasketView makes its own use case, but all of them wrap whatever
     * Basket.getInstance() returns.
     */
    private void initialize() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.basket_view, this);
        ButterKnife.bind(this, v);
        mCounter.setTypeface(FontManager.INSTANCE.getRegular(getContext()));
        mBasketUseCase = new BasketUseCase(Basket.getInstance());
    }


    /**
     * Any non-zero amount, including a negative one, is written to the counter and makes the badge
     * visible; for example, 3 shows "3". Zero hides the badge and leaves the old counter text in
     * place. The amount is read again for each check.
     */
    public void checkAmount() {
        if (mBasketUseCase.getAmount() != 0) {
            mCounter.setText(String.valueOf(mBasketUseCase.getAmount()));
            changeAmountViewVisibility(VISIBLE);
        }

        if (mBasketUseCase.getAmount() == 0) {
            clear();
        }
    }

    /**
     * The tint replaces any colour filter that setTintDefault or an earlier call applied.
     */
    public void setSelectTint() {
        mAppCompatImageView.setColorFilter(getResources().getColor(R.color.colorPrimary));

    }

    public void setTintDefault() {
        mAppCompatImageView.setColorFilter(getResources().getColor(R.color.gray_middle));
    }

    public void clear() {
        changeAmountViewVisibility(GONE);
    }


    /**
     * Reads straight through to the use case and does not refresh the badge.
     */
    public int getAmount() {
        return mBasketUseCase.getAmount();
    }


    private void changeAmountViewVisibility(int visibility) {
        mAmountView.setVisibility(visibility);
    }

}
