/*
 * Fills a grid with one cell per product and reuses recycled cells. A new cell is inflated only
 * when no convertView is offered, and its holder is kept in the view's tag. Later calls then bind
 * the new product through that same holder.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import androidx.fragment.app.FragmentActivity
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.interactor.BasketUseCase
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.view.adapter.viewHolder.AdditionalSaleHolder

/** Grid of the products offered before checkout; each cell is an AdditionalSaleHolder that writes to the basket. */
class AdditionalSalesGridAdapter(
        private val activity: FragmentActivity?,
        private val products: List<Product>,
        private val basketUseCase: BasketUseCase
) : BaseAdapter() {

    override fun getCount(): Int = products.size

    override fun getItem(position: Int): Product = products[position]

    /**
     * The id is just the position, so ids are not stable when the list changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Inflates with the activity when one is given, otherwise with the parent's context. The
        // tag set here is what the cast below relies on, so every cell from this adapter carries
        // an AdditionalSaleHolder.
        val view = convertView ?: LayoutInflater.from(activity ?: parent.context).inflate(R.layout.item_additional_sale, parent, false)
                .also { it.tag = AdditionalSaleHolder(it) }
        (view.tag as AdditionalSaleHolder).bind(products[position], basketUseCase)
        return view
    }
}
