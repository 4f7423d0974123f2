/*
 * Runs one card payment. It creates an invoice for the order, opens the invoice's payment page in
 * a browser, polls the invoice status when the user returns, and reports the final status as the
 * activity result. onCreate reads the sum, settings, order id and any invoice id, and creates an
 * invoice only when no invoice id exists yet. showCustomTab stores the new invoice id, which
 * onSaveInstanceState persists and onStart uses to poll. Every subscription goes into one
 * composite disposable, and onDestroy releases it.
 */
package com.galmevio.shifu.epayments.monobank

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import butterknife.ButterKnife
import butterknife.OnClick
import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.CardPaymentSystem
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.epayments.monobank.entities.CreateInvoiceResponse
import com.galmevio.shifu.epayments.monobank.entities.MerchantPaymInfo
import com.galmevio.shifu.epayments.monobank.entities.MonobankBody
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class MonobankActivity : AppCompatActivity() {

    private val api: MonobankInterface = KodeinX.kodein.instance()

    private lateinit var auth: String

    private var monobank: CardPaymentSystem.Monobank? = null

    private var orderId: String? = null
    private var invoiceId: String? = null

    /**
     * -1.0 marks the sum as unset, and the require in onCreate rejects that value.
     */
    private var sum = -1.0
    private var progressDialog: ProgressDialog? = null

    private val disposable = RxCompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unipay)

        // Saved state is preferred over the intent extras, so a recreated activity keeps the
        // invoice id it already has and does not start a second checkout.
        var bundle = savedInstanceState
        if (bundle == null) {
            bundle = intent.extras
        }
        if (bundle != null) {
            sum = bundle.getDouble(SUM)
            monobank = bundle.getParcelable(MONOBANK)
            orderId = bundle.getString(ORDER_ID)
            invoiceId = bundle.getString(INVOICE_ID)
        }

        // Throws IllegalArgumentException when the settings or order id are null or the sum is
        // still -1.0.
        require(!(monobank == null || sum == -1.0 || orderId == null))

        ButterKnife.bind(this)

        auth = monobank?.token ?: ""

        // When an invoice already exists, polling from onStart takes over instead.
        if (invoiceId == null) {
            beginCheckout()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(MONOBANK, monobank)

        outState.putDouble(SUM, sum)
        outState.putString(ORDER_ID, orderId)
        outState.putString(INVOICE_ID, invoiceId)
    }

    override fun onStart() {
        super.onStart()
        // Runs again when the user comes back from the browser, so polling resumes here. Before an
        // invoice exists, it does nothing.
        invoiceId?.let { checkStatus(it) }
    }


    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    @OnClick(R.id.btn_cancel)
    fun onBtnCancelClick() {
        returnStatusAndFinish(STATUS_CANCEL)
    }

    private fun beginCheckout() {
        showProgress()
        // The amount is sent in hundredths, so a sum of 150.5 becomes round(15050.0) = 15050. The
        // order id is sent as the merchant reference.
        disposable.add(api.createInvoice(auth, MonobankBody(Math.round(sum * 100).toInt(), merchantPaymInfo = MerchantPaymInfo(reference = orderId)))
                .subscribe({ response ->
                    showCustomTab(response)
                }, { e ->
                    AppLogger.e(e)
                    AppLogger.toCrashlytics(e)
                    // A failure to create the invoice ends the activity with STATUS_ERROR instead
                    // of retrying.
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    private fun showCustomTab(response: CreateInvoiceResponse) {
        val url = Uri.parse(response.pageUrl)
        val customTabsIntent = CustomTabsIntent.Builder()
                .build()

        // Stored before the browser opens so that onSaveInstanceState can persist it and onStart
        // can poll it after the user returns.
        invoiceId = response.invoiceId
        // Pins the custom tab to the CHROME package when that package is installed. Otherwise a
        // plain VIEW intent lets any app that handles the URL open the page.
        if (isChromeInstalled()) {
            customTabsIntent.intent.`package` = CHROME
            customTabsIntent.launchUrl(this, url)
        } else {
            startActivity(Intent(Intent.ACTION_VIEW, url))
        }
    }

    private fun isChromeInstalled(): Boolean {
        return try {
            // Only whether the lookup throws matters, so flags 0 requests no extra package
            // details.
            packageManager.getPackageInfo(CHROME, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    // Polls the invoice status and starts over while the payment is still processing
    private fun checkStatus(invoiceId: String) {
        val single = api
                .checkStatus(auth, invoiceId)
                .map { it.status }
        // Each round waits 500 ms, makes one status request, and fails with a timeout if no status
        // arrives within 10 s. It then waits 2 s more, so a processing invoice is queried again
        // roughly every 2.5 s plus request time.
        disposable.add(Observable
                .timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    single.toObservable()
                }
                .timeout(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .delay(2, TimeUnit.SECONDS)
                .subscribe({ status ->
                    if (status == STATUS_PROCESSING) {
                        // Each new round adds another subscription to the same composite, and
                        // onDestroy clears them.
                        checkStatus(invoiceId)
                    } else {
                        disposable.dispose()
                        // Any status other than processing, such as created or hold, is returned
                        // unchanged for the caller to classify.
                        returnStatusAndFinish(status)
                    }
                }, { e ->
                    AppLogger.e(e)
                    AppLogger.toCrashlytics(e)
                    // Request errors and the 10 s timeout both end as STATUS_ERROR.
                    returnStatusAndFinish(STATUS_ERROR)
                }))
    }

    private fun showProgress() {
        // Creates and shows the dialog at most once, so repeated calls leave the existing one on
        // screen.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this).apply {
                setTitle(R.string.please_wait)
                setMessage(getString(R.string.loadings))
                setCancelable(true)

                show()
            }
        }
    }

    private fun hideProgress() {
        progressDialog?.cancel()
        progressDialog = null
    }

    private fun returnStatusAndFinish(status: String) {
        // RESULT_OK is set for every outcome, including cancel and error, and only the status
        // extra tells them apart.
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(EXTRA_PAYMENT_STATUS, status)
        })
        finish()
    }

    companion object {
        const val CHROME = "com.android.chrome"

        const val EXTRA_PAYMENT_STATUS = "status"

        const val STATUS_SUCCESS = "success"
        const val STATUS_CREATED = "created"
        const val STATUS_PROCESSING = "processing"
        const val STATUS_HOLD = "hold"
        const val STATUS_REVERSED = "reversed"
        const val STATUS_FAILURE = "failure"
        const val STATUS_EXPIRED = "expired"

        /**
         * These two are set by this activity itself, not read from a status response.
         */
        const val STATUS_ERROR = "DECLINED"
        const val STATUS_CANCEL = "CANCELED"

        private const val MONOBANK = "monobank"

        private const val SUM: String = "sum"
        private const val ORDER_ID: String = "order_id"
        private const val INVOICE_ID: String = "invoice_id"

        /**
         * Carries only the sum, settings and order id. The invoice id is added later through saved
         * state.
         */
        fun newIntent(context: Context, sum: Double, monobank: CardPaymentSystem.Monobank, ordetId: String): Intent {
            return Intent(context, MonobankActivity::class.java).apply {
                putExtra(SUM, sum)
                putExtra(MONOBANK, monobank)
                putExtra(ORDER_ID, ordetId)
            }
        }
    }
}
