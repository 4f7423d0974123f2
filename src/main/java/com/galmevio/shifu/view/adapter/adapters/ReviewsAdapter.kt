/*
 * Feeds review rows into a RecyclerView. setItems replaces the list, and ReviewViewHolder fills
 * each row with name, stars, date and comment.
 */
package com.galmevio.shifu.view.adapter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.view.adapter.viewHolder.ReviewViewHolder

/** The reviews of one product, in the order given to setItems. */
class ReviewsAdapter : RecyclerView.Adapter<ReviewViewHolder>() {
    private var items: List<Review> = emptyList()

    /**
     * Any new list, empty or not, causes all rows to be rebound. No sorting or filtering happens
     * here.
     */
    fun setItems(reviews: List<Review>) {
        items = reviews
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReviewViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false))

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) = holder.bind(items[position])

    override fun getItemCount() = items.size
}
