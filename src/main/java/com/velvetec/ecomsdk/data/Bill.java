/*
 * Holds one payment bill as plain public fields, filled either from two amounts alone or by
 * copying a BillResponse. The BillResponse constructor converts the response's text pay date into
 * epoch milliseconds and copies the other fields as they are. Being Serializable, a Bill can be
 * written out whole, and its fields are read back through the getters; only receiptUrl, status and
 * token have setters after construction.
 */
package com.velvetec.ecomsdk.data;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

import unnamed.BillResponse;
import unnamed.DateAndNumberFormats;

public class Bill implements Serializable {
    public String attr1;
    public String attr2;
    public String attr3;
    public String attr4;
    public double billAmount;
    public String billId;
    public String cardMask;
    public double commissionAmount;
    public String contractNumber;
    /**
     * Epoch milliseconds, or 0 when the response had no pay date or one that the date format could
     * not parse.
     */
    public long payDate;
    public String payeeName;
    public String receiptUrl;
    public String status;
    public String token;

    /**
     * Sets only the two amounts; every text field stays null and payDate stays 0, so new
     * Bill(100.0, 2.5) has billId null.
     */
    public Bill(double billAmount, double commissionAmount) {
        this.billAmount = billAmount;
        this.commissionAmount = commissionAmount;
    }

    public Bill(BillResponse billResponse) {
        this.billId = billResponse.billId;
        this.status = billResponse.status;
        this.receiptUrl = billResponse.receiptUrl;
        this.contractNumber = billResponse.contractNumber;
        // The Calendar serves only to turn the parsed Date into milliseconds; the current time it
        // starts with is overwritten by setTime.
        Calendar calendar = Calendar.getInstance();
        long timeInMillis = 0;
        try {
            if (billResponse.payDate != null) {
                calendar.setTime(DateAndNumberFormats.dateFormat.parse(billResponse.payDate));
                timeInMillis = calendar.getTimeInMillis();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        this.payDate = timeInMillis;
        this.payeeName = billResponse.payeeName;
        this.token = billResponse.token;
        this.billAmount = billResponse.billAmount;
        this.cardMask = billResponse.cardMask;
        this.commissionAmount = billResponse.commissionAmount;
        this.attr1 = billResponse.attr1;
        this.attr2 = billResponse.attr2;
        this.attr3 = billResponse.attr3;
        this.attr4 = billResponse.attr4;
    }

    public String getAttr1() {
        return this.attr1;
    }

    public String getAttr2() {
        return this.attr2;
    }

    public String getAttr3() {
        return this.attr3;
    }

    public String getAttr4() {
        return this.attr4;
    }

    public double getBillAmount() {
        return this.billAmount;
    }

    public String getBillId() {
        return this.billId;
    }

    public String getCardMask() {
        return this.cardMask;
    }

    public double getCommissionAmount() {
        return this.commissionAmount;
    }

    public String getContractNumber() {
        return this.contractNumber;
    }

    public long getPayDate() {
        return this.payDate;
    }

    public String getPayeeName() {
        return this.payeeName;
    }

    public String getReceiptUrl() {
        return this.receiptUrl;
    }

    public String getStatus() {
        return this.status;
    }

    public String getToken() {
        return this.token;
    }

    public void setReceiptUrl(String receiptUrl) {
        this.receiptUrl = receiptUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Prints one field per line with text values in single quotes; attr1 to attr4 are left out,
     * and a null text field prints as the word null inside the quotes, e.g. billId='null'.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Bill{\nbillId='");
        sb.append(this.billId);
        sb.append('\'');
        sb.append(",\nstatus='");
        sb.append(this.status);
        sb.append('\'');
        sb.append(",\nbillAmount=");
        sb.append(this.billAmount);
        sb.append(",\ncardMask='");
        sb.append(this.cardMask);
        sb.append('\'');
        sb.append(",\ncommissionAmount=");
        sb.append(this.commissionAmount);
        sb.append(",\nreceiptUrl='");
        sb.append(this.receiptUrl);
        sb.append('\'');
        sb.append(",\ncontractNumber='");
        sb.append(this.contractNumber);
        sb.append('\'');
        sb.append(",\npayDate=");
        sb.append(this.payDate);
        sb.append(",\npayeeName='");
        sb.append(this.payeeName);
        sb.append('\'');
        sb.append(",\ntoken='");
        sb.append(this.token);
        sb.append('\'');
        sb.append("\n}");
        return sb.toString();
    }
}
