package com.galmevio.shifu.data.repository.base

import io.reactivex.Single

/**
 * The "prediction" of the day.
 */
interface IPredictionRepository {
    /**
     * One text per subscription, or an error; nothing further is emitted.
     */
    fun getPrediction(): Single<String>
}
