/*
 * Collects a food rating, a courier rating and a comment for one order, and sends them to the
 * review API under the stored phone number. Sending is refused unless both ratings are set.
 * Success thanks the user and opens the menu, while failure shows an error and keeps the screen.
 * Closing opens the menu without sending anything.
 */
package com.galmevio.shifu.view.activity.impl

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Toast
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.review.IReviewApi
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.preference.IPreferencesManager
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.shifu.firebaseModel.EstimateOrder
import com.galmevio.shifu.view.activity.base.LocaleActivity
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Rate-the-order screen opened from the "ordering" reminder (extras "order=click", "order_id"):
 * stars for the food and the courier and a comment, sent with IReviewApi.addOrderReview.
 */
class EstimateActivity : LocaleActivity() {
    private val reviewApi: IReviewApi = KodeinX.kodein.instance()
    private val pref: IPreferencesManager = KodeinX.kodein.instance()
    private val disposable = RxCompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_estimate)
        findViewById<View>(R.id.estimate_close).setOnClickListener { openMain() }
        findViewById<View>(R.id.estimate_send).setOnClickListener { send() }
    }

    private fun send() {
        // rating is a float that is truncated toward zero, so 3.5 stars sends 3 and anything under
        // one star counts as 0.
        val food = findViewById<RatingBar>(R.id.estimate_food).rating.toInt()
        val courier = findViewById<RatingBar>(R.id.estimate_courier).rating.toInt()
        if (food == 0 || courier == 0) {
            Toast.makeText(this, R.string.estimate_rate_it, Toast.LENGTH_SHORT).show()
            return
        }
        val order = EstimateOrder(intent.getStringExtra("order_id"), food, courier,
            suggestions = findViewById<EditText>(R.id.estimate_comment).text.toString())
        // Only observeOn is set, so the Toasts run on the main thread; the call itself runs
        // wherever the API's Single runs.
        disposable.add(reviewApi.addOrderReview(pref.userNumber, order)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ success ->
                Toast.makeText(this, if (success) R.string.estimate_thanks else R.string.fragment_reviews_error_adding_review, Toast.LENGTH_LONG).show()
                // On false the screen stays, so the user can send again.
                if (success) openMain()
            }, {
                AppLogger.e(it)
                Toast.makeText(this, R.string.fragment_reviews_error_adding_review, Toast.LENGTH_LONG).show()
            }))
    }

    /**
     * finish removes this screen, so Back from the menu does not return to it.
     */
    private fun openMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        // Disposing stops a late result from showing a Toast after the activity is gone.
        disposable.dispose()
        super.onDestroy()
    }
}
