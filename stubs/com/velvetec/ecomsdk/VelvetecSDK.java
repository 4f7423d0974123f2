// Stand-in for com.velvetec.ecomsdk.VelvetecSDK of the Velvetec SDK (outside code, served by no registry).
// A billing service: the payment screen (CardPaymentActivity) answers paymentError / cancelled.
package com.velvetec.ecomsdk;

import com.velvetec.ecomsdk.data.Bill;
import com.velvetec.ecomsdk.data.style.AppStyle;

public final class VelvetecSDK {
    public interface PaymentCallback {
        void paymentError(int errorCode, String message);

        void paymentSuccess(Bill bill, boolean paidBefore);
    }

    private static AppStyle appStyle;
    private static PaymentCallback paymentCallback;

    private VelvetecSDK() {
    }

    public static void setAppStyle(AppStyle style) {
        appStyle = style;
    }

    public static void setPaymentCallback(PaymentCallback callback) {
        paymentCallback = callback;
    }

    public static PaymentCallback getPaymentCallback() {
        return paymentCallback;
    }
}
