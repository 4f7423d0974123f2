// Stand-in for unnamed.PaymentRequest of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public class PaymentRequest {
    public String url;
    public String body;
}
