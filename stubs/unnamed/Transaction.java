// Stand-in for unnamed.Transaction of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

import com.velvetec.ecomsdk.data.Bill;

public class Transaction {
    public PaymentRequest request;
    public Bill receipt;
}
