// Stand-in for LiqPay's ua.privatbank.paylibliqpay.LiqPayCallBack (the SDK is served by no registry).
package ua.privatbank.paylibliqpay;

public interface LiqPayCallBack {
    void onResponseSuccess(String response);

    void onResponceError(ErrorCode errorCode);
}
