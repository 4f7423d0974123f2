/*
 * Runs one payment for an order passed in as Data. When a tokenization result arrives, it creates
 * a payment through IYandexKassaAPI; when a 3-D Secure result arrives, it polls that payment's
 * status. Data survives recreation through the saved-instance bundle. paymentId is set by the
 * create call and read by the later status poll, so creation must finish first. Each handled
 * outcome ends in returnStatusAndFinish, which hands a status string back to the caller, and all
 * Rx work is held in one composite disposable that is released in onDestroy.
 */
package com.galmevio.shifu.epayments.yandex

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import androidx.appcompat.app.AppCompatActivity

import com.github.salomonbrys.kodein.instance
import com.galmevio.shifu.R
import com.galmevio.shifu.data.net.api.firebaseAPI.responces.Yandex
import com.galmevio.shifu.data.net.rxjava.RxCompositeDisposable
import com.galmevio.shifu.data.utils.AppLogger
import com.galmevio.shifu.di.KodeinX
import com.galmevio.shifu.domain.model.yandex.createPay.Amount
import com.galmevio.shifu.domain.model.yandex.createPay.Confirmation
import com.galmevio.shifu.domain.model.yandex.createPay.CreatePay
import com.galmevio.shifu.epayments.yandex.api.IYandexKassaAPI

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.UUID
import java.util.concurrent.TimeUnit

class PayYandexKassaActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_CODE_3DS = 1
        private const val REQUEST_CODE_TOKENIZE = 2

        private const val ARG_DATA = "data"

        const val EXTRA_PAYMENT_STATUS = "status"
        const val STATUS_SUCCEEDED = "succeeded"
        /**
         * STATUS_ERROR and STATUS_CANCEL are only produced locally, while STATUS_SUCCEEDED is also
         * compared against status values returned by the API.
         */
        const val STATUS_ERROR = "DECLINED"
        const val STATUS_CANCEL = "CANCELED"

        fun newIntent(context: Context, data: Data): Intent =
            Intent(context, PayYandexKassaActivity::class.java)
                .putExtra(ARG_DATA, data)

        fun isGooglePayReadyToPay(context: Context): Single<Boolean> =
            isAppInstalled(context).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

        /**
         * Emits true when at least one activity can handle an ACTION_VIEW intent restricted to the
         * named package.
         */
        private fun isAppInstalled(context: Context) = Single.create<Boolean> { single ->
            val intent = Intent(Intent.ACTION_VIEW).setPackage("com.google.android.apps.walletnfcrel")
            val activities: List<ResolveInfo> = context.packageManager.queryIntentActivities(intent, 0)
            single.onSuccess(activities.size > 0)
        }
    }

    private val api: IYandexKassaAPI = KodeinX.kodein.instance()

    private val disposable = RxCompositeDisposable()

    private var data: Data? = null

    private var paymentId: String? = null

    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_yandex)

        // A restored bundle takes priority over the launch extras, which works because
        // onSaveInstanceState writes Data under the same key.
        val args = savedInstanceState ?: intent.extras
        args?.apply {
            data = getParcelable(ARG_DATA)
        }

        // Throws IllegalArgumentException when neither source holds Data, so the later data!! uses
        // rely on this check.
        require(data != null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(ARG_DATA, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Matches on the (requestCode, resultCode) pair. The last branch uses requestCode itself,
        // so a cancel from any request finishes with STATUS_CANCEL, while unlisted pairs such as
        // tokenization with RESULT_FIRST_USER are ignored.
        when (requestCode to resultCode) {
            REQUEST_CODE_TOKENIZE to Activity.RESULT_OK -> {
                handleTokenizationResult(data!!)
            }
            REQUEST_CODE_3DS to Activity.RESULT_OK -> {
                checkStatus()
            }
            REQUEST_CODE_3DS to Activity.RESULT_FIRST_USER -> returnStatusAndFinish(STATUS_ERROR)
            requestCode to Activity.RESULT_CANCELED -> returnStatusAndFinish(STATUS_CANCEL)
        }
    }

    private fun handleTokenizationResult(intent: Intent) {
        showProgress()

        val description =
            "Оплата заказа из приложения, Номер телефона клиента: ${data!!.phone}" +
                "НОМЕР ЗАКАЗА: ${data!!.orderId};"

        // Amount takes the sum as text from Double.toString, so a sum of 150 is sent as "150.0";
        // capture is passed as true.
        val body = CustomCreatePay(
            paymentToken = "result.paymentToken",
            amount = Amount(data!!.sum.toString(), data!!.currency),
            confirmation = Confirmation("redirect", "https://www.merchant-website.com/return_url"),
            capture = true,
            description = description
        )


        // A fresh random UUID is passed as the first argument, so no two create calls share it.
        disposable.add(
            api.createPay(UUID.randomUUID().toString(), body)
                .subscribe({ payment ->
                    hideProgress()
                    // Stored for checkStatus, which reads it with !! and so needs this callback to
                    // have run first.
                    paymentId = payment.id
                    // Only the literal "succeeded" is passed through, and any other returned
                    // status is reported as STATUS_ERROR.
                    if (payment.status == "succeeded") {
                        returnStatusAndFinish(payment.status)
                    } else {
                        returnStatusAndFinish(STATUS_ERROR)
                    }
                }, { error ->
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                    // Network or API failures also end the screen with STATUS_ERROR.
                    returnStatusAndFinish(STATUS_ERROR)
                })
        )
    }

    // Polls the payment status every second until it succeeds or 15 seconds pass.
    private fun checkStatus() {
        showProgress()
        disposable.add(
            Observable.interval(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // Each tick starts a new status request, and flatMap lets requests overlap if
                    // one takes longer than a second.
                    api.checkStatus(paymentId!!).map { it.status }.toObservable()
                }
                .filter { it == STATUS_SUCCEEDED }
                .timeout(15, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ status ->
                    disposable.dispose()
                    // The first succeeded status ends the screen with that status.
                    returnStatusAndFinish(status)
                }, { error ->
                    AppLogger.e(error)
                    AppLogger.toCrashlytics(error)
                    returnStatusAndFinish(STATUS_ERROR)
                })
        )
    }

    private fun showProgress() {
        // The guard keeps a second call from stacking another dialog while one is showing.
        if (progressDialog != null) return
        progressDialog = ProgressDialog(this)
        progressDialog!!.setTitle(R.string.please_wait)
        progressDialog!!.setMessage(getString(R.string.loadings))
        // Not cancelable, so the user cannot dismiss it while a request is in flight.
        progressDialog!!.setCancelable(false)
        progressDialog!!.show()
    }


    private fun hideProgress() {
        progressDialog?.cancel()
        // Cleared so that a later showProgress can create a new dialog.
        progressDialog = null
    }

    private fun returnStatusAndFinish(status: String) {
        // The result code is always RESULT_OK, so callers tell success, decline and cancel apart
        // only by the status extra.
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PAYMENT_STATUS, status))
        finish()
    }

    /**
     * Passes every argument unchanged to CreatePay.
     */
    private class CustomCreatePay(
        paymentToken: String,
        amount: Amount,
        confirmation: Confirmation,
        capture: Boolean,
        description: String
    ) : CreatePay(paymentToken, amount, confirmation, capture, description)

    /**
     * currency defaults to "RUB" when the caller leaves it out.
     */
    data class Data(
        val sum: Double,
        val title: String,
        val subtitle: String,
        val phone: String,
        val yandex: Yandex,
        val currency: String = "RUB",
        val orderId: String
    ) : Parcelable {

        /**
         * The write order here must match the constructor-argument order read back in
         * createFromParcel, because Parcel fields are read positionally.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeDouble(sum)
            parcel.writeString(title)
            parcel.writeString(subtitle)
            parcel.writeString(phone)
            parcel.writeParcelable(yandex, flags)
            parcel.writeString(currency)
            parcel.writeString(orderId)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                // Each !! throws NullPointerException if the matching field was written as null.
                return Data(
                    parcel.readDouble(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readParcelable<Yandex>(Data::class.java.classLoader)!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }


    }


}
