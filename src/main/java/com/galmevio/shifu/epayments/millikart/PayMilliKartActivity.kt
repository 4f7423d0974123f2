/*
 * Runs one MilliKart card payment. onCreate converts the price to minor units, signs the request
 * with the merchant's secret key, registers the transaction and loads the returned redirect page
 * in a web view with JavaScript enabled. When the page navigates to the redirect URL, checkStatus
 * asks MilliKart for the transaction's code and returns it. A cancel click or any failed request
 * returns "error" instead. Network calls run on the io scheduler, report back on the main thread,
 * and are disposed together with the activity.
 */
package com.galmevio.shifu.epayments.millikart

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.epayments.millikart.api.IMilliKartApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Registers the transaction with MilliKart, shows its payment page and, once the page returns,
 * hands the transaction's status code back as EXTRA_PAYMENT_STATUS.
 */
class PayMilliKartActivity : AppCompatActivity() {

    /**
     * Caller inputs for newIntent; each field travels under its own extra key.
     */
    data class Data(val milliKart: CardPaymentSystem.MilliKart, val orderId: String, val price: Double,
                    val currency: String, val orderDescription: String, val lang: String)

    private val api = IMilliKartApi.createApi()
    private val disposable = RxCompositeDisposable()
    private lateinit var milliKart: CardPaymentSystem.MilliKart
    /**
     * Kept from onCreate for checkStatus, which queries by merchant id and this order id.
     */
    private lateinit var orderId: String

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unipay)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { returnStatusAndFinish(STATUS_ERROR) }
        // Read back with getParcelableExtra, so CardPaymentSystem.MilliKart is Parcelable. A
        // missing extra here or in the string reads below throws on !!.
        milliKart = intent.getParcelableExtra(MILLI_KART)!!
        orderId = intent.getStringExtra(ORDER_ID)!!
        // Converts the price to minor units: 12.5 gives 1250. A missing PRICE extra gives 0.
        val amount = Math.round(intent.getDoubleExtra(PRICE, 0.0) * 100).toInt()
        val currency = IMilliKartApi.convertCurrency(intent.getStringExtra(CURRENCY)!!)
        val description = intent.getStringExtra(DESCRIPTION)!!
        val lang = intent.getStringExtra(LANG)!!
        // The same amount, currency, description, order id and language are passed unchanged to
        // registerTransaction below, alongside this signature.
        val signature = IMilliKartApi.createSignature(milliKart.merchantId, amount, currency, description, orderId, lang,
                milliKart.secretKey)

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Intercepting the redirect URL keeps the web view from loading it and starts the
                // status query. Returning false lets every other URL load normally.
                if (url.startsWith(IMilliKartApi.ITHINKERS_REDIRECT_URL)) {
                    checkStatus()
                    return true
                }
                return false
            }
        }
        // Nothing is shown in the web view until registration replies with its redirect page.
        disposable.add(api.registerTransaction(milliKart.merchantId, amount, currency, description, orderId, lang, signature)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ webView.loadUrl(it.redirect) }, { e ->
                    AppLogger.e(e)
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    private fun checkStatus() {
        disposable.add(api.checkStatus(milliKart.merchantId, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ returnStatusAndFinish(it.code) }, { e ->
                    AppLogger.e(e)
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing drops pending requests, so none of their callbacks call finish after the
        // activity is destroyed.
        disposable.dispose()
    }

    private fun returnStatusAndFinish(status: String) {
        // RESULT_OK is set for errors too, so the caller tells outcomes apart by the status extra.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_STATUS, status))
        finish()
    }

    companion object {
        /**
         * The public extra key the caller reads the status from.
         */
        const val EXTRA_PAYMENT_STATUS = "status"
        private const val STATUS_ERROR = "error"
        private const val MILLI_KART = "milli_kart"
        private const val ORDER_ID = "order_id"
        private const val PRICE = "price"
        private const val CURRENCY = "currency"
        private const val DESCRIPTION = "description"
        private const val LANG = "lang"

        fun newIntent(context: Context, data: Data): Intent = Intent(context, PayMilliKartActivity::class.java)
                .putExtra(MILLI_KART, data.milliKart)
                .putExtra(ORDER_ID, data.orderId)
                .putExtra(PRICE, data.price)
                .putExtra(CURRENCY, data.currency)
                .putExtra(DESCRIPTION, data.orderDescription)
                .putExtra(LANG, data.lang)
    }
}
