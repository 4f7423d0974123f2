// Stand-in for unnamed.BillResponse of the renamed Velvetec SDK (outside code, served by no registry).
package unnamed;

public class BillResponse {
    public String billId;
    public String status;
    public String receiptUrl;
    public String contractNumber;
    public String payDate;
    public String payeeName;
    public String token;
    public String cardMask;
    public String attr1;
    public String attr2;
    public String attr3;
    public String attr4;
    public double billAmount;
    public double commissionAmount;
}
