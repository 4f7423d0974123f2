// Stand-in for unnamed.PaymentCallback of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public interface PaymentCallback {
}
