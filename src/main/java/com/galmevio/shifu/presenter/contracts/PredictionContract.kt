/*
 * Prediction view: shows a prediction string, shares it, or closes.
 */
package com.galmevio.shifu.presenter.contracts

interface PredictionContract {
    fun sharePrediction(prediction: String)
    fun showPrediction(prediction: String)
    fun close()
}
