/*
 * Runs one UniPay payment per launch. onCreate builds the order fields from Intent extras and
 * signs them with the merchant's secret key. It then installs a WebViewClient that watches for the
 * two redirect addresses, and only after that sends the order, so the client is in place before
 * the checkout page loads. Every exit (a redirect, a failed request, a missing checkout address or
 * the cancel button) ends in returnStatusAndFinish, and onDestroy disposes any pending request.
 */
package com.galmevio.shifu.epayments.unipay

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import butterknife.ButterKnife
import butterknife.OnClick
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.UniPay
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.epayments.unipay.api.IUniPayApi
import com.galmevio.shifu.epayments.unipay.utils.Md5Util
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Creates a signed UniPay order, shows its checkout page and, when the page returns to the
 * order's success or cancel address, hands the result back as EXTRA_PAYMENT_STATUS.
 */
class PayUniPayActivity : AppCompatActivity() {

    private val api = IUniPayApi.createApi()
    private val disposable = RxCompositeDisposable()

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unipay)
        // Bound after setContentView so that the btn_cancel view exists for the @OnClick handler
        // below.
        ButterKnife.bind(this)
        // This !!, and the ones on the other extras, throw if the activity was not started through
        // newIntent.
        val orderId = intent.getStringExtra(ORDER_ID)!!
        // Amount is in hundredths of the sum extra, rounded: 0.29 × 100 evaluates to
        // 28.999999999999996, which Math.round turns into 29. A missing sum gives 0.
        val request = linkedMapOf<String, Any>(
                "MerchantID" to intent.getStringExtra(MERCHANT_ID)!!,
                "OrderID" to orderId,
                "Amount" to Math.round(intent.getDoubleExtra(SUM, 0.0) * 100),
                "SuccessRedirectUrl" to SUCCESS_URL,
                "CancelRedirectUrl" to CANCEL_URL)
        // The hash is computed over the five entries above before Hash itself is added, so it
        // never covers its own value; the linked map keeps insertion order for anything that walks
        // it.
        request["Hash"] = Md5Util.md5(request, intent.getStringExtra(SECRET_KEY)!!)

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // Matching by prefix also catches redirects with query strings appended; returning
            // true keeps the WebView from loading the redirect page.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = when {
                url.startsWith(SUCCESS_URL) -> { returnStatusAndFinish(STATUS_SUCCESS); true }
                url.startsWith(CANCEL_URL) -> { returnStatusAndFinish(STATUS_ERROR); true }
                else -> false
            }
        }
        disposable.add(api.createOrder(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val checkout = it.data?.checkout
                    if (checkout == null) returnStatusAndFinish(STATUS_ERROR) else webView.loadUrl(checkout)
                }, { e ->
                    AppLogger.e(e)
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    @OnClick(R.id.btn_cancel)
    fun onBtnCancelClick() {
        returnStatusAndFinish(STATUS_ERROR)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    private fun returnStatusAndFinish(status: String) {
        // RESULT_OK is set for failures too; the outcome is carried only in the status extra.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_STATUS, status))
        finish()
    }

    companion object {
        const val EXTRA_PAYMENT_STATUS = "status"
        const val STATUS_SUCCESS = "success"
        const val STATUS_ERROR = "error"
        private const val SUCCESS_URL = "https://unipay.example/success"
        private const val CANCEL_URL = "https://unipay.example/cancel"
        private const val SUM = "sum"
        private const val ORDER_ID = "order_id"
        private const val MERCHANT_ID = "merchant_id"
        private const val SECRET_KEY = "secret_key"

        fun newIntent(context: Context, sum: Double, uniPay: UniPay, orderId: String): Intent =
                Intent(context, PayUniPayActivity::class.java)
                        .putExtra(SUM, sum)
                        .putExtra(ORDER_ID, orderId)
                        .putExtra(MERCHANT_ID, uniPay.merchantId)
                        .putExtra(SECRET_KEY, uniPay.secretKey)
    }
}
