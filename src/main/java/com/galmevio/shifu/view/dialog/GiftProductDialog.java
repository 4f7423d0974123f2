/*
 * Offers one product as a gift in an AlertDialog and, when the user accepts, puts it into the
 * basket and raises the related events. The product travels as a Parcelable in the fragment
 * arguments set by newInstance. It is also written to the saved state, so onCreateDialog can
 * rebuild the dialog after recreation. The basket and event collaborators are taken from the
 * Kodein container as soon as the fragment is constructed.
 */
package com.galmevio.shifu.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.view.event_manager.EventManager;

public class GiftProductDialog extends DialogFragment {

    @BindView(R.id.tv_product_name)
    TextView mTextViewProductName;
    @BindView(R.id.image)
    ImageView mImageView;

    private static final String ARG_PRODUCT = "product";

    /**
     * Set in onCreateDialog and written out in onSaveInstanceState; if it is still null after
     * onCreateDialog's lookups, that method throws.
     */
    private Product mProduct;
    protected EventManager mEventManager = KodeinX.kodein.Instance(TypesKt.TT(EventManager.class), null);
    protected BasketUseCase mBasketUseCase = KodeinX.kodein.Instance(TypesKt.TT(BasketUseCase.class), null);

    /**
     * onCreateDialog reads the product from these arguments; without them it has no product and
     * throws.
     */
    public static GiftProductDialog newInstance(Product product) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_PRODUCT, product);
        GiftProductDialog dialog = new GiftProductDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_gift_product, null, false);
        ButterKnife.bind(this, mView);

        // Saved state is checked first, so after recreation the saved product is used in place of
        // the arguments.
        if (savedInstanceState != null) {
            mProduct = savedInstanceState.getParcelable(ARG_PRODUCT);
        } else if (getArguments() != null) {
            mProduct = getArguments().getParcelable(ARG_PRODUCT);
        }

        if (mProduct == null) {
            throw new IllegalArgumentException("Product must be not null");
        }

        // The views must already be bound by the ButterKnife call above before the image and name
        // are set.
        PhotoUtil.INSTANCE.loadProduct(mProduct.getPhoto(), mImageView, false);

        mTextViewProductName.setText(getString(R.string.dialog_present_text, mProduct.getName()));

        return new AlertDialog.Builder(mView.getContext())
                .setTitle(getString(R.string.dialog_present_title))
                .setView(mView)
                .setPositiveButton(R.string.dialog_present_btn_get, (dialogInterface, i) -> {
                    // The product is added before either event is raised, and the total-sum event
                    // comes before the product-added event; the false flag is passed to addProduct
                    // unchanged.
                    mBasketUseCase.addProduct(mProduct, false);
                    mEventManager.notifyTotalSumHasChanged();
                    mEventManager.notifyThatProductAdded();
                })
                .setNegativeButton(R.string.dialog_present_btn_cancel, null)
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(ARG_PRODUCT, mProduct);
    }

    public void show(FragmentManager fragmentManager) {
        // With a null tag, the dialog cannot be looked up later by tag.
        super.show(fragmentManager, null);
    }
}
