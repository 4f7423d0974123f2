// Stand-in for io.github.welvotec.fondy.utils.CvvUtils of the renamed Fondy payment screen (outside code, served by no registry).
package io.github.welvotec.fondy.utils;

public final class CvvUtils {
    private CvvUtils() {
    }

    /** American Express numbers (34…, 37…) carry a 4-digit code; other cards a 3-digit one. */
    public static boolean isCvv4Length(String cardNumber) {
        return cardNumber.startsWith("34") || cardNumber.startsWith("37");
    }
}
