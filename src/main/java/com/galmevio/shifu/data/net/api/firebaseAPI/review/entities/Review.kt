/*
 * A product review that Android can pass between components as a Parcelable. writeToParcel writes
 * the four fields, the Parcel constructor reads them back, and CREATOR rebuilds a single review or
 * an array of reviews from a Parcel.
 */
package com.galmevio.shifu.data.net.api.firebaseAPI.review.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * One product review (reviews_fb/detailed_values/<productId>/<timestamp>): stars 1 to 5, the
 * author's name and comment, and when it was written (ms).
 */
class Review() : Parcelable {
    var rating: Int = 0
    var name: String? = null
    var comment: String? = null
    var timestamp: Long = 0

    /**
     * Reads int, string, string, long, the same order writeToParcel writes them. If only one side
     * changes its order, every field after the change is garbled.
     */
    constructor(parcel: Parcel) : this() {
        rating = parcel.readInt()
        name = parcel.readString()
        comment = parcel.readString()
        timestamp = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rating)
        parcel.writeString(name)
        parcel.writeString(comment)
        parcel.writeLong(timestamp)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review = Review(parcel)

        override fun newArray(size: Int): Array<Review?> = arrayOfNulls(size)
    }
}
