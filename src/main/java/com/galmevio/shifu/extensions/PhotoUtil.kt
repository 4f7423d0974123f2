/*
 * Loads product images into ImageViews with either Glide or Picasso, picked by a shared Constants
 * setting. loadProduct builds a spinning progress placeholder; on the Picasso path it goes through
 * safetyLoad and one of two helpers that scale with ResizeTransformation and round corners. A
 * missing or failed image shows the no_image drawable.
 */
package com.galmevio.shifu.extensions

import android.graphics.Bitmap
import android.widget.ImageView

import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.view.utils.constants.Constants
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

object PhotoUtil {

    val mConstants: Constants = KodeinX.kodein.instance()

    fun loadProduct(url: String?, view: ImageView, isFHD: Boolean = false) {
        val mCircularProgressDrawable = CircularProgressDrawable(view.context)
        mCircularProgressDrawable.strokeWidth = 5f
        mCircularProgressDrawable.centerRadius = 30f
        mCircularProgressDrawable.start()
        // Only an engine value of 1 selects Glide, and Glide ignores isFHD; any other value goes
        // to Picasso, where isFHD picks the helper.
        if(mConstants.photoLoadingEngine == 1) {
            Glide.with(view).load(url)
                .error(R.drawable.no_image)
                .placeholder(mCircularProgressDrawable)
                .into(view)
        }
        else if(isFHD)
            productIntoFHD(Picasso.get().safetyLoad(url).placeholder(mCircularProgressDrawable), view)
        else productInto(Picasso.get().safetyLoad(url).placeholder(mCircularProgressDrawable), view)
    }

    /**
     * Bounds the longer side by the view's layout height, then rounds corners with radius 25 and
     * no margin.
     */
    private fun productInto(requestCreator: RequestCreator, view: ImageView) {
        requestCreator
            .transform(ResizeTransformation(view.layoutParams.height))
            .transform(RoundedCornersTransformation(25, 0))
            .error(R.drawable.no_image)
            .into(view)
    }

    /**
     * Bounds the longer side at 2400 pixels and skips Picasso's memory cache, so these large
     * bitmaps are neither read from it nor kept in it.
     */
    private fun productIntoFHD(requestCreator: RequestCreator, view: ImageView) {
        requestCreator
            .transform(ResizeTransformation(2400))
            .transform(RoundedCornersTransformation(25, 0))
            .error(R.drawable.no_image)
            .memoryPolicy(MemoryPolicy.NO_CACHE)
            .into(view)
    }

    /**
     * A null or empty URL loads the no_image drawable directly instead of requesting a path.
     */
    fun Picasso.safetyLoad(url: String?): RequestCreator =
        if (url.isNullOrEmpty()) this.load(R.drawable.no_image) else this.load(url).error(
            R.drawable.no_image
        )

    class ResizeTransformation(private val maxSize: Int) : Transformation {
        override fun transform(source: Bitmap?): Bitmap? {
            if (source!= null) {
                val ratio = source.width.toFloat() / source.height
                val width: Int
                val height: Int
                // With maxSize 2400, a 4000x3000 source has ratio 1.333 and becomes 2400x1800, and
                // a 3000x4000 one has ratio 0.75 and becomes 1800x2400. A square takes the else
                // branch and becomes 2400x2400.
                if (ratio > 1) {
                    width = maxSize
                    height = (maxSize / ratio).toInt()
                } else {
                    width = (maxSize * ratio).toInt()
                    height = maxSize
                }
                // One side always equals maxSize, so sources smaller than maxSize are scaled up
                // too.
                val result = Bitmap.createScaledBitmap(source, width, height, true)
                // createScaledBitmap may hand back the source itself when no scaling is needed
                if (result != source) {
                    source.recycle()
                }
                return result
            }
            else return null
        }
        // The key includes maxSize, so cached results of different sizes use separate keys.
        override fun key(): String {
            return "resize($maxSize)"
        }
    }
}
