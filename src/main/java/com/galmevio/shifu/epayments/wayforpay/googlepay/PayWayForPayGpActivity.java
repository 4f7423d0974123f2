/*
 * Runs a Google Pay checkout and forwards the resulting card token to a charge API, returning a
 * status string to the caller. A caller can first use the static isReadyToPay check, then start
 * the activity with the intent from newIntent. onCreate validates the extras and asks the Play
 * services client whether paying is possible; requestPayment opens the payment sheet, whose result
 * comes back through onActivityResult. handlePaymentSuccess turns the returned JSON into a signed
 * ChargeRequest and sends it. Every path ends in one of the return…AndFinish methods, which all
 * set RESULT_OK and put the outcome in EXTRA_PAYMENT_STATUS.
 */
package com.galmevio.shifu.epayments.wayforpay.googlepay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.github.salomonbrys.kodein.TypesKt;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.galmevio.shifu.R;
import com.galmevio.shifu.data.utils.AppLogger;
import com.galmevio.shifu.di.KodeinX;
import com.galmevio.shifu.epayments.wayforpay.WayForPayInterface;
import com.galmevio.shifu.epayments.wayforpay.entities.ChargeRequest;
import com.galmevio.shifu.epayments.wayforpay.entities.ProductWayForPay;
import com.galmevio.shifu.view.utils.HmacMD5Generator;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayWayForPayGpActivity extends Activity {

    /**
     * Ties the AutoResolveHelper.resolveTask call in requestPayment to the matching branch in
     * onActivityResult; any other request code there is reported as an error.
     */
    private static final int REQUEST_CODE = 991;

    /**
     * Private extra keys written by newIntent and read back in onCreate; both sides must use the
     * same constants.
     */
    private static final String EXTRA_PAYMENT_FINAL_SUM = "sum";
    private static final String EXTRA_MERCHANT_ID = "merchant_id";
    private static final String EXTRA_MERCHANT_NAME = "merchant_name";
    private static final String EXTRA_MERCHANT_SECRET_KEY = "merchant_secret_key";
    private static final String EXTRA_PRODUCTS = "products";
    private static final String EXTRA_ORDER_ID = "order_id";

    /**
     * The result intent always carries its outcome under this key. Only STATUS_ERROR and
     * STATUS_CANCEL are set directly here; on success the server's transaction status string is
     * passed through unchanged, so callers may compare it with STATUS_APPROVED or STATUS_PENDING.
     */
    public static final String EXTRA_PAYMENT_STATUS = "status";
    public static final String STATUS_APPROVED = "Approved";
    public static final String STATUS_ERROR = "Declined";
    public static final String STATUS_CANCEL = "Cancel";
    public static final String STATUS_PENDING = "Pending";

    /**
     * Resolved from the Kodein container when the activity object is constructed, so that binding
     * must be registered before the system creates this activity.
     */
    private final WayForPayInterface mWayForPayApi = KodeinX.kodein.Instance(TypesKt.TT(WayForPayInterface.class), null);
    /**
     * Created in onCreate and reused for both the readiness check and loadPaymentData.
     */
    private PaymentsClient mPaymentsClient;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the charge subscription from handlePaymentSuccess so onDestroy can dispose it and stop
     * its callbacks from running after the activity is gone.
     */
    private Disposable mDisposable;
    private double mSum;
    private String mMerchantId;
    private String mMerchantName;
    private String mMerchantSecretKey;
    private String mOrderId;
    private ArrayList<ProductWayForPay> mProducts;

    public static Intent newIntent(Context context, double sum, String merchantId, String merchantName, String merchantSecretKey, ArrayList<ProductWayForPay> products, String orderId) {
        return new Intent(context, PayWayForPayGpActivity.class)
                .putExtra(EXTRA_PAYMENT_FINAL_SUM, sum)
                .putExtra(EXTRA_MERCHANT_ID, merchantId)
                .putExtra(EXTRA_MERCHANT_NAME, merchantName)
                .putExtra(EXTRA_MERCHANT_SECRET_KEY, merchantSecretKey)
                .putParcelableArrayListExtra(EXTRA_PRODUCTS, products)
                .putExtra(EXTRA_ORDER_ID, orderId);
    }

    /**
     * Emits true only when all three checks succeed: the Play services readiness task, the
     * presence of the wallet package, and the Play services version check. Single.zip waits for
     * all three sources, and the combined result is delivered on the main thread.
     */
    public static Single<Boolean> isReadyToPay(Activity activity) {
        return Single.zip(
                PayWayForPayGpActivity.getIsReadyToPayRequest(activity),
                PayWayForPayGpActivity.isAppInstalled(activity),
                PayWayForPayGpActivity.isAppVersionEqualsOrHider(activity),
                (isReadyToPayRequest, isAppInstalled, isAppVersionEqualsOrHider) -> isReadyToPayRequest && isAppInstalled && isAppVersionEqualsOrHider)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Every outcome emits a value: a null request JSON, a failed parse, a failed task or a false
     * or null result all give false, so zip in isReadyToPay is never left with an error from here.
     */
    private static Single<Boolean> getIsReadyToPayRequest(Activity activity) {
        return Single.create(emitter -> {
            final JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
            if (isReadyToPayJson == null) {
                emitter.onSuccess(false);
                return;
            }

            final IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
            if (request == null) {
                emitter.onSuccess(false);
                return;
            }

            // Builds its own PaymentsClient from the activity, separate from the mPaymentsClient
            // instance field, because this method is static.
            final PaymentsClient client = PaymentsUtil.createPaymentsClient(activity);
            final Task<Boolean> task = client.isReadyToPay(request);
            // The listener is registered against the activity, so Play services ties its lifetime
            // to that activity.
            task.addOnCompleteListener(activity,
                    completedTask -> {
                        if (completedTask.isSuccessful()) {
                            final Boolean result = completedTask.getResult();
                            if (result != null && result) {
                                emitter.onSuccess(true);
                            } else {
                                emitter.onSuccess(false);
                            }
                        } else {
                            emitter.onSuccess(false);
                        }
                    });
        });
    }

    private static Single<Boolean> isAppInstalled(Context context) {
        // Single.just evaluates its argument immediately, so this package lookup runs on the
        // calling thread when isReadyToPay is called, not on the io scheduler applied later.
        return Single.just(isPackageInstalled("com.google.android.apps.walletnfcrel", context.getPackageManager()));
    }

    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        // getPackageInfo throws NameNotFoundException when the package is absent; the exception is
        // turned into false rather than propagated.
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Single<Boolean> isAppVersionEqualsOrHider(Context context) {
        return Single.create(emitter -> {
            try {
                final PackageManager pm = context.getPackageManager();
                final String versionName = pm.getPackageInfo("com.google.android.gms", 0).versionName;
                // Compares version names as strings, character by character; for example "19.2.1"
                // against "18.0.0" differs at the second character, '9' versus '8', so the result
                // is true.
                emitter.onSuccess(versionName.compareTo("18.0.0") >= 0);
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.log("NameNotFoundException");
                emitter.onSuccess(false);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras at all the activity fails immediately, before any individual value is
        // read.
        if (getIntent().getExtras() == null) {
            AppLogger.log("One of the parameters missing or invalid");
            throw new IllegalArgumentException("One of the parameters missing or invalid");
        }

        // -1 is the default returned when the sum extra is absent, and it is used below as the
        // missing marker; a caller that really passes -1 is treated the same way.
        mSum = getIntent().getDoubleExtra(EXTRA_PAYMENT_FINAL_SUM, -1);
        mMerchantId = getIntent().getStringExtra(EXTRA_MERCHANT_ID);
        mMerchantName = getIntent().getStringExtra(EXTRA_MERCHANT_NAME);
        mMerchantSecretKey = getIntent().getStringExtra(EXTRA_MERCHANT_SECRET_KEY);
        mProducts = getIntent().getParcelableArrayListExtra(EXTRA_PRODUCTS);
        mOrderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        String message = "";

        // The checks run in order and stop at the first problem, so only one missing value is
        // named even if several are absent. The order id is read but never checked here.
        if (mSum == -1) {
            message = "final sum";
        } else if (mProducts == null) {
            message = "products";
        } else if (mMerchantId == null) {
            message = "merchant id";
        } else if (mMerchantName == null) {
            message = "merchant name";
        } else if (mMerchantSecretKey == null) {
            message = "merchant secret key";
        }

        if (!TextUtils.isEmpty(message)) {
            AppLogger.log("Google pay activity did not get the " + message);
            throw new IllegalArgumentException("Google pay activity did not get the " + message);
        }

        // The client must exist before possiblyShowGooglePayButton runs, because that method and
        // requestPayment use it.
        mPaymentsClient = PaymentsUtil.createPaymentsClient(this);
        possiblyShowGooglePayButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void showProgress() {
        // Creates the dialog only once; repeated calls while it is showing do nothing. It cannot
        // be dismissed by the user, so it stays up until hideProgress runs.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setTitle(R.string.loading);
            mProgressDialog.setMessage(getString(R.string.please_wait));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
    }

    private void hideProgress() {
        if (mProgressDialog != null) {
            // Clearing the field after cancel lets a later showProgress build and show a new
            // dialog.
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * Checks whether Google Pay is ready to pay and, if so, starts the payment request;
     * otherwise finishes with an error status.
     */
    private void possiblyShowGooglePayButton() {
        final JSONObject isReadyToPayJson = PaymentsUtil.getIsReadyToPayRequest();
        if (isReadyToPayJson == null) {
            AppLogger.log("isReadyToPayJson == null");
            AppLogger.toCrashlytics(new RuntimeException("isReadyToPayJson == null"));
            returnErrorStatusAndFinish();
            return;
        }
        final IsReadyToPayRequest request = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString());
        if (request == null) {
            AppLogger.log("request == null");
            AppLogger.toCrashlytics(new RuntimeException("request == null"));
            returnErrorStatusAndFinish();
            return;
        }

        // The listener is registered against this activity, so the follow-up requestPayment or
        // error result is tied to this screen.
        final Task<Boolean> completedTask = mPaymentsClient.isReadyToPay(request);
        completedTask.addOnCompleteListener(
                this,
                task -> {
                    if (task.isSuccessful()) {
                        final Boolean result = task.getResult();
                        if (result != null && result) {
                            // Passes the values that onCreate validated; the payment sheet is
                            // opened only after readiness is confirmed.
                            requestPayment(mSum, mMerchantId, mMerchantName);
                        } else {
                            AppLogger.log("result == null or result is false");
                            AppLogger.toCrashlytics(new RuntimeException("result == null or result is false"));
                            returnErrorStatusAndFinish();
                        }
                    } else {
                        AppLogger.log("task is mot successful");
                        AppLogger.toCrashlytics(new RuntimeException("task is mot successful"));
                        returnErrorStatusAndFinish();
                    }
                });
    }

    private void requestPayment(final double amount, String merchantId, String merchantName) {
        final JSONObject paymentDataRequestJson = PaymentsUtil.getPaymentDataRequest(amount, merchantId, merchantName);
        if (paymentDataRequestJson == null) {
            returnErrorStatusAndFinish();
            return;
        }

        final PaymentDataRequest request = PaymentDataRequest.fromJson(paymentDataRequestJson.toString());
        if (request != null) {
            // resolveTask shows the Google Pay sheet when user input is needed and delivers the
            // result to onActivityResult with REQUEST_CODE.
            AutoResolveHelper.resolveTask(mPaymentsClient.loadPaymentData(request), this, REQUEST_CODE);
        } else {
            returnErrorStatusAndFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch finishes the activity. A successful sheet result does so later, after the
        // charge request completes in handlePaymentSuccess.
        switch (requestCode) {
            case REQUEST_CODE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // A RESULT_OK intent with no readable PaymentData is treated as an error
                        // rather than a success.
                        final PaymentData paymentData = PaymentData.getFromIntent(data);
                        if (paymentData != null) {
                            handlePaymentSuccess(paymentData);
                        } else {
                            returnErrorStatusAndFinish();
                        }
                        break;
                    case Activity.RESULT_CANCELED:
                        // Closing the sheet still reports RESULT_OK to the caller, with
                        // STATUS_CANCEL in the extra; callers must read the status extra, not the
                        // result code.
                        returnCanceledStatusAndFinish();
                        break;
                    case AutoResolveHelper.RESULT_ERROR:
                        // The error Status is only logged; the caller receives the generic
                        // STATUS_ERROR.
                        final Status status = AutoResolveHelper.getStatusFromIntent(data);
                        if (status != null) {
                            AppLogger.asJson("GooglePay error status", status);
                            AppLogger.toCrashlytics(new RuntimeException("GooglePay error status " + status));
                        }
                        returnErrorStatusAndFinish();
                        break;
                    default:
                        returnErrorStatusAndFinish();
                }
                break;
            default:
                AppLogger.log("wrong request code");
                AppLogger.toCrashlytics(new RuntimeException("wrong request code"));
                returnErrorStatusAndFinish();
                break;
        }
    }

    private void handlePaymentSuccess(PaymentData paymentData) {
        // The whole payment JSON is parsed below. The local names swap roles: paymentMethodData
        // holds the full document, and tokenizationData holds its "paymentMethodData" object.
        String paymentInformation = paymentData.toJson();
        if (paymentInformation == null) {
            AppLogger.e(new RuntimeException("paymentInformation == null"));
            AppLogger.toCrashlytics(new RuntimeException("paymentInformation == null"));
            returnErrorStatusAndFinish();
            return;
        }
        // Any missing key in the getJSONObject or getString chains below throws JSONException,
        // which the outer catch turns into STATUS_ERROR without sending anything.
        try {
            JSONObject paymentMethodData = new JSONObject(paymentInformation);
            JSONObject tokenizationData = paymentMethodData.getJSONObject("paymentMethodData");
            ChargeRequest gpPaymentRequest = new ChargeRequest();

            gpPaymentRequest.setMerchantAccount(mMerchantId);
            gpPaymentRequest.setMerchantDomainName(mMerchantName);
            gpPaymentRequest.setMerchantTransactionType("SALE");
            gpPaymentRequest.setMerchantTransactionSecureType("AUTO");
            gpPaymentRequest.setOrderReference(mOrderId);
            // The order date is the current time in milliseconds, taken when the sheet result is
            // handled.
            gpPaymentRequest.setOrderDate(System.currentTimeMillis());

            gpPaymentRequest.setAmount(mSum);
            gpPaymentRequest.setCurrency("UAH");
            List<String> product_name = new ArrayList<>();
            List<Double> product_price = new ArrayList<>();
            List<Integer> product_count = new ArrayList<>();
            // Builds three parallel lists, so index i in each list describes the same product.
            for (ProductWayForPay product : mProducts) {
                product_name.add(product.getName());
                product_price.add(product.getPrice());
                product_count.add(product.getCount());
            }

            gpPaymentRequest.setProductName(product_name);
            gpPaymentRequest.setProductPrice(product_price);
            gpPaymentRequest.setProductCount(product_count);

            String fullName = paymentMethodData.getJSONObject("shippingAddress").getString("name");
            // Splits on a single space. "A B" gives first "A" and last "B". "A B C", or "A  B"
            // with two spaces (which splits into three parts), and a single word "A" all put the
            // whole string into both fields.
            if (fullName.split(" ").length == 2) {
                gpPaymentRequest.setClientFirstName(fullName.split(" ")[0]);
                gpPaymentRequest.setClientLastName(fullName.split(" ")[1]);
            } else {
                gpPaymentRequest.setClientFirstName(fullName);
                gpPaymentRequest.setClientLastName(fullName);
            }
            gpPaymentRequest.setClientEmail(paymentMethodData.getString("email"));
            gpPaymentRequest.setClientPhone(paymentMethodData.getJSONObject("shippingAddress").getString("phoneNumber"));
            // The cardholder name comes from the billing address inside the payment method info,
            // not from the shipping address used above.
            gpPaymentRequest.setCardHolder(tokenizationData.getJSONObject("info").getJSONObject("billingAddress").getString("name"));


            // Google Pay API version 2.0 is reported, with the payment method fields copied from
            // the sheet's "paymentMethodData" object.
            gpPaymentRequest.setGpApiVersion(2);
            gpPaymentRequest.setGpApiVersionMinor(0);
            gpPaymentRequest.setGpPMDescription(tokenizationData.getString("description"));
            gpPaymentRequest.setGpPMType(tokenizationData.getString("type"));
            gpPaymentRequest.setGpPMTCardNetwork(tokenizationData.getJSONObject("info").getString("cardNetwork"));
            gpPaymentRequest.setGpPMTCardDetails(tokenizationData.getJSONObject("info").getString("cardDetails"));
            gpPaymentRequest.setGpTokenizationType(tokenizationData.getJSONObject("tokenizationData").getString("type"));
            gpPaymentRequest.setGpToken(tokenizationData.getJSONObject("tokenizationData").getString("token"));

            try {
                // Signed after every setter above, so the signature covers whatever fields
                // toMerchantSignatureString reads. A failure here ends with STATUS_ERROR before
                // any network call.
                gpPaymentRequest.setMerchantSignature(HmacMD5Generator.calculateMD5(gpPaymentRequest.toMerchantSignatureString(), mMerchantSecretKey));
            } catch (Exception e) {
                AppLogger.e(e);
                AppLogger.toCrashlytics("WayForPay HmacMD5Generator error", e);
                returnErrorStatusAndFinish();
                return;
            }

            // The progress dialog is shown only once the request is fully built, and both
            // subscriber callbacks hide it before finishing.
            showProgress();
            // No schedulers are added here, so the callbacks run on whatever thread the returned
            // stream uses.
            mDisposable = mWayForPayApi.payGooglePay(gpPaymentRequest)
                    .subscribe(
                            response -> {
                                hideProgress();
                                AppLogger.log("Google pay status " + response.getTransactionStatus());
                                // A response with a null transaction status is reported as an
                                // error; any non-null value is returned to the caller as it is.
                                if (response.getTransactionStatus() != null) {
                                    returnSuccessStatusAndFinish(response.getTransactionStatus());
                                } else {
                                    returnErrorStatusAndFinish();
                                }
                            }
                            , error -> {
                                hideProgress();
                                AppLogger.e(error);
                                AppLogger.toCrashlytics(error);
                                returnErrorStatusAndFinish();
                            }
                    );

        } catch (JSONException e) {
            AppLogger.e(e);
            AppLogger.toCrashlytics(e);
            returnErrorStatusAndFinish();
        }
    }

    /**
     * Only the server-driven success path reaches this method, and it passes the charge response's
     * status through.
     */
    private void returnSuccessStatusAndFinish(String status) {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_PAYMENT_STATUS, status);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void returnCanceledStatusAndFinish() {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_PAYMENT_STATUS, STATUS_CANCEL);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Shared by every failure path above, including readiness, parsing, signing and network
     * errors, so the caller cannot tell them apart from the result.
     */
    private void returnErrorStatusAndFinish() {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_PAYMENT_STATUS, STATUS_ERROR);
        setResult(RESULT_OK, intent);
        finish();
    }
}
