/*
 * Parcelable holder of a product's average rating and review count, so it can be passed between
 * Android components in a Bundle or an Intent.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.review.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Average rating of one product and how many reviews it is made of (reviews_fb/average_values).
 */
class AverageReviews() : Parcelable {
    var rating: Double = 0.0
    var reviewsCount: Int = 0

    /**
     * Reads a double and then an int. This order must match writeToParcel, or the fields come back
     * wrong.
     */
    constructor(parcel: Parcel) : this() {
        rating = parcel.readDouble()
        reviewsCount = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(rating)
        parcel.writeInt(reviewsCount)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AverageReviews> {
        override fun createFromParcel(parcel: Parcel): AverageReviews = AverageReviews(parcel)

        /**
         * Used by Parcelable arrays. It returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<AverageReviews?> = arrayOfNulls(size)
    }
}
