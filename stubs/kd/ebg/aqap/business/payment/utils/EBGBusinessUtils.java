// Stand-in for the host's payment state setter.
package kd.ebg.aqap.business.payment.utils;

import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    public static void setPaymentState(List<PaymentInfo> infos, PaymentState state, String stateMsg, String bankCode, String bankMsg) {
        for (PaymentInfo info : infos) {
            info.setState(state, stateMsg, bankCode, bankMsg);
        }
    }
}
