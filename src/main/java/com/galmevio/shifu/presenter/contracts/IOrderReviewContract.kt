/*
 * Order-review form: four Int getters and a suggestions String are read from it, with progress and
 * error feedback.
 */
package com.galmevio.shifu.presenter.contracts

interface IOrderReviewContract {
    fun getFoodRating(): Int
    fun getCourierRating(): Int
    fun getNSP(): Int
    fun getSuggestions(): String
    fun getCallCenterRating(): Int
    fun close()
    fun showErrorMsg()
    fun showProgress()
    fun hideProgress()
}
