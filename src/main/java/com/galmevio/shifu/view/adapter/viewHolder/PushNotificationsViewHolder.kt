/*
 * Shows one push notification row, with its date, message text and a dot that is visible only
 * while the notification is unread.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.galmevio.shifu.R
import com.galmevio.shifu.data.entities.ItemPushNotification

import java.text.SimpleDateFormat

class PushNotificationsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * The pattern prints day and full month name, such as "05 March", using the device's default
     * locale.
     */
    private val format = SimpleDateFormat("dd MMMM")

    fun bind(item: ItemPushNotification) {
        itemView.findViewById<TextView>(R.id.textViewDate).text = format.format(item.pushNotification.date)
        itemView.findViewById<TextView>(R.id.textViewMessage).text = item.pushNotification.message
        itemView.findViewById<ImageView>(R.id.imageViewDot).visibility = if (item.isRead) View.INVISIBLE else View.VISIBLE
    }
}
