/*
 * This is a plain holder, not a RecyclerView.ViewHolder. ButterKnife binds its two views once in
 * init, then bind shows the product's name and has Picasso load the product's photo URL into the
 * image.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.ButterKnife

import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Product
import com.squareup.picasso.Picasso

class BannerViewHolder(private val itemView: View) {

    @BindView(R.id.photoPromotions)
    lateinit var mImage: ImageView

    @BindView(R.id.productName)
    lateinit var mTitle: TextView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(product: Product) {
        mTitle.text = product.name
        val photoUrl: String? = product.photo

        Picasso.get().load(photoUrl).into(mImage)
    }

}
