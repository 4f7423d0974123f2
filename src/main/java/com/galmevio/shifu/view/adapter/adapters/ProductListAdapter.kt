/*
 * Shows products in two row layouts chosen by each product's discount flag. getItemViewType picks
 * the type, onCreateViewHolder inflates the matching holder, and onBindViewHolder passes through
 * configureView. configureView casts the holder back and binds it with the preferences and basket
 * use case. Only non-discounted rows also receive the fragment manager.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.adapter.viewHolder.ProductListViewHolder
import com.galmevio.shifu.view.adapter.viewHolder.ProductListViewHolderTimer

class ProductListAdapter(private val mProductList: List<Product>,
                         private val mBasketUseCase: BasketUseCase,
                         private val fragmentManager: FragmentManager,
                         private val preferencesManager: IPreferencesManager
)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val LAYOUT_ONE = 0
        private const val LAYOUT_TWO = 1

    }

    /**
     * For example, a product with isDiscount true gives LAYOUT_ONE (0) and the timer layout; false
     * gives LAYOUT_TWO (1) and the plain layout.
     */
    override fun getItemViewType(position: Int): Int =
            if (!mProductList[position].isDiscount()) LAYOUT_TWO else LAYOUT_ONE


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder class must match the type, because configureView casts by type later.
        return if (viewType == LAYOUT_ONE) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.product_list_item_timer, parent, false)
            ProductListViewHolderTimer(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.product_list_item, parent, false)
            ProductListViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val products = mProductList[position]

        // The literals 0 and 1 passed on equal LAYOUT_ONE and LAYOUT_TWO. configureView tests
        // those literals, not the constants.
        when (holder.itemViewType) {
            LAYOUT_ONE -> configureView(holder, products, 0)
            else -> configureView(holder, products, 1)
        }
    }

    /**
     * viewType is 0 or 1 from onBindViewHolder. Each cast matches the holder built for that type,
     * and a mismatch would throw ClassCastException.
     */
    private fun configureView(holder: RecyclerView.ViewHolder, product: Product, viewType: Int) {
        if (viewType == 0) {
            val mViewHolder = holder as ProductListViewHolderTimer
            mViewHolder.bind(product, preferencesManager, mBasketUseCase)
        } else {
            val mViewHolder = holder as ProductListViewHolder
            // Only the plain row gets fragmentManager; the timer row binds without it.
            mViewHolder.bind(product, preferencesManager, mBasketUseCase, fragmentManager)
        }
    }

    override fun getItemCount(): Int = mProductList.size

}
