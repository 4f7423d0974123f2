/*
 * Fetches a product photo by id through the SmartTouch API and hands Glide a decoded Bitmap.
 * loadData runs the request on the IO scheduler and decodes the response stream on the main
 * thread. It then reports the bitmap or a failure to the callback, while cleanup and cancel both
 * dispose the stored subscription.
 */
package com.galmevio.shifu.glide

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.galmevio.shifu.data.net.api.smarttouch.SmartTouchApi

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class SmartTouchDataFetcher(private val api: SmartTouchApi, private val photoId : String) : DataFetcher<Bitmap> {


     /**
      * Kept so cancel and cleanup can dispose the running request; it stays null until loadData
      * runs.
      */
     private var disposable : Disposable? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        disposable = api
            .getProductPhoto(photoId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                it?.let {
                    callback.onDataReady(BitmapFactory.decodeStream(it.byteStream()))
                }?: callback.onLoadFailed(RuntimeException())

            },{
                // Request errors reach Glide as a new RuntimeException without the original
                // throwable.
                callback.onLoadFailed(RuntimeException())
            })

    }

    override fun cleanup() {
        disposable?.dispose()
    }

    override fun cancel() {
        disposable?.dispose()
    }

    override fun getDataSource(): DataSource = DataSource.LOCAL

    override fun getDataClass(): Class<Bitmap> = Bitmap::class.java
}
