// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentsClient. Google Pay is a billing
// service here: it is never ready to pay and a payment request always fails, so nothing is paid.
package com.google.android.gms.wallet;

import com.google.android.gms.tasks.Task;

public class PaymentsClient {

    public Task<Boolean> isReadyToPay(IsReadyToPayRequest request) {
        return new Task<>(false, null);
    }

    public Task<PaymentData> loadPaymentData(PaymentDataRequest request) {
        return new Task<>(null, new IllegalStateException("Google Pay is not available"));
    }
}
