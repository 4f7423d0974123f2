/*
 * Runs one Viva Wallet payment in two requests that share the authorization header. createOrder
 * returns an order code, which is kept in orderCode and turned into the checkout address. Once the
 * WebView heads for RESULT_URL, checkStatus asks for that order's transactions. The first
 * transaction's status id is returned, or DECLINED when there is none or either request fails; the
 * cancel button also returns DECLINED.
 */
package com.galmevio.shifu.epayments.vivawallet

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
import com.galmevio.shifu.epayments.vivawallet.api.IVivaWalletApi
import com.galmevio.shifu.epayments.vivawallet.entities.OrderRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Creates a Viva Wallet order, shows its checkout page and, when the page reaches the result URL,
 * hands the transaction's status id back in the "status" extra.
 */
class PayVivaWalletActivity : AppCompatActivity() {

    private val api = IVivaWalletApi.createApi()
    private val disposable = RxCompositeDisposable()
    /**
     * Built once in onCreate and reused by both requests.
     */
    private lateinit var authorization: String
    /**
     * Stays 0 until createOrder succeeds; checkStatus sends whatever value it holds.
     */
    private var orderCode = 0L

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reuses the UniPay layout, which supplies btn_cancel and webView.
        setContentView(R.layout.activity_unipay)
        findViewById<View>(R.id.btn_cancel).setOnClickListener { returnStatusAndFinish(STATUS_ERROR) }
        // Throws if the activity was not started through newIntent.
        val vivaWallet: CardPaymentSystem.VivaWallet = intent.getParcelableExtra(VIVA_WALLET)!!
        authorization = IVivaWalletApi.createAuthorizationHeader(vivaWallet.merchantId, vivaWallet.secretKey)

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Returning true keeps the result page from loading; the status request takes its
                // place.
                if (url.startsWith(IVivaWalletApi.RESULT_URL)) {
                    checkStatus()
                    return true
                }
                return false
            }
        }
        // Converted to minor units and rounded: a sum of 12.5 becomes 1250, and a missing sum
        // gives 0.
        val amount = Math.round(intent.getDoubleExtra(SUM, 0.0) * 100)
        disposable.add(api.createOrder(authorization, OrderRequest(amount, vivaWallet.sourceCode))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    orderCode = it.orderCode
                    webView.loadUrl(IVivaWalletApi.createCheckoutUrl(it.orderCode))
                }, { e ->
                    AppLogger.e(e)
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    private fun checkStatus() {
        // Only the first transaction is read; an empty list falls back to DECLINED, the same value
        // that the cancel button and failed requests return.
        disposable.add(api.checkStatus(authorization, orderCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ returnStatusAndFinish(it.transactions.firstOrNull()?.statusId ?: STATUS_ERROR) }, { e ->
                    AppLogger.e(e)
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    private fun returnStatusAndFinish(status: String) {
        // The key "status" matches PayUniPayActivity.EXTRA_PAYMENT_STATUS; RESULT_OK is set
        // whatever the outcome.
        setResult(Activity.RESULT_OK, Intent().putExtra("status", status))
        finish()
    }

    companion object {
        private const val STATUS_ERROR = "DECLINED"
        private const val SUM = "sum"
        private const val VIVA_WALLET = "viva_wallet"

        fun newIntent(context: Context, sum: Double, vivaWallet: CardPaymentSystem.VivaWallet): Intent =
                Intent(context, PayVivaWalletActivity::class.java)
                        .putExtra(SUM, sum)
                        .putExtra(VIVA_WALLET, vivaWallet)
    }
}
