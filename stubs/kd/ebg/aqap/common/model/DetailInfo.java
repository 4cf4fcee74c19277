// Stand-in for the host's transaction detail: what the plug-in sets and the start reads.
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class DetailInfo {
    private final Map<String, String> sysFields = new HashMap<>();
    private String accNo, accName, oppAccNo, oppAccName, oppBankName, currency, explanation, kdFlag, payBankDetailSeqID, jsonMap, receiptNo, bankDetailNo;
    private LocalDate transDate;
    private LocalDateTime transTime;
    private BigDecimal creditAmount, debitAmount, balance;
    private String transDirection = "";

    public void setAccNo(String accNo) { this.accNo = accNo; }
    public void setAccName(String accName) { this.accName = accName; }
    public String getOppAccNo() { return oppAccNo; }
    public void setOppAccNo(String oppAccNo) { this.oppAccNo = oppAccNo; }
    public String getOppAccName() { return oppAccName; }
    public void setOppAccName(String oppAccName) { this.oppAccName = oppAccName; }
    public void setOppBankName(String oppBankName) { this.oppBankName = oppBankName; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setTransDate(LocalDate transDate) { this.transDate = transDate; }
    public LocalDateTime getTransTime() { return transTime; }
    public void setTransTime(LocalDateTime transTime) { this.transTime = transTime; }
    public BigDecimal getCreditAmount() { return creditAmount; }
    public void setCreditAmount(BigDecimal creditAmount) { this.creditAmount = creditAmount; }
    public BigDecimal getDebitAmount() { return debitAmount; }
    public void setDebitAmount(BigDecimal debitAmount) { this.debitAmount = debitAmount; }
    public BigDecimal getBalance() { return balance; }
    public void setBalance(BigDecimal balance) { this.balance = balance; }
    public String getExplanation() { return explanation; }
    public void setExplanation(String explanation) { this.explanation = explanation; }
    public String getKdFlag() { return kdFlag; }
    public void setKdFlag(String kdFlag) { this.kdFlag = kdFlag; }
    public String getPayBankDetailSeqID() { return payBankDetailSeqID; }
    public void setPayBankDetailSeqID(String payBankDetailSeqID) { this.payBankDetailSeqID = payBankDetailSeqID; }
    public void setJsonMap(String jsonMap) { this.jsonMap = jsonMap; }
    public String getReceiptNo() { return receiptNo; }
    public void setReceiptNo(String receiptNo) { this.receiptNo = receiptNo; }
    public String getBankDetailNo() { return bankDetailNo; }
    public void setBankDetailNo(String bankDetailNo) { this.bankDetailNo = bankDetailNo; }
    public Map<String, String> getSysFields() { return sysFields; }
    public String getTransDirection() { return transDirection; }
    public void markTransUp() { transDirection = "up"; }
    public void markTransDown() { transDirection = "down"; }
}
