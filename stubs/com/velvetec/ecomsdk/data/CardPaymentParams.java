// Stand-in for com.velvetec.ecomsdk.data.CardPaymentParams of the Velvetec SDK (outside code, served by no registry).
package com.velvetec.ecomsdk.data;

public class CardPaymentParams {
    public final double sum;

    public CardPaymentParams(String payeeId, String orderId, boolean preauth, String currency, String phone, double sum) {
        this.sum = sum;
    }
}
