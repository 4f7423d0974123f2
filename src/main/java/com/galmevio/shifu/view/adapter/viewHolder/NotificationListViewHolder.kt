package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.dbSQL.dbObject.PushNotification
import java.text.SimpleDateFormat

/** One received push: its text, when it came (if known) and a dot while it is new. */
class NotificationListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * No locale is passed, so month names follow the device's default locale.
     */
    private val format = SimpleDateFormat("dd MMMM HH:mm")

    fun bind(item: PushNotification) {
        itemView.findViewById<TextView>(R.id.notificationBody).text = item.notificationBody
        // A null time shows as empty text, so the last row's time is cleared.
        itemView.findViewById<TextView>(R.id.notificationTime).text = item.notificationTime?.let { format.format(it) } ?: ""
        // INVISIBLE keeps the dot's space, so the row text does not shift.
        itemView.findViewById<View>(R.id.notificationNew).visibility = if (item.isNew) View.VISIBLE else View.INVISIBLE
    }
}
