/*
 * Shows awards in a RecyclerView. The list starts empty, setItems replaces it wholesale, and each
 * visible row is then rebound through AwardViewHolder.bind.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.view.adapter.viewHolder.AwardViewHolder

/** The user's awards, one AwardViewHolder cell each. */
class AwardsAdapter : RecyclerView.Adapter<AwardViewHolder>() {
    private var items: List<Award> = emptyList()

    /**
     * Stores the given list itself rather than a copy, and redraws every row because no diff
     * between the old and new lists is made.
     */
    fun setItems(awards: List<Award>) {
        items = awards
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AwardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_award, parent, false))

    override fun onBindViewHolder(holder: AwardViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
