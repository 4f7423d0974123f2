// Stand-in for unnamed.PaymentListener of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public interface PaymentListener {
    void onSuccess(Transaction transaction);
}
