/*
 * Bundles a Glide model-loader factory with the String model and Bitmap data classes it handles.
 */
package com.galmevio.shifu.glide

import android.graphics.Bitmap

import com.bumptech.glide.load.model.ModelLoaderFactory

data class GlideComponent(val factory: ModelLoaderFactory<String, Bitmap>
) {
    val modelClass: Class<String> = String::class.java
    val dataClass: Class<Bitmap> = Bitmap::class.java


}
