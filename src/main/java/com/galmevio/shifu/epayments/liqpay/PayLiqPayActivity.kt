/*
 * Runs one payment through the LiqPay API and hands a status string back to the activity that
 * started it. A caller builds the launch Intent with newIntent and a Data, and onCreate restores
 * that Data and calls beginCheckout, which picks the card path or the Google Pay path. The card
 * path sends a signed checkout request and loads the resulting page in the WebView. The Google Pay
 * path opens the Google Pay sheet and sends its token from onActivityResult. Once a matching page
 * finishes loading, checkStatus polls the order until it gets an accepted status. Outcomes go
 * through returnStatusAndFinish, and all Rx work shares one disposable container.
 */
package com.galmevio.shifu.epayments.liqpay

import android.annotation.SuppressLint
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.google.android.gms.wallet.AutoResolveHelper
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.ithinkers.appetito.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.epayments.GooglePayUtil
import com.galmevio.shifu.epayments.liqpay.api.ILiqPayApi
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class PayLiqPayActivity : AppCompatActivity() {

    companion object {

        /**
         * Key under which returnStatusAndFinish stores the status string in the result Intent.
         */
        const val EXTRA_PAYMENT_STATUS = "status"

        /**
         * STATUS_UNKNOWN replaces any failed poll request in checkStatus, so the filter drops it
         * and polling goes on.
         */
        const val STATUS_UNKNOWN = "unknown"
        const val STATUS_CANCEL = "canceled"
        const val STATUS_SUCCESS = "success"
        const val STATUS_HOLD_WAIT = "hold_wait"
        const val STATUS_WAIT_ACCEPT = "wait_accept"
        const val STATUS_ERROR = "error"

        /**
         * The same key is used for the launch extra and the saved state, so onCreate can read
         * either source the same way.
         */
        private const val ARG_DATA = "data"


        /**
         * Passed to AutoResolveHelper.resolveTask, which returns the Google Pay result through
         * onActivityResult.
         */
        private const val GOOGLE_PAY_REQUEST_CODE = 1

        fun newIntent(
            context: Context,
            data: Data
        ): Intent {
            val intent = Intent(context, PayLiqPayActivity::class.java)
            intent.putExtra(ARG_DATA, data)
            return intent
        }


        /**
         * Runs GooglePayUtil.isAppInstalled on the io scheduler and delivers its answer on the
         * main thread.
         */
        fun isGooglePayReadyToPay(context: Context): Single<Boolean> =
            GooglePayUtil.isAppInstalled(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

    }

    /**
     * Parameters of one payment. An empty statusUrl means no server callback URL is sent, and
     * googlePay picks the path that beginCheckout takes.
     */
    data class Data(
        val liqPay: CardPaymentSystem.LiqPay,
        val phone: String,
        val sum: Double,
        val orderId: String,
        val description: String,
        val statusUrl: String = "",
        val googlePay: Boolean = false
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel. liqPay writes itself
         * first, and the boolean is stored as 1 or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            liqPay.writeToParcel(parcel, flags)
            parcel.writeString(phone)
            parcel.writeDouble(sum)
            parcel.writeString(orderId)
            parcel.writeString(description)
            parcel.writeString(statusUrl)
            parcel.writeInt(if (googlePay) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Data> = object : Parcelable.Creator<Data> {
                // Reads the fields back in write order. The String fields are non-null Kotlin
                // types and so are never written as null, which the !! reads rely on.
                override fun createFromParcel(parcel: Parcel) = Data(
                    CardPaymentSystem.LiqPay.CREATOR.createFromParcel(parcel),
                    parcel.readString()!!,
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0
                )


                override fun newArray(size: Int) = arrayOfNulls<PayLiqPayActivity.Data>(size)

            }
        }
    }

    @BindView(R.id.webView)
    lateinit var webView: WebView

    protected val api: ILiqPayApi = KodeinX.kodein.instance()
    /**
     * Holds every subscription this activity starts. Disposing it in onDestroy stops callbacks
     * from reaching a finished activity.
     */
    private val disposable = RxCompositeDisposable()

    /**
     * Nullable only because it is filled in onCreate. After the require check, every method reads
     * it with !!.
     */
    private var data: PayLiqPayActivity.Data? = null
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.galmevio.shifu.R.layout.activity_unipay)
        // On recreation the Bundle saved by onSaveInstanceState wins over the launch extras.
        val savedInState = savedInstanceState ?: intent.extras

        data = savedInState?.getParcelable(ARG_DATA)

        // Throws IllegalArgumentException when neither source holds a Data, before anything is
        // bound or started.
        require(data != null)
        // Binding must come before beginCheckout, because showWebPage and returnStatusAndFinish
        // use webView.
        ButterKnife.bind(this)
        // Runs on every onCreate, including recreation, so each new instance starts its own
        // checkout.
        beginCheckout()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DATA, data)
    }


    /**
     * Handles the Google Pay sheet result. Only RESULT_OK with a non-null Intent goes on, and a
     * cancel or any other result reports STATUS_ERROR.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (data != null && resultCode == Activity.RESULT_OK) {
            val obj = GooglePayUtil.convertFromIntent(data)

            if (obj == null) {
                returnStatusAndFinish(STATUS_ERROR)
            } else {

                // Instead of card fields, this request carries payType "gpay" and the token taken
                // from the Google Pay JSON, base64-encoded.
                val dataParams = ILiqPayApi.createCheckoutParams(
                    publicKey = this.data!!.liqPay.publicKey,
                    orderId = this.data!!.orderId,
                    amount = this.data!!.sum.toString(),
                    description = this.data!!.description,
                    payType = "gpay",
                    gPayToken = ILiqPayApi.base64(
                        GooglePayUtil.getTokenFromJSON(
                            obj
                        )
                    )
                )

                val dataBase64 = ILiqPayApi.createBase64Data(dataParams)


                // The signature covers the same params that were base64-encoded above, signed with
                // the private key, and the API receives both.
                val dataSignature = ILiqPayApi.createSignature(
                    dataParams,
                    this.data!!.liqPay.privateKey
                )


                disposable.add(
                    api.request(dataBase64, dataSignature)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                            { response ->

                                when (response.status) {
                                    // The charge went through without 3DS, so the activity
                                    // finishes at once with "success".
                                    STATUS_SUCCESS ->
                                        returnStatusAndFinish(response.status)


                                    "3ds_verify" -> {
                                        // Loads the 3DS page. Its onPageFinished then starts
                                        // status polling, and the !! assumes the response carries
                                        // redirectTo.
                                        showWebPage(response.redirectTo!!, this.data!!.orderId)
                                    }
                                    else -> {
                                        // Every other status, such as a failure reported by the
                                        // API, ends as STATUS_ERROR.
                                        AppLogger.log("google pay error - incorrect status ${response.status}")
                                        returnStatusAndFinish(STATUS_ERROR)

                                    }
                                }

                            },
                            { err ->
                                AppLogger.e(err)
                                AppLogger.toCrashlytics(err)
                                returnStatusAndFinish(STATUS_ERROR)
                            }
                        )
                )
            }
        } else {
            AppLogger.log("wrong request code")
            AppLogger.toCrashlytics(RuntimeException("wrong request code"))
            returnStatusAndFinish(STATUS_ERROR)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.btn_cancel)
    fun onBtnCancelClick() = returnStatusAndFinish(STATUS_CANCEL)


    /**
     * The progress dialog stays up until showWebPage sees a matching page finish, or until the
     * activity finishes.
     */
    private fun beginCheckout() {
        showProgress()

        when {
            data!!.googlePay -> payGooglePay()
            else -> payCard()
        }

    }

    private fun payCard() {


        // serverUrl becomes null when statusUrl is "", so no callback URL is sent.
        val dataParams = ILiqPayApi.createCheckoutParams(
            publicKey = data!!.liqPay.publicKey,
            orderId = data!!.orderId,
            amount = data!!.sum.toString(),
            description = data!!.description,
            payTypes = "card",
            phone = data!!.phone,
            serverUrl = if (data!!.statusUrl.isNotEmpty()) data!!.statusUrl else null
        )

        val dataBase64 = ILiqPayApi.createBase64Data(dataParams)
        val dataSignature =
            ILiqPayApi.createSignature(
                dataParams,
                data!!.liqPay.privateKey
            )

        // The raw OkHttp response's request URL is the last URL reached after any redirects, and
        // that page is shown in the WebView.
        disposable.add(api.checkout(dataBase64, dataSignature)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { response ->

                    val url = response.raw().request.url.toString()

                    showWebPage(url, data!!.orderId)
                },
                { error ->
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                    returnStatusAndFinish(STATUS_ERROR)
                }
            ))
    }

    private fun payGooglePay() {
        val req = IsReadyToPayRequest.fromJson(
            GooglePayUtil.getIsReadyToPayRequest().toString()
        )

        // Uses the sum, the public key as merchant id, the phone as merchant name and gateway
        // "liqpay".
        val payedReq = PaymentDataRequest.fromJson(
            GooglePayUtil.getPaymentDataRequest(
                sum = data!!.sum,
                merchantId = data!!.liqPay.publicKey,
                merchantName = data!!.phone,
                allowedCardNetworks = ILiqPayApi.ALLOWED_CARD_NETWORKS,
                gateway = "liqpay"
            ).toString()
        )


        val task = GooglePayUtil.createPaymentsClient(this).loadPaymentData(payedReq)

        // Shows the Google Pay sheet. The result arrives in onActivityResult under
        // GOOGLE_PAY_REQUEST_CODE.
        AutoResolveHelper.resolveTask(
            task, this,
            GOOGLE_PAY_REQUEST_CODE
        )
    }

    /**
     * Enables JavaScript and DOM storage for the payment pages.
     */
    @SuppressLint("setJavaScriptEnabled")
    private fun showWebPage(pageUrl: String, orderId: String) {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            // Returning true marks page console messages as handled.
            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                return true
            }
        }
        webView.webViewClient = object : WebViewClient() {
            // Fires for every page the WebView finishes. Only a URL starting with the start-pay
            // URL or the fixed 3DS host prefix starts polling.
            override fun onPageFinished(view: WebView, url: String) {
                // The payment page is shown, start polling the order status
                if (url.startsWith(ILiqPayApi.createStartPayUrl())
                    || url.startsWith("https://3ds2-visasecure.acdcproc.com/")
                ) {
                    hideProgress()
                    checkStatus(orderId)
                }
            }
        }
        webView.loadUrl(pageUrl)
    }

    /**
     * The params never change between polls, so the data and signature are computed once and
     * reused on each tick.
     */
    private fun checkStatus(id: String) {

        val dataParams: Map<String, String> = ILiqPayApi.createCheckStatusParams(
            publicKey = data!!.liqPay.publicKey,
            id = id
        )
        val dataBase64 = ILiqPayApi.createBase64Data(dataParams)

        val dataSignature =
            ILiqPayApi.createSignature(
                dataParams,
                data!!.liqPay.privateKey
            )

        // Poll every 500 ms until the payment succeeds or waits for acceptance
        disposable.add(Observable.interval(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .flatMap {

                // flatMap starts a request on each 500 ms tick without waiting for the previous
                // one, so slow responses can overlap.
                return@flatMap api.request(dataBase64, dataSignature)
                    .map { info ->
                        info.status
                    }
                    .onErrorReturn {
                        // Turning errors into a value keeps one failed request from ending the
                        // stream.
                        STATUS_UNKNOWN
                    }
                    .toObservable()

            }
            .filter { status -> status == STATUS_SUCCESS || status == STATUS_WAIT_ACCEPT }
            .timeout(
                /* timeout = */ 10,
                /* timeUnit = */ TimeUnit.MINUTES
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { status ->
                    disposable.dispose()
                    // Delivers the first status that passes the filter, either "success" or
                    // "wait_accept". For example, polls giving "unknown", "unknown", "wait_accept"
                    // return "wait_accept" after about 1.5 s.
                    returnStatusAndFinish(status)
                },
                { err ->
                    AppLogger.e(err)
                    // Reached mostly through the timeout, which raises a TimeoutException when no
                    // accepted status arrives within 10 minutes.
                    AppLogger.toCrashlytics(err)
                    returnStatusAndFinish(STATUS_ERROR)
                }
            ))


    }

    private fun showProgress() {
        // Creates the dialog only once, and it cannot be cancelled, so the user cannot dismiss it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                setTitle(com.galmevio.shifu.R.string.please_wait)
                setMessage(getString(com.galmevio.shifu.R.string.loadings))
                setCancelable(false)
                show()
            }
        }
    }


    private fun hideProgress() {
        progressDialog?.cancel()
        // Clearing the field lets a later showProgress create a new dialog.
        progressDialog = null
    }


    /**
     * Always sets RESULT_OK, so callers must read EXTRA_PAYMENT_STATUS to learn the outcome rather
     * than check resultCode. It needs webView to be bound.
     */
    private fun returnStatusAndFinish(status: String) {
        webView.stopLoading()
        val i = Intent()
        i.putExtra(EXTRA_PAYMENT_STATUS, status)
        setResult(Activity.RESULT_OK, i)
        finish()
    }


}
