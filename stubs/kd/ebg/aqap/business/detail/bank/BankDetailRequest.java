// Stand-in for the host's detail request.
package kd.ebg.aqap.business.detail.bank;

import java.time.LocalDate;

public class BankDetailRequest {
    private final Acnt acnt;
    private final LocalDate startDate;
    private final LocalDate endDate;
    private final String bankCurrency;

    public BankDetailRequest(Acnt acnt, LocalDate startDate, LocalDate endDate, String bankCurrency) {
        this.acnt = acnt;
        this.startDate = startDate;
        this.endDate = endDate;
        this.bankCurrency = bankCurrency;
    }

    public Acnt getAcnt() { return acnt; }
    public LocalDate getStartDate() { return startDate; }
    public LocalDate getEndDate() { return endDate; }
    public String getBankCurrency() { return bankCurrency; }

    public static class Acnt {
        private final String accNo, accName;

        public Acnt(String accNo, String accName) {
            this.accNo = accNo;
            this.accName = accName;
        }

        public String getAccNo() { return accNo; }
        public String getAccName() { return accName; }
    }
}
