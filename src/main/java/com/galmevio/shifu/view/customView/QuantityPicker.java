/*
 * A compound view that shows a product's amount, with an optional gram suffix, and changes it
 * through minus and plus buttons. setProduct must be called first: it stores the product, picks
 * the suffix from the product's measure unit and shows the amount. Clicks then change the Product
 * itself and report through the EventManager singleton.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.MeasureUnit;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.event_manager.EventManager;
import com.galmevio.shifu.view.utils.FontManager;

public class QuantityPicker extends FrameLayout {
    private Product mProduct;

    @BindView(R.id.quantity) TextView mTextLabel;
    @BindView(R.id.type1) View mFirstType;
    @BindView(R.id.minus) AppCompatImageView minus;
    @BindView(R.id.plus) AppCompatImageView plus;

    /**
     * Suffix appended to every displayed amount. It stays empty until setProduct receives a gram
     * product.
     */
    private String mUnit = "";


    public QuantityPicker(Context context) {
        super(context);
        initialize();
    }

    public QuantityPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    private void initialize() {
        // Inflating with this as the parent attaches the layout directly under the picker.
        // ButterKnife must bind right after, before the tint calls touch minus and plus.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.quantity_picker, this);
        ButterKnife.bind(this, view);
        minus.setColorFilter(getContext().getResources().getColor(R.color.colorAccent));
        plus.setColorFilter(getContext().getResources().getColor(R.color.colorAccent));
    }

    public void setQuantity(int quantity) {
        // Plain string concatenation: for example, quantity 3 with an empty suffix shows "3".
        mTextLabel.setText(quantity + mUnit);
    }

    public void setProduct(Product p) {
        mProduct = p;
        // Any other unit resets the suffix to empty, so reusing a picker for a non-gram product
        // drops a stale gram label.
        if (p.getMeasureUnit() == MeasureUnit.GRAM) {
            mUnit = getContext().getResources().getString(R.string.product_all_gram);
        }
        else {
            mUnit = "";
        }
        setQuantity(p.getAmount());
    }

    public void setNormalStyle() {
        mTextLabel.setTypeface(FontManager.INSTANCE.getRegular(getContext()));
        mFirstType.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.minus, R.id.plus})
    public void onClick(View view) {
        // Clicks that arrive before setProduct are ignored.
        if (mProduct == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.minus:

                // This event is sent before the amount check, so it fires even at 0, when the
                // amount stays unchanged and no total-sum event follows.
                EventManager.Companion.getInstance().notifyThatProductAdded();

                if (mProduct.getAmount() > 0) {
                    mProduct.decreaseQuantity();
                    setQuantity(mProduct.getAmount());
                    EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                }
                break;
            case R.id.plus:
                // The plus branch increases the amount, redisplays the new value and sends both
                // events.
                mProduct.increaseQuantity();
                setQuantity(mProduct.getAmount());
                EventManager.Companion.getInstance().notifyTotalSumHasChanged();
                EventManager.Companion.getInstance().notifyThatProductAdded();
                break;
        }
    }

}
