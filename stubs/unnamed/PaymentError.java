// Stand-in for unnamed.PaymentError of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public class PaymentError {
    public final int code;
    public final String message;

    public PaymentError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
