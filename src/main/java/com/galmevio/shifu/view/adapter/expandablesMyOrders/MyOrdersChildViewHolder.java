/*
 * Fills one product row inside an expanded order with the line's name, formatted price, quantity
 * and photo. When the product is in the catalog and needs awards, the row shows the award cost in
 * place of the money price.
 */
package com.galmevio.shifu.view.adapter.expandablesMyOrders;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.galmevio.shifu.R;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.extensions.PhotoUtil;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.ViewHolder.ChildViewHolder;
import com.galmevio.shifu.view.adapter.expandablesMyOrders.models.MyOrdersChildModel;
import com.galmevio.shifu.view.event_manager.callback.EventGetPhotoProduct;
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct;

/**
 * Child row holder: the constructor looks up its views once, and bind() fills them for whichever
 * order line the row is currently reused for.
 */
public class MyOrdersChildViewHolder extends ChildViewHolder {

    private Context mContext;

    private TextView productName;
    private TextView productPrice;
    private TextView productCount;

    private AppCompatImageView imgProduct;

    MyOrdersChildViewHolder(View itemView, Context context) {
        super(itemView);

        mContext = context;

        productName = itemView.findViewById(R.id.productName);
        productPrice = itemView.findViewById(R.id.productPrice);

        productCount = itemView.findViewById(R.id.productCount);

        imgProduct = itemView.findViewById(R.id.imgProduct);
    }


    public void bind(MyOrdersChildModel model, Context context) {
        String back_pront = context.getResources().getString(R.string.currency);

        String mAward = context.getResources().getString(R.string.item_award_awards);

        AppLogger.log(model.getResponse().getProductSum());

        // A product sum whose text starts with "-" hides the price. The text is still set below,
        // so the award branch later can overwrite it while the view stays hidden.
        if (model.getResponse().getProductSum().startsWith("-")) {
            productPrice.setVisibility(View.GONE);
        } else {
            productPrice.setVisibility(View.VISIBLE);
        }
        // Swaps the decimal point for a comma and appends the currency string, so "12.5" becomes
        // "12,5" followed by the currency text.
        String price = model.getResponse().getProductSum().replace(".", ",") + back_pront;

        productPrice.setText(price);
        productName.setText(model.getResponse().getProductName());

        // Starts from the photo looked up by product id. A catalog product found for the same id
        // then replaces it with its own photo.
        String photo = new EventGetPhotoProduct().getPhoto(model.getResponse().getProductId());
        Product product = EventGetProduct.Companion.getProduct(model.getResponse().getProductId());

        if (product != null) {
            photo = product.getPhoto();
        }

        PhotoUtil.INSTANCE.loadProduct(photo, imgProduct, false);

        String counts = "<font color='" + context.getResources().getColor(R.color.colorAccent) + "'>" + context.getString(R.string.counts) + "</font>";

        // getNum() is parsed as a double. Non-numeric text throws NumberFormatException and aborts
        // the rest of this bind.
        double temp = Double.parseDouble(model.getResponse().getNum());
        // "%.0f" rounds to a whole number, so "2.0" shows as 2 and "2.5" rounds to 3. The result
        // follows the counts label, which is wrapped in an accent-coloured font tag.
        productCount.setText(Html.fromHtml(counts + String.format("%.0f", temp)));

        if (product != null) {
            if (product.getNeedAwards()) {
                // Award cost is the per-unit award count times the quantity, cast to int. For
                // example 3 awards times 2.0 gives "6 " plus the award label, and 2.5 times 3.0
                // truncates 7.5 to 7.
                productPrice.setText((int) (product.getNeedAwardsCount() * temp) + " " + mAward);
            }
        }
    }

}
