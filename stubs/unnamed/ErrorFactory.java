// Stand-in for unnamed.ErrorFactory of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public class ErrorFactory {
    public PaymentError createError(int code, String message) {
        return new PaymentError(code, message);
    }
}
