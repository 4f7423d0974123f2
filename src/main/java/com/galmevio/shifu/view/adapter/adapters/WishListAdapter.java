/*
 * Lists wish-list products in a RecyclerView. Tapping a row opens that product's details in
 * MainActivity. Checking the wish toggle marks the product and plays an "added" animation.
 * Unchecking unmarks it and removes it from both the displayed list and WishListDataBase, then
 * plays a "deleted" animation.
 */
package com.galmevio.shifu.view.adapter.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.github.salomonbrys.kodein.TypesKt;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.dbSQL.impl.WishListDataBase;
import com.galmevio.shifu.data.preference.IPreferencesManager;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.domain.interactor.BasketUseCase;
import com.galmevio.shifu.domain.model.shifu.Product;
import com.galmevio.shifu.view.activity.impl.MainActivity;
import com.galmevio.shifu.view.adapter.viewHolder.WishListHolder;
import com.galmevio.shifu.view.customView.AnimateProduct;

import java.util.ArrayList;

public class WishListAdapter extends RecyclerView.Adapter<WishListHolder> {

    /**
     * The empty list is replaced by the constructor's argument.
     */
    private ArrayList<Product> mProductList = new ArrayList<>();
    private FragmentActivity mActivity;
    private IPreferencesManager preferencesManager;
    private BasketUseCase mBasketUseCase;
    /**
     * Resolved from the Kodein container; used only when an item is unwished.
     */
    private final WishListDataBase wishListDataBase = KodeinX.kodein.Instance(TypesKt.TT(WishListDataBase.class), null);

    public WishListAdapter(FragmentActivity fragmentActivity, ArrayList<Product> productList, BasketUseCase basketUseCase, IPreferencesManager preferencesManager) {
        mProductList = productList;
        mActivity = fragmentActivity;
        this.preferencesManager = preferencesManager;
        mBasketUseCase = basketUseCase;
    }

    /**
     * Returns the list the adapter displays, not a copy, so changes made through it show up on the
     * next rebind.
     */
    public ArrayList<Product> getmProductList() {
        return mProductList;
    }

    @Override
    public WishListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, parent, false);
        // Each holder receives the activity's support fragment manager.
        WishListHolder holder = new WishListHolder(itemView, mActivity.getSupportFragmentManager());
        return holder;
    }

    @Override
    public void onBindViewHolder(WishListHolder holder, int position) {

        Product product = mProductList.get(position);

        holder.itemView.setOnClickListener(v -> {
            // The first-fragment id is set to the menu before the details open; mActivity must be
            // a MainActivity or the cast throws ClassCastException.
            MainActivity.FirstFragmentIdHolder.setFirstFragmentId(MainActivity.MENU_ID);
            ((MainActivity) mActivity).showProductDetailsFragment(product);
        });
        holder.bind(product, preferencesManager, mBasketUseCase);

        holder.wishAddButton.setOnClickListener(v -> {
            // The toggle has already flipped its checked state when this listener runs, so
            // isChecked gives the new state.
            if (holder.wishAddButton.isChecked()) {
                // Checking only sets the flag and animates; nothing is saved here and the row
                // stays.
                product.setWishCheck(true);
                AnimateProduct.getInstance().animate(product, mActivity.getString(R.string.added), true, mActivity);
            } else {
                product.setWishCheck(false);
                // Unchecking drops the product from the list and from the database in the same
                // tap.
                notifyDataSetChanged();
                mProductList.remove(product);
                wishListDataBase.removeProductFromDB(product);
                AnimateProduct.getInstance().animate(product, mActivity.getString(R.string.deleted), true, mActivity);
            }


        });
    }


    @Override
    public int getItemCount() {
        return mProductList.size();
    }
}
