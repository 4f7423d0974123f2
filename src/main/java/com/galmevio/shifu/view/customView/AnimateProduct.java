/*
 * Shows a short popup at the top of the screen that sums up a product: its photo, full name, cost
 * line, a status text and a favourite icon. The popup closes itself about 700 ms later. One shared
 * instance is handed out through a lazily initialised holder class. That instance keeps no state,
 * so every animate call builds, fills and schedules its own dialog.
 */
package com.galmevio.shifu.view.customView;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmevio.shifu.R;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.view.utils.TextHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class AnimateProduct {

    /**
     * The JVM initialises HolderAnimate only on the first call here, so the single instance is
     * created lazily and without explicit locking.
     */
    public static AnimateProduct getInstance() {
        return AnimateProduct.HolderAnimate.animateProduct;
    }

    private static class HolderAnimate {
        private static final AnimateProduct animateProduct = new AnimateProduct();
    }

    private AnimateProduct() {
    }

    /**
     * The cost line depends on getNeedAwards: an award product shows its award count and label (5
     * gives "5 " plus the label), and any other product shows its formatted price and the currency
     * string. sBuyString is shown unchanged as the status text.
     */
    public void animate(Product mProduct, String sBuyString, boolean isFavorite, Context context) {
        String sTemporaryBuy;

        if (mProduct.getNeedAwards()) {
            sTemporaryBuy = mProduct.getNeedAwardsCount() + " " + context.getString(R.string.item_award_awards);
        } else {
            sTemporaryBuy = TextHelper.getInstance().formatDoubleToPriceString(mProduct.getPrice()) + " " + context.getString(R.string.currency);
        }

        ViewHolder holder1 = new ViewHolder(R.layout.dialog_header);

        // The dialog is cancelable, so the user can close it before the timer does. It is pinned
        // to the top, spans the full width, wraps its height and has no outer margins.
        final DialogPlus dialogPlus1 = DialogPlus.newDialog(context)
                .setContentHolder(holder1)
                .setCancelable(true)
                .setGravity(Gravity.TOP)
                .setExpanded(false)
                .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOutMostMargin(0, 0, 0, 0)
                .create();

        ImageView mImageViewHeader = (ImageView) dialogPlus1.getHolderView().findViewById(R.id.productImage);
        PhotoUtil.INSTANCE.loadProduct(mProduct.getPhoto(), mImageViewHeader, false);
        TextView mProductName = dialogPlus1.getHolderView().findViewById(R.id.productName);
        mProductName.setText(TextHelper.getInstance().createFullNameForProduct(context, mProduct));

        TextView mEmptyMarker = dialogPlus1.getHolderView().findViewById(R.id.productPrice);
        mEmptyMarker.setText(sTemporaryBuy);
        mEmptyMarker.setTextColor(context.getResources().getColor(R.color.colorAccent));

        TextView mStatusMarker = dialogPlus1.getHolderView().findViewById(R.id.tvStatus);
        mStatusMarker.setText(sBuyString);
        mStatusMarker.setTextColor(context.getResources().getColor(R.color.colorAccent));

        AppCompatImageView mFavoriteIcon = dialogPlus1.getHolderView().findViewById(R.id.footer_confirm_button);
        // On API 21 and above, a favourite gets the filled-heart drawable. Below 21 it keeps the
        // layout's icon untinted. A non-favourite keeps the layout's icon, tinted with the accent
        // colour.
        if (isFavorite) {
            if (Build.VERSION.SDK_INT >= 21) {
                mFavoriteIcon.setImageDrawable(context.getDrawable(R.drawable.ic_heartfilled));
            }
        } else {
            mFavoriteIcon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
        }
        dialogPlus1.show();

        // The no-argument Handler posts to the calling thread's Looper, so animate must run on a
        // Looper thread such as the UI thread. The isShowing check skips dismiss when the user has
        // already cancelled the dialog.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (dialogPlus1.isShowing()) {
                dialogPlus1.dismiss();
            }
        }, 700);
    }
}
