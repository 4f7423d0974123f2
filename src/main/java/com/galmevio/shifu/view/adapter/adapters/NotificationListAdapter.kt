/*
 * Lists stored push notifications. setItems swaps in a new list and refreshes all rows, and
 * NotificationListViewHolder fills each row with its body, time and new-marker.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification
import com.galmevio.shifu.view.adapter.viewHolder.NotificationListViewHolder

/** Rows of the pushes received on this device. */
class NotificationListAdapter : RecyclerView.Adapter<NotificationListViewHolder>() {
    private var items: List<PushNotification> = emptyList()

    /**
     * Replaces the list by reference and calls notifyDataSetChanged, so every row is rebound. An
     * empty list leaves the RecyclerView blank.
     */
    fun setItems(items: List<PushNotification>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationListViewHolder =
            NotificationListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_notification, parent, false))

    override fun onBindViewHolder(holder: NotificationListViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
