/*
 * Shows push history items in a RecyclerView. The list is a public property that callers assign
 * directly instead of calling a setter method, and PushNotificationsViewHolder draws each row.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.ItemPushNotification
import com.galmevio.shifu.view.adapter.viewHolder.PushNotificationsViewHolder

/** Rows of the push history; setting [items] redraws the list. */
class PushNotificationsAdapter : RecyclerView.Adapter<PushNotificationsViewHolder>() {
    var items: List<ItemPushNotification> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushNotificationsViewHolder =
            PushNotificationsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_push_notification, parent, false))

    override fun onBindViewHolder(holder: PushNotificationsViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount(): Int = items.size
}
