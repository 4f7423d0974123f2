// Stand-in for com.velvetec.ecomsdk.ui.card.CardPaymentActivity of the Velvetec SDK (outside code, served by no registry).
// A tiny screen that finishes at once: cancelled, after telling VelvetecSDK's callback
// paymentError, unless a test has called payNext(), which makes the next one return a PAYED Bill
// under the "BILL" extra.
package com.velvetec.ecomsdk.ui.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvetec.ecomsdk.VelvetecSDK;
import com.velvetec.ecomsdk.data.Bill;
import com.velvetec.ecomsdk.data.CardPaymentParams;

public class CardPaymentActivity extends Activity {
    private static final String EXTRA_SUM = "sum";
    private static boolean payNext;

    public static void performTransaction(Activity activity, int requestCode, CardPaymentParams params, boolean saveCard) {
        activity.startActivityForResult(new Intent(activity, CardPaymentActivity.class).putExtra(EXTRA_SUM, params.sum), requestCode);
    }

    /** Test hook: the next payment screen answers paid. */
    public static void payNext() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VelvetecSDK.PaymentCallback callback = VelvetecSDK.getPaymentCallback();
        if (payNext) {
            payNext = false;
            Bill bill = new Bill(getIntent().getDoubleExtra(EXTRA_SUM, 0), 0);
            bill.status = "PAYED";
            if (callback != null) callback.paymentSuccess(bill, false);
            setResult(RESULT_OK, new Intent().putExtra("BILL", bill));
        } else {
            if (callback != null) callback.paymentError(-1, "Payment cancelled");
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
