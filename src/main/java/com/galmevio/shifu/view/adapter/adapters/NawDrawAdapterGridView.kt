/*
 * Lays out one item_category cell per category. The category list is fixed at construction, and
 * each holder gets both the category and its position when bound.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Categories
import com.galmevio.shifu.view.adapter.viewHolder.CategoriesHolder

/** The category grid of the menu drawer. */
class NawDrawAdapterGridView(private val categories: List<Categories>) :
    RecyclerView.Adapter<CategoriesHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoriesHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_category, parent, false)
        // The holder also receives the parent RecyclerView, while the other adapters in these
        // files pass their holders only the inflated view.
        return CategoriesHolder(view, parent)
    }

    override fun onBindViewHolder(holder: CategoriesHolder, position: Int) =
        holder.bind(categories[position], position)

    override fun getItemCount(): Int = categories.size
}
