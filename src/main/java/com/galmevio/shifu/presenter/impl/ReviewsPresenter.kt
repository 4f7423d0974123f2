/*
 * Shows a product's reviews through IReviewsContract and accepts new ones. bindView fetches the
 * reviews once and counts them per star from 1 to 5. It sends the per-star percentages, the
 * average and the newest-first list to the view. The sum and count kept from that load are what
 * onReviewAdded uses for the new stored average. bindView must run first, since the contract and
 * product id are only set there.
 */
package com.galmevio.shifu.presenter.impl

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.data.net.api.firebaseAPI.review.IReviewApi
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.AverageReviews
import com.galmevio.shifu.data.net.api.firebaseAPI.review.entities.Review
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.Product
import com.galmevio.shifu.presenter.base.IReviewsPresenter
import com.galmevio.shifu.presenter.contracts.IReviewsContract
import com.galmevio.shifu.view.event_manager.callback.EventGetProduct
import io.reactivex.Single

open class ReviewsPresenter : IReviewsPresenter {
    protected val reviewApi: IReviewApi = KodeinX.kodein.instance()
    protected val pref: IPreferencesManager = KodeinX.kodein.instance()

    private lateinit var contract: IReviewsContract

    private lateinit var productId: String

    private val disposable = RxCompositeDisposable()

    private var product: Product? = null

    /**
     * Sum of all counted star values from the last load, read with count to get the average;
     * ratings 5, 5 and 3 leave sum 13 and count 3.
     */
    private var sum: Double = 0.0

    private var count: Int = 0

    /**
     * Set once the fetch succeeds, even with no reviews; onReviewAdded only rewrites the stored
     * average when this is true.
     */
    private var reviewsLoaded = false

    override fun bindView(contract: IReviewsContract, productId: String) {
        this.contract = contract
        this.productId = productId
        product = EventGetProduct.getProduct(productId)

        contract.showProgress()

        disposable.add(
            reviewApi.getDetailedReviews(productId)
                .subscribe({ reviews ->
                    reviewsLoaded = true
                    sum = 0.0
                    count = 0

                    // Seeding each star 1..5 with zero lets unrated stars show 0% and limits the
                    // tally: a rating outside 1..5 finds no entry and is not counted.
                    val ratingMap: HashMap<Int, Int> = HashMap()
                    for (i in 1..5) {
                        ratingMap[i] = 0
                    }
                    // With no reviews nothing is shown, but reviewsLoaded stays true with zero
                    // totals, so a first added review becomes the average by itself.
                    if (reviews == null || reviews.isEmpty()) {
                        contract.hideProgress()
                        return@subscribe
                    }
                    for (review in reviews) {
                        ratingMap[review.rating]
                                ?.let {
                                    ratingMap[review.rating] = it + 1
                                }
                    }
                    for ((rating, number) in ratingMap) {
                        count += number
                        sum += rating * number
                    }
                    for ((rating, number) in ratingMap) {
                        // Percent of counted reviews per star; ratings 5, 5, 3 give about 66.7 for
                        // 5, 33.3 for 3 and 0 for the rest.
                        contract.showRatingPercent(number * 1.0 / count * 100, rating)
                    }
                    product?.averageReviews?.let {
                        it.rating = sum / count
                        it.reviewsCount = count
                    }
                    contract.showAverageValue(sum / count)
                    contract.showReviews(reviews.sortedByDescending { review ->
                        review.timestamp
                    })

                    contract.hideProgress()
                }, { error ->
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                    contract.hideProgress()
                })
        )
    }

    override fun unbindView() {
        disposable.dispose()
    }

    override fun onBtnCloseClick() {
        contract.close()
    }

    override fun onBtnAddReviewClick() {
        // An empty user number is treated as not logged in.
        if (pref.userNumber.isEmpty()) {
            contract.showNeedLoginMsg()
        } else {
            contract.showAddReview()
        }
    }

    override fun onReviewAdded(review: Review) {
        // Snapshots the totals at call time, so the average sent below uses the values from when
        // the review was submitted.
        val sum = sum
        val count = count
        val totalsLoaded = reviewsLoaded

        contract.showProgress()

        disposable.add(
            reviewApi.addReview(productId, review)
                .flatMap {
                    // Without the loaded totals the stored average stays as it is, rather than
                    // being replaced by this review alone.
                    if (!totalsLoaded) return@flatMap Single.just(true)
                    val averageReviews = AverageReviews()
                    averageReviews.reviewsCount = count + 1
                    // Adds the new rating to the loaded totals: sum 13, count 3 and a rating of 4
                    // give count 4 and average 17 / 4 = 4.25.
                    averageReviews.rating = (sum + review.rating) / averageReviews.reviewsCount
                    reviewApi.setAverageReview(productId, averageReviews)
                }
                .subscribe({ success ->
                    contract.hideProgress()

                    // A false result from either the add or the average write is reported as an
                    // error as well.
                    if (!success) {
                        contract.showErrorAddingReview()
                    }
                }, { error ->
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                    contract.hideProgress()

                    contract.showErrorAddingReview()
                })
        )
    }
}
