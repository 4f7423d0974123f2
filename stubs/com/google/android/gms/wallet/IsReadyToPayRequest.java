// Stand-in for Google Pay's com.google.android.gms.wallet.IsReadyToPayRequest (made from its JSON).
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest();
    }
}
