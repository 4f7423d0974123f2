// Stand-in for Fondy's com.cloudipsp.android.Cloudipsp (the SDK is served by no registry).
// A billing service: pay() answers onPaidFailure, unless a test has called payNext(), which makes
// the next pay() answer onPaidProcessed with an approved Receipt.
package com.cloudipsp.android;

public class Cloudipsp {
    public interface PayCallback {
        void onPaidProcessed(Receipt receipt);

        void onPaidFailure(Cloudipsp.Exception e);
    }

    public static class Exception extends java.lang.Exception {
        public Exception(String message) {
            super(message);
        }
    }

    private static boolean payNext;

    public Cloudipsp(int merchantId, CloudipspWebView webView) {
    }

    /** Test hook: the next pay() answers approved. */
    public static void payNext() {
        payNext = true;
    }

    public void pay(Card card, Order order, PayCallback callback) {
        if (payNext) {
            payNext = false;
            callback.onPaidProcessed(new Receipt(Receipt.Status.approved));
        } else {
            callback.onPaidFailure(new Exception("Payment declined"));
        }
    }
}
