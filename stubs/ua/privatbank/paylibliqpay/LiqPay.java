// Stand-in for LiqPay's ua.privatbank.paylibliqpay.LiqPay (the SDK is served by no registry).
// A billing service: checkout answers "cancelled" through onResponceError, unless a test has
// called payNext(), which makes the next checkout answer {"status":"success"}.
package ua.privatbank.paylibliqpay;

import android.content.Context;

import java.util.HashMap;

public final class LiqPay {
    private static boolean payNext;

    private LiqPay() {
    }

    /** Test hook: the next checkout answers paid. */
    public static void payNext() {
        payNext = true;
    }

    /**
     * Ignores params and privateKey; the real SDK uses them.
     */
    public static void checkout(Context context, HashMap<String, String> params, String privateKey, LiqPayCallBack callBack) {
        if (payNext) {
            payNext = false;
            callBack.onResponseSuccess("{\"status\":\"success\"}");
        } else {
            callBack.onResponceError(ErrorCode.CHECKOUT_CANCELED);
        }
    }
}
