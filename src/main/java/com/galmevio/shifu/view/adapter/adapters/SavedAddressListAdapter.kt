/*
 * Shows saved addresses in a RecyclerView. Both lists are fixed at construction, and the same
 * street list is handed to every row when it is bound.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.dbObject.SaveAddressItem
import com.galmevio.shifu.view.adapter.viewHolder.SavedAddressViewHolder

/** Saved addresses; the street list is handed to each row for its edit dialog. */
class SavedAddressListAdapter(
    private val items: List<SaveAddressItem>,
    private val streets: ArrayList<String>
) : RecyclerView.Adapter<SavedAddressViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SavedAddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_saved_address, parent, false))

    /**
     * The streets list is passed as is, so every holder receives the same ArrayList instance.
     */
    override fun onBindViewHolder(holder: SavedAddressViewHolder, position: Int) = holder.bind(items[position], streets)

    override fun getItemCount() = items.size
}
