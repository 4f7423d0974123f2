/*
 * Binds each bonus level to an item_bonus_level row. The holder receives the level, its number
 * counted from 1, and the size of the list.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.BonusLevel
import com.galmevio.shifu.view.adapter.viewHolder.BonusLevelsViewHolder

/** Rows of the bonus level list, numbered from 1. */
class BonusLevelsAdapter(private val items: MutableList<BonusLevel>) : RecyclerView.Adapter<BonusLevelsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BonusLevelsViewHolder =
            BonusLevelsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_bonus_level, parent, false))

    override fun onBindViewHolder(holder: BonusLevelsViewHolder, position: Int) {
        // Positions start at zero, so with three levels the rows get numbers 1, 2 and 3, each with
        // count 3.
        holder.bind(items[position], number = position + 1, count = itemCount)
    }

    override fun getItemCount(): Int = items.size
}
