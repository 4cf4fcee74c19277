// Stand-in for the host's payment.
package kd.ebg.aqap.common.model;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;

public class PaymentInfo {
    private final String id;
    private PaymentState state;
    private String stateMsg;
    private String bankCode;
    private String bankMsg;

    public PaymentInfo(String id) { this.id = id; }

    public void setState(PaymentState state, String stateMsg, String bankCode, String bankMsg) {
        this.state = state;
        this.stateMsg = stateMsg;
        this.bankCode = bankCode;
        this.bankMsg = bankMsg;
    }

    @Override
    public String toString() { return String.join("\t", id, String.valueOf(state), bankCode, stateMsg, bankMsg); }
}
