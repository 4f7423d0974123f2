// Stand-in for Google Pay's com.google.android.gms.wallet.PaymentDataRequest (made from its JSON).
package com.google.android.gms.wallet;

public final class PaymentDataRequest {

    public static PaymentDataRequest fromJson(String json) {
        return new PaymentDataRequest();
    }
}
