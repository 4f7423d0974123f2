/*
 * Looks up the four review views once, when the holder is built. bind copies one review into them,
 * so a recycled row only resets its values.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.text.format.DateFormat
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import java.util.Date

/** One product review: author, stars, date and comment (layout item_review). */
class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val name: TextView = itemView.findViewById(R.id.review_name)
    private val rating: RatingBar = itemView.findViewById(R.id.review_rating)
    private val date: TextView = itemView.findViewById(R.id.review_date)
    private val comment: TextView = itemView.findViewById(R.id.review_comment)

    fun bind(review: Review) {
        name.text = review.name
        rating.rating = review.rating.toFloat()
        // The timestamp is read as epoch milliseconds and shown in the device's short date format.
        date.text = DateFormat.getDateFormat(itemView.context).format(Date(review.timestamp))
        comment.text = review.comment
        // An empty or null comment hides the text view entirely, so no blank gap is left.
        comment.visibility = if (review.comment.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
