/*
 * An image-only version of the banner holder: ButterKnife binds the single ImageView in init, and
 * bind passes the product's photo URL, which may be null, to Picasso to load into it.
 */
package com.galmevio.shifu.view.adapter.viewHolder

import android.view.View
import android.widget.ImageView

import butterknife.BindView
import butterknife.ButterKnife

import com.galmevio.shifu.R
import com.galmevio.shifu.domain.model.shifu.Product
import com.squareup.picasso.Picasso

class BigBannerViewHolder(private val itemView: View) {

    @BindView(R.id.photoPromotions)
    lateinit var mImage: ImageView

    init {
        ButterKnife.bind(this, itemView)
    }

    fun bind(product: Product) {
        val photoUrl: String? = product.photo
        Picasso.get().load(photoUrl).into(mImage)
    }

}
