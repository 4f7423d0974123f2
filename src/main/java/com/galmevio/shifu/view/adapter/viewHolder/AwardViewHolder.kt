/*
 * Fills one award row: the label is a formatted string resource filled with the award's count, the
 * icon is the award's drawable resource id, and tapping the row sends that award to the shared
 * event manager taken from the Kodein container. ButterKnife binds the views once, in init.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.Award
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.event_manager.EventManager

class AwardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    @BindView(R.id.image)
    lateinit var mImage: ImageView
    @BindView(butterknife.R.id.text)
    lateinit var mName: TextView
    private val eventManager: EventManager = KodeinX.kodein.instance()

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(award: Award) {
        mName.text = itemView.resources.getString(R.string.item_award_text, award.count)
        mImage.setImageResource(award.image)
        itemView.setOnClickListener { eventManager.onAwardClick(award) }
    }
}
